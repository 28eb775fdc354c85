package oracle.stellent.wcm.common;

import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * Checked exception that carries a {@link LocaleMessage}. The message text is rendered from the
 * locale message when one is present; otherwise the cause's description is used.
 */
public class LocalizedException extends Exception
{
    /**
     * The localized message; may be null.
     */
    private LocaleMessage m_message = null;

    /**
     * Construct the exception with the provided message.
     * @param message the localized message, may be null
     */
    public LocalizedException(LocaleMessage message)
    {
        super();
        m_message = message;
    }

    /**
     * Construct the exception with the provided message and cause.
     * @param message the localized message, may be null
     * @param cause the cause
     */
    public LocalizedException(LocaleMessage message, Throwable cause)
    {
        super(cause);
        m_message = message;
    }

    /**
     * @return the localized message, or null if none was given
     */
    public LocaleMessage getLocaleMessage()
    {
        return m_message;
    }

    /**
     * Renders the locale message for the default locale. Without one, the cause's description
     * (if any) is returned.
     */
    @Override
    public String getMessage()
    {
        return (m_message != null) ? m_message.toString() : super.getMessage();
    }
}
