/*
 * Named list of rows, each row a map from column name to TextElement. Rows are created lazily, and
 * clone copies every row through ListElementRow.clone, so the copy's rows and text elements are
 * new objects.
 */
package oracle.stellent.wcm.core.data;

import java.util.ArrayList;
import java.util.List;

public class ListElement extends DataElement implements Cloneable {

   //////////////////////////////////////////////////////////////////////////////
   //
   // Members
   //

   private List<ListElementRow> m_rows = null;

   //////////////////////////////////////////////////////////////////////////////
   //
   // Constructor Methods
   //

   public ListElement(String name, List<ListElementRow> rows) {
      // Stores the given list itself, so later changes to that list show in this element.
      super(name);
      m_rows = rows;
   }

   public ListElement(String name) {
      super(name);
   }

   //////////////////////////////////////////////////////////////////////////////
   //
   // Public Methods
   //

   public int getSize() {
      return getRows().size();
   }

   public void setRows(List<ListElementRow> rows) {
      m_rows = rows;
   }

   public List<ListElementRow> getRows() {
      // Creating the list on first access lets getSize and addRow work on an element built without
      // rows.
      if (m_rows == null) m_rows = new ArrayList<ListElementRow>();
      return m_rows;
   }

   public void addRow(ListElementRow listRow) {
      getRows().add(listRow);
   }

   //////////////////////////////////////////////////////////////////////////////
   //
   // Overloads Methods
   //

   @Override
   public boolean isContainer() {
      return true;
   }

   @Override
   public ListElement clone() {
      ListElement newListElement = new ListElement(this.getName());
      for (ListElementRow r : this.getRows()) {
         newListElement.addRow(r.clone());
      }

      return newListElement;
   }
}
