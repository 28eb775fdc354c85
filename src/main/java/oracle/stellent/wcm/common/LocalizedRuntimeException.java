package oracle.stellent.wcm.common;

import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * Unchecked exception that carries a {@link LocaleMessage}. The message text is rendered from
 * the locale message when one is present; otherwise the cause's description is used.
 */
public class LocalizedRuntimeException extends RuntimeException
{
    /**
     * The localized message; may be null.
     */
    private LocaleMessage m_message = null;

    /**
     * Construct the exception wrapping the given cause, without a localized message.
     * @param cause the cause
     */
    public LocalizedRuntimeException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Construct the exception with the provided message.
     * @param message the localized message
     */
    public LocalizedRuntimeException(LocaleMessage message)
    {
        super();
        m_message = message;
    }

    /**
     * Construct the exception with the provided message and cause.
     * @param message the localized message
     * @param cause the cause
     */
    public LocalizedRuntimeException(LocaleMessage message, Throwable cause)
    {
        super(cause);
        m_message = message;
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
