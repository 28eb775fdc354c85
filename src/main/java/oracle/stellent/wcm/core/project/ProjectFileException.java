package oracle.stellent.wcm.core.project;

import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * Exception thrown by all project related code.
 */
public class ProjectFileException extends LocalizedRuntimeException
{
    /**
     * Creates a new instance with the given cause.
     *
     * @param cause
     *            the exception cause.
     */
    public ProjectFileException(Throwable cause)
    {
        // Wraps a cause and carries no localized message of its own.
        super(cause);
    }

    /**
     * Creates a new instance with the given message.
     *
     * @param message
     *            the exception localized message.
     */
    public ProjectFileException(LocaleMessage message)
    {
        // Form with a message only; no cause is recorded.
        super(message);
    }

    /**
     * Creates a new instance with the given message and cause.
     *
     * @param message
     *            the exception localized message.
     * @param t
     *            the exception cause.
     */
    public ProjectFileException(LocaleMessage message, Throwable t)
    {
        super(message, t);
    }

}
