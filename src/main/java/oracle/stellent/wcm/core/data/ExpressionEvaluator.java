/*
 * Produces the text that TextElement.toString puts in place of one Expression.
 */
package oracle.stellent.wcm.core.data;

public interface ExpressionEvaluator {
   String evaluateExpression(Expression exp);
}
