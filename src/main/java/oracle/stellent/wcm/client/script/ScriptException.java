package oracle.stellent.wcm.client.script;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * Wraps exceptions raised during the page execution process.
 */
@SuppressWarnings("serial")
public class ScriptException extends ApplicationException {

    /**
     * Stays null when built through the errorType constructors, so getPath can return null even
     * for page errors.
     */
    private String m_path = null;

    /**
     * Creates an instance for a specified message.
     *
     * @param msg the message to be used
     * @param path the path to the page
     */
    public ScriptException(LocaleMessage msg, String path) {
        super(msg);
        m_path = path;
    }

    /**
     * Creates an instance for a specified message and underlying exception.
     *
     * @param msg the message to be used
     * @param rootCause the underlying exception
     * @param path the path to the page
     */
    public ScriptException(LocaleMessage msg, Throwable rootCause, String path) {
        super(msg, rootCause);
        m_path = path;
    }

    /**
     * @see oracle.stellent.wcm.client.ApplicationException#ApplicationException(LocaleMessage, int, Throwable)
     */
    public ScriptException(LocaleMessage message, int errorType, Throwable cause) {
        // Neither errorType constructor sets the page path; use the path-taking constructors when
        // the page is known.
        super(message, errorType, cause);
    }

    /**
     * @see oracle.stellent.wcm.client.ApplicationException#ApplicationException(LocaleMessage, int)
     */
    public ScriptException(LocaleMessage message, int errorType) {
        super(message, errorType);
    }

    /**
     * Returns the path to the page. Could be <code>null</code>.
     *
     * @return the path to the page
     */
    public String getPath() {
        return m_path;
    }
}
