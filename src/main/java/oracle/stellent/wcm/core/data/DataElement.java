package oracle.stellent.wcm.core.data;

/**
 * Base of the values held in a DataFile. The name is the key the element is stored under, so
 * changing it after adding does not re-key the map.
 */
public abstract class DataElement implements Cloneable {

   private String m_name = null;

   //////////////////////////////////////////////////////////////////////////////
   //
   // Constructor Methods
   //

   protected DataElement(String name) {
      m_name = name;
   }

   //////////////////////////////////////////////////////////////////////////////
   //
   // Public Methods
   //

   /**
    * Returns the name of the data element.
    *
    * @return element name
    */
   public String getName() {
      return m_name;
   }

   /**
    * False for single values; ListElement overrides this to report that it holds rows.
    */
   public boolean isContainer() {
      return false;
   }

   /////////////////////////////////////////////////////////////////////////////
   //
   // Overloads Methods
   //

   abstract protected DataElement clone();

}
