/*
 * Holds a set of drag-and-drop options as plain fields and copies them to and from the child list
 * of a ComplexProperty. parseComplexProperty reads each option by name: scalar options come from
 * Property children and the default metadata comes from a DataProperty child.
 * updateComplexProperty writes each option back, reusing a matching child or appending a new one,
 * and createComplexProperty builds a new container named NAME and fills it through
 * updateComplexProperty. Reading and writing use the same name keys, so values survive a round
 * trip, except that strings are trimmed on read.
 */
package oracle.stellent.wcm.core.definition.placeholder;

import java.util.List;

import oracle.stellent.wcm.core.definition.JAXBBase;
import oracle.stellent.wcm.core.definition.placeholder.model.ComplexProperty;
import oracle.stellent.wcm.core.definition.placeholder.model.DataProperty;
import oracle.stellent.wcm.core.definition.placeholder.model.Property;

/**
 * DragDropSettings provides methods that can be executed over <code>ComplexProperty</code>s of a <code>PlaceHolderDefinition</code>
 * that hold the drag and drop option settings.
 * The methods read the drag and drop option settings from a complex property, write them back to it and create a new
 * complex property that represents them.
 * 
 * @see ComplexProperty
 * @see PlaceholderDefinition
 */
public class DragDropSettings
{
  /**
   * Name given to containers built by createComplexProperty; PlaceholderDefinition looks up the
   * same literal "dragDropSettings" when it reads or writes these settings.
   */
  public static final String NAME = "dragDropSettings";
  
  /**
   * These initial values hold only until parseComplexProperty runs; after a parse, a missing child
   * gives false or "", so managedItemAllowAll becomes false rather than its initial true when its
   * child is absent.
   */
  private boolean allowDesktopFiles             = false;
  private boolean promptForMetadata             = false; 
  private String fileExpression                 = "";
  private String fileMaxSize                    = "";
  private String metadata                       = "";
  private boolean allowManagedItems             = false;
  private boolean managedItemAllowAll           = true;
  
  public void parseComplexProperty(ComplexProperty complexProperty)
  {
    List<JAXBBase> propertyList = complexProperty.getItemProperties();
      
    // Boolean.parseBoolean returns true only for "true" in any case; the "" returned for a missing
    // child, or any other text, gives false.
    allowDesktopFiles = Boolean.parseBoolean(getPropertyValue(propertyList, "allowFileDrop")); 
    fileExpression    = getPropertyValue(propertyList, "fileExpression"); 
    fileMaxSize       = getPropertyValue(propertyList, "fileMaxSize"); 
    promptForMetadata = Boolean.parseBoolean(getPropertyValue(propertyList, "promptForMetadata"));
    // Default metadata is kept in a DataProperty, not a Property; indexOf matches the exact class,
    // so a plain Property named "defaultmetadata" is ignored here.
    metadata          = getDataPropertyValue(propertyList, "defaultmetadata"); 
    allowManagedItems = Boolean.parseBoolean(getPropertyValue(propertyList, "allowManagedItemDrop"));
    managedItemAllowAll = Boolean.parseBoolean(getPropertyValue(propertyList, "managedItemAllowAll"));
  }
  
  public void updateComplexProperty(ComplexProperty complexProperty)
  {
    // Each set call below either updates the first matching child in place or appends a new child,
    // so children that were missing end up at the end of the list in this call order.
    List<JAXBBase> propertyList = complexProperty.getItemProperties();
    
    setPropertyValue(propertyList, "allowFileDrop", String.valueOf(allowDesktopFiles));
    setPropertyValue(propertyList, "fileMaxSize", fileMaxSize);
    setPropertyValue(propertyList, "fileExpression", fileExpression);
    setPropertyValue(propertyList, "promptForMetadata", String.valueOf(promptForMetadata));
    setDataPropertyValue(propertyList, "defaultmetadata", metadata);
    
    setPropertyValue(propertyList, "allowManagedItemDrop", String.valueOf(allowManagedItems));
    setPropertyValue(propertyList, "managedItemAllowAll", String.valueOf(managedItemAllowAll));
  }
  
