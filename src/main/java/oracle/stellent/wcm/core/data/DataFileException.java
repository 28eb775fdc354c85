/*
 * Exception for data file errors; it carries a LocaleMessage and an optional cause, both handed to
 * LocalizedException, and TranslateExpressionParser throws it for malformed expressions.
 */
package oracle.stellent.wcm.core.data;

import oracle.stellent.wcm.common.LocalizedException;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;

public class DataFileException extends LocalizedException {

   //////////////////////////////////////////////////////////////////////////////
   //
   // Constructor Methods
   //

   public DataFileException(LocaleMessage message) {
      super(message);
   }

   public DataFileException(LocaleMessage message, Throwable cause) {
      super(message, cause);
   }

}
