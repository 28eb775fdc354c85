/*
 * Finds every ${...} span in a script and turns each one into an Expression with a method name,
 * quoted arguments and the span's offsets in the script. A null script yields an empty list.
 */
package oracle.stellent.wcm.core.data;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.stellent.wcm.i18n.locale.WCMMessages;

public class TranslateExpressionParser implements ExpressionParser{

   public List<Expression> parseExpressions(String script) throws DataFileException {
      List<Expression> expressions = new ArrayList<Expression>();

      if (script != null) {
         // Non-greedy, so a span ends at the first closing brace; a brace inside a quoted argument
         // cuts the span short.
         String regEx = "\\$\\{.*?\\}";
         Pattern pattern = Pattern.compile(regEx);
         Matcher matcher = pattern.matcher(script);

         while (matcher.find()) {

            Expression expression = createExpression(matcher);
            expressions.add(expression);

         }
      }

      return expressions;
   }

   protected Expression createExpression(Matcher matcher) throws DataFileException {
      String expression = matcher.group();

      int paramStart = expression.indexOf('(');
      if (paramStart < 0) {
         throw new DataFileException(WCMMessages.core_datafile_expression_string_error(expression, ")"));
      }

      int paramEnd = expression.lastIndexOf(')');
      if (paramEnd < 0) {
         throw new DataFileException(WCMMessages.core_datafile_expression_string_error(expression, "("));
      }

      // Skips the leading "${" and trims. Example: "${translate('hello', 'fr')}" gives method
      // "translate" and arguments hello and fr.
      String methodName = expression.substring(2, paramStart).trim();

      List<String> arguments = new ArrayList<String>();
      String argString = expression.substring(paramStart, paramEnd);

      // Each argument is the text between a pair of single quotes, so an argument cannot contain a
      // quote, and unquoted text is ignored.
      Pattern parameterPattern = Pattern.compile("'(.*?)'");
      Matcher argMatcher = parameterPattern.matcher(argString);

      while (argMatcher.find()) {
         String argument = argMatcher.group(1);
         arguments.add(argument);
      }

      return new Expression(methodName, arguments, matcher.start(), matcher.end());
   }
}