  public ComplexProperty createComplexProperty()
  {
    ComplexProperty complexProperty = new ComplexProperty();
    complexProperty.setName(NAME);
    
    // Creation reuses the update path so both write the same children; on the new, empty container
    // every child is appended.
    updateComplexProperty(complexProperty);
    
    return complexProperty;
  }
  
  public boolean isAllowDesktopFiles()
  {
    return allowDesktopFiles;
  }
  
  public void setAllowDesktopFiles(boolean allowDesktopFiles)
  {
    this.allowDesktopFiles = allowDesktopFiles;
  }
  
  public String getFileExpression()
  {
    return fileExpression;
  }
  
  public void setFileExpression(String fileExpression)
  {
    this.fileExpression = fileExpression;
  }
  
  public String getFileMaxSize()
  {
    return fileMaxSize;
  }
  
  public void setFileMaxSize(String fileMaxSize)
  {
    this.fileMaxSize = fileMaxSize;
  }

  public boolean isPromptForMetadata()
  {
    return promptForMetadata;
  }

  public void setPromptForMetadata(boolean promptForMetadata)
  {
    this.promptForMetadata = promptForMetadata;
  }

  public String getMetadata()
  {
    return metadata;
  }

  public void setMetadata(String metadata)
  {
    this.metadata = metadata;
  }
  
  public boolean isAllowManagedItems() 
  {
    return allowManagedItems;
  }

  public void setAllowManagedItems(boolean allowManagedItems)
  {
    this.allowManagedItems = allowManagedItems;
  }

  public boolean isManagedItemAllowAll()
  {
    return managedItemAllowAll;
  }

  public void setManagedItemAllowAll(boolean managedItemAllowAll)
  {
    this.managedItemAllowAll = managedItemAllowAll;
  }
  
  /**
   * Returns the trimmed value of the first Property with this name, ignoring case, or "" when
   * there is none.
   */
  private String getPropertyValue(List<JAXBBase> propertyList, String name)
  {
    int index = indexOf(propertyList, Property.class, name);
    if (index < 0) 
    {
      return "";
    }

    return ((Property) propertyList.get(index)).getValue().trim();
  }
  
  /**
   * Updates the first Property with this name, ignoring case, or appends a new one, so calling it
   * twice with the same name never creates a duplicate.
   */
  private void setPropertyValue(List<JAXBBase> propertyList, String name, String value)
  {
    Property property;
    int index = indexOf(propertyList, Property.class, name);
    if (index < 0) 
    {
      property = new Property();
      property.setName(name);
      propertyList.add(property);
    } 
    else
    {
      property = (Property) propertyList.get(index);
    }
    property.setValue(value);
  }
  
  /**
   * Same lookup as getPropertyValue, but only DataProperty children are considered.
   */
  private String getDataPropertyValue(List<JAXBBase> propertyList, String name)
  {
    int index = indexOf(propertyList, DataProperty.class, name);
    if (index < 0) 
    {
      return "";
    }

    return ((DataProperty) propertyList.get(index)).getValue().trim();
  }
  
  private void setDataPropertyValue(List<JAXBBase> propertyList, String name, String value)
  {
    DataProperty dataProperty;
    int index = indexOf(propertyList, DataProperty.class, name);
    if (index < 0) 
    {
      dataProperty = new DataProperty();
      dataProperty.setName(name);
      propertyList.add(dataProperty);
    } 
    else
    {
      dataProperty = (DataProperty) propertyList.get(index);
    }
    dataProperty.setValue(value);
  }
  
  
  /**
   * A null or empty list gives -1. Elements must have exactly the requested runtime class
   * (getClass() ==), so subclasses are skipped. Names are compared ignoring case, and the first
   * match wins.
   */
  private int indexOf(List<JAXBBase> propertyList, Class klass, String name) 
  {
    if (propertyList == null || propertyList.isEmpty()) 
    {
      return -1;
    }

    for (int i = 0; i < propertyList.size(); ++i) 
    {
      if (propertyList.get(i).getClass() == klass) 
      {
        if ((klass == Property.class) && ((Property) propertyList.get(i)).getName().equalsIgnoreCase(name)) 
        {
          return i;
        } 
        if ((klass == DataProperty.class) && ((DataProperty) propertyList.get(i)).getName().equalsIgnoreCase(name)) 
        {
          return i;
        }
      }
    }
    
    return -1;
  }
}
