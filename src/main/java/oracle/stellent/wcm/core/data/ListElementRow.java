/*
 * One row of a ListElement, mapping column names to TextElements in insertion order; clone copies
 * each value, so every value must be non-null.
 */
package oracle.stellent.wcm.core.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class ListElementRow extends LinkedHashMap<String, TextElement> implements Cloneable {

   /////////////////////////////////////////////////////////////////////////////
   //
   // Overloads Methods
   //

   @Override
   public ListElementRow clone() {
      ListElementRow newRow = new ListElementRow();

      for (Map.Entry<String, TextElement> entry : this.entrySet()) {
         newRow.put(entry.getKey(), entry.getValue().clone());
      }

      return newRow;
   }

}
