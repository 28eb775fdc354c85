/*
 * Named text value that may hold parsed Expressions and an ExpressionEvaluator. When both are
 * present, toString replaces each expression's character range in the value with the evaluator's
 * result; otherwise it returns the raw value. Expressions are set separately from the value, so
 * their offsets must match the current value.
 */
package oracle.stellent.wcm.core.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TextElement extends DataElement implements Cloneable {

   //////////////////////////////////////////////////////////////////////////////
   //
   // Members
   //

   private String m_value = null;

   /**
    * Starts as an empty list so toString and getExpressions work before setExpressions is called.
    */
   private List<Expression> m_expressions = Collections.emptyList();

   private ExpressionEvaluator m_evaluator = null;

   //////////////////////////////////////////////////////////////////////////////
   //
   // Constructor Methods
   //

   public TextElement(String name) {
      super(name);
   }

   public TextElement(String name, String value) {
      super(name);
      m_value = value;
   }

   //////////////////////////////////////////////////////////////////////////////
   //
   // Public Methods
   //

   public ExpressionEvaluator getEvaluator() {
      return m_evaluator;
   }

   public void setEvaluator(ExpressionEvaluator evaluator) {
      this.m_evaluator = evaluator;
   }

   /**
    * Returns the contents of the text element
    *
    * @return the text element contents
    */
   public String getValue() {
      return m_value;
   }

   /**
    * Sets the contents of the text element
    *
    * @param value the element contents
    */
   public void setValue(String value) {
      m_value = value;
   }

   public List<Expression> getExpressions() {
      // Returns a read-only view over the stored list, not a copy.
      return Collections.unmodifiableList(m_expressions);
   }

   public void setExpressions(List<Expression> expressions) {
      m_expressions = expressions;
   }

   //////////////////////////////////////////////////////////////////////////////
   //
   // Overloads Methods
   //

   @Override
   public String toString() {
      if (m_evaluator != null && m_expressions != null && !m_expressions.isEmpty()) {

         List<Expression> expressions = getExpressions();
         Iterator<Expression> expressionIt = expressions.iterator();
         Expression exp = expressionIt.next();
         StringBuilder sb = new StringBuilder();
         String content = getValue();

         // Walks the value once; expressions must be sorted by start and must not overlap, and the
         // value must be non-null. Example: for value "a${f('x')}b" with one expression from 1 to
         // 10, the loop appends 'a', appends the evaluated text at i=1, sets i to 9 so the
         // increment lands on 10, then appends 'b'.
         for (int i = 0; i < content.length(); i++) {
            if (exp != null && i >= exp.getStart() && i <= exp.getEnd()) {
               sb.append(getEvaluator().evaluateExpression(exp));
               i = exp.getEnd() - 1;

               if (expressionIt.hasNext()) {
                  exp = expressionIt.next();
               } else {
                  exp = null;
               }
            } else {
               sb.append(content.charAt(i));
            }
         }

         return sb.toString();
      }

      return getValue();
   }

   //////////////////////////////////////////////////////////////////////////////
   //
   // Interface Methods
   //

   @Override
   public TextElement clone() {
      TextElement newElement = new TextElement(getName(), getValue());
      // The copy shares the expression list and the evaluator with this element instead of copying
      // them.
      newElement.setExpressions(getExpressions());
      newElement.setEvaluator(getEvaluator());

      return newElement;
   }
}
