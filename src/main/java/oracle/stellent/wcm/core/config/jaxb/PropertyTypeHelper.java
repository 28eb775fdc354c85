package oracle.stellent.wcm.core.config.jaxb;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.stellent.wcm.core.config.jaxb.model.PropertyType;

/**
 * Name based access to the property lists of the configuration model. Names compare exactly.
 */
public class PropertyTypeHelper
{
  /**
   * Returns the first property with the given name, or null when there is none.
   */
  public static PropertyType getProperty(List<PropertyType> properties, String name)
  {
    for (PropertyType property : properties)
    {
      if (property != null && name.equals(property.getName()))
        return property;
    }
    return null;
  }

  /**
   * Updates the first matching property in place, or appends a new one at the end. The returned
   * object is the one held in the list.
   */
  public static PropertyType setProperty(List<PropertyType> properties, String name, String value)
  {
    PropertyType property = getProperty(properties, name);
    if (property == null)
    {
      property = new PropertyType();
      property.setName(name);
      properties.add(property);
    }
    property.setValue(value);
    return property;
  }

  /**
   * Returns the property names in document order. The set is a copy, so changing it leaves the
   * list alone.
   */
  public static Set<String> getPropertyNames(List<PropertyType> properties)
  {
    Set<String> names = new LinkedHashSet<String>();
    for (PropertyType property : properties)
    {
      if (property != null && property.getName() != null)
        names.add(property.getName());
    }
    return names;
  }
}
