/*
 * Exception raised by the site generator, carrying a LocaleMessage for its localized text and,
 * optionally, the underlying cause it wraps.
 */
package oracle.stellent.wcm.client.generator;

import oracle.stellent.wcm.common.LocalizedException;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * Exception class used by the site generator.
 */
public class GeneratorException extends LocalizedException
{
    public GeneratorException(LocaleMessage message)
    {
        super(message);
    }
    
    public GeneratorException(LocaleMessage message, Throwable cause)
    {
        super(message, cause);
    }
}
