/*
 * Picks the wrapper class for a model object by its runtime type, checking model Property,
 * DataProperty, ValueList and ComplexProperty in that order, so the first match wins. Any other
 * object, or null, gives null, which ComplexProperty treats as an item to skip.
 */
package oracle.stellent.wcm.core.definition.element;

import oracle.stellent.wcm.core.definition.element.model.ComplexProperty;
import oracle.stellent.wcm.core.definition.element.model.DataProperty;
import oracle.stellent.wcm.core.definition.element.model.ValueList;

abstract class PropertyAdapter {

	public static Property getProperty(Object model) {
        Property property = null;

    	if (model instanceof oracle.stellent.wcm.core.definition.element.model.Property) {
    		property = new Property.StringProperty((oracle.stellent.wcm.core.definition.element.model.Property)model);
    	}
    	else if (model instanceof DataProperty) {
    		property = new Property.DataProperty((DataProperty)model);
    	}
    	else if (model instanceof ValueList) {
    		property = new Property.ListProperty((ValueList)model);
    	}
    	else if (model instanceof ComplexProperty) {
    		property = new Property.ComplexProperty((ComplexProperty)model);
    	}

        return property;
    }

}
