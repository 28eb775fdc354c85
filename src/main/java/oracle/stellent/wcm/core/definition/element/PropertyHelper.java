/*
 * Static helpers over mixed lists of JAXB property models. They find the first entry of a given
 * class with a given name and read the name of any of the four known model classes. They also read
 * or write a string-valued model Property by name.
 */
package oracle.stellent.wcm.core.definition.element;

import java.util.List;

import oracle.stellent.wcm.core.definition.element.model.ComplexProperty;
import oracle.stellent.wcm.core.definition.element.model.DataProperty;
import oracle.stellent.wcm.core.definition.element.model.ValueList;

abstract class PropertyHelper {

    public static Object getProperty(List<?> properties, String name) {
    	return getProperty(properties, name, Object.class);
    }
    /**
     * Linear scan in which the first match wins; null entries and entries of other classes are
     * skipped, and an empty list gives null. The name argument must be non-null, since equals is
     * called on it.
     */
    public static <T> T getProperty(List<?> properties, String name, Class<T> type) {
        T property = null;
        for (Object o : properties) {
        	if (o != null && type.isAssignableFrom(o.getClass())) {
        		String propName = getPropertyName(o);

        		if (name.equals(propName)) {
        			property = type.cast(o);
        			break;
        		}
        	}
        }
        return property;
    }
    /**
     * Unknown classes and null give null, so such entries never match a name in getProperty.
     */
    public static String getPropertyName(Object model) {
    	String propName = null;
    	if (model instanceof oracle.stellent.wcm.core.definition.element.model.Property) {
    		propName = ((oracle.stellent.wcm.core.definition.element.model.Property)model).getName();
    	}
    	else if (model instanceof ComplexProperty) {
    		propName = ((ComplexProperty)model).getName();
    	}
    	else if (model instanceof DataProperty) {
    		propName = ((DataProperty)model).getName();
    	}
    	else if (model instanceof ValueList) {
    		propName = ((ValueList)model).getName();
    	}
    	return propName;
    }

    public static String getPropertyValue(List<? super oracle.stellent.wcm.core.definition.element.model.Property> properties, String name, String defaultValue) {
        String value = defaultValue;
        oracle.stellent.wcm.core.definition.element.model.Property property = PropertyHelper.getProperty(properties, name, oracle.stellent.wcm.core.definition.element.model.Property.class);

        // The default covers both a missing entry and a null value; an existing empty string is
        // returned as is.
        if (property != null) {
        	if (property.getValue() != null) {
        		value = property.getValue();
        	}
        }

        return value;
    }

    public static oracle.stellent.wcm.core.definition.element.model.Property setProperty(List<? super oracle.stellent.wcm.core.definition.element.model.Property> properties, String name, String value) {
        oracle.stellent.wcm.core.definition.element.model.Property property = PropertyHelper.getProperty(properties, name, oracle.stellent.wcm.core.definition.element.model.Property.class);

        // A new entry is appended at the end only when none matches; otherwise the first match is
        // changed in place and returned.
        if (property == null) {
            property = new oracle.stellent.wcm.core.definition.element.model.Property();
            properties.add(property);
        }

        property.setName(name);
        property.setValue(value);

        return property;
    }
}
