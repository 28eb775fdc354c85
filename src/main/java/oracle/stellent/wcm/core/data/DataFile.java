package oracle.stellent.wcm.core.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps element names to elements. A name maps to at most one element, so adding a second element
 * with the same name replaces the first.
 */
public class DataFile extends HashMap<String, DataElement> implements Cloneable {

   //////////////////////////////////////////////////////////////////////////////
   //
   // Public Methods
   //

   /**
    * Returns a List of all the data elements contained in the data file
    *
    * @return list of all DataElements in the data file
    */
   public List<DataElement> getAllElements() {
      // The list order follows HashMap iteration, not the order the elements were added. The list
      // is a fresh copy, so changing it does not change the file.
      List<DataElement> data = new ArrayList<DataElement>(this.size());

      for (String name : this.keySet()) {
         data.add(this.get(name));
      }

      return data;
   }

   /**
    * Returns the DataElement specified by the name parameter
    *
    * @param name name of the DataElement
    * @return the named DataElement
    */
   public DataElement getElement(String name) {
      return this.get(name);
   }

   /**
    * Adds a new DataElement usign the DataElement's name as the key.  If the
    * key already exists then the existing DataElement will be overwritten.
    *
    * @param element {@link DataElement} to add to the DataFile
    */
   public void addElement(DataElement element) {
      this.put(element.getName(), element);
   }

   /////////////////////////////////////////////////////////////////////////////
   //
   // Overloads Methods
   //

   @Override
   public DataFile clone() {
      // Deep copy: each element is cloned, so edits to the copy do not reach this file's elements.
      DataFile newDataFile = new DataFile();

      for (DataElement e : this.getAllElements()) {
         newDataFile.addElement(e.clone());
      }

      return newDataFile;
   }

}
