/*
 * Finds Expressions in a script; TextElement.toString expects them sorted by start.
 */
package oracle.stellent.wcm.core.data;

import java.util.List;

public interface ExpressionParser {

   List<Expression> parseExpressions(String script) throws DataFileException;
}
