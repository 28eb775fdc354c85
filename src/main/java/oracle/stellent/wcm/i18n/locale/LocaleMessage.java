package oracle.stellent.wcm.i18n.locale;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A localizable message: a key into the {@link WCMMessages} resource bundle and the arguments
 * for its placeholders. The text is only formatted when it is requested for a locale.
 */
public class LocaleMessage
{
    private static final String BUNDLE_NAME = WCMMessages.class.getName();

    private final String   m_key;
    private final Object[] m_args;

    LocaleMessage(String key, Object... args)
    {
        m_key = key;
        m_args = args;
    }

    /**
     * Returns the message text for the default locale.
     *
     * @return the localized message
     */
    public String getText()
    {
        return getText(Locale.getDefault());
    }

    /**
     * Returns the message text for the given locale, with the arguments filled in. Arguments that
     * are messages themselves are formatted for the same locale.
     *
     * @param locale the locale to be used
     * @return the localized message
     */
    public String getText(Locale locale)
    {
        Object[] args = m_args.clone();
        for (int i = 0; i < args.length; i++)
        {
            if (args[i] instanceof LocaleMessage)
                args[i] = ((LocaleMessage)args[i]).getText(locale);
        }
        String pattern = ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(m_key);
        return new MessageFormat(pattern, locale).format(args);
    }

    /**
     * Returns the message text for the default locale.
     */
    @Override
    public String toString()
    {
        return getText(Locale.getDefault());
    }
}
