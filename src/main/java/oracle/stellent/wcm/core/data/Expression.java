/*
 * Value object for one expression found in a script: its method name, its argument strings and the
 * character range it covers. Start is the first character and end is one past the last, as
 * TranslateExpressionParser sets them from its Matcher, and TextElement.toString uses this range
 * to splice in evaluated text.
 */
package oracle.stellent.wcm.core.data;

import java.util.List;

public class Expression {

   private String m_method = null;
   private List<String> m_arguments = null;
   private int m_start = -1;
   private int m_end = -1;

   public Expression(String method, List<String> arguments, int start, int end) {
      m_method = method;
      m_arguments = arguments;
      m_start = start;
      m_end = end;
   }

   public String getMethod() {
      return m_method;
   }

   public List<String> getArguments() {
      return m_arguments;
   }

   public int getStart() {
      return m_start;
   }

   /**
    * Start and end can change after construction and both take part in equals and hashCode, so
    * changing them on an Expression held in a hash-based collection breaks lookup.
    */
   public void setStart(int start) {
      this.m_start = start;
   }

   public int getEnd() {
      return m_end;
   }

   public void setEnd(int end) {
      m_end = end;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Expression)) return false;

      Expression that = (Expression) o;

      if (m_end != that.m_end) return false;
      if (m_start != that.m_start) return false;
      if (m_arguments != null ? !m_arguments.equals(that.m_arguments) : that.m_arguments != null) return false;
      if (m_method != null ? !m_method.equals(that.m_method) : that.m_method != null) return false;

      return true;
   }

   @Override
   public int hashCode() {
      int result = m_method != null ? m_method.hashCode() : 0;
      result = 31 * result + (m_arguments != null ? m_arguments.hashCode() : 0);
      result = 31 * result + m_start;
      result = 31 * result + m_end;
      return result;
   }
}
