/*
 * Wraps a JAXB definition model that a subclass supplies through three hooks: a sub-elements
 * container, which may be null, and a live list of item properties. Element references are found
 * by scanning the container in list order and skipping entries that are not ElementReferenceType.
 * Each match is handed out wrapped in a new ElementReference. Adding a reference first drops any
 * entry of the same name and creates the container on demand, so each name appears at most once.
 * Properties are read and written through PropertyHelper on the item-property list, and
 * PropertyAdapter turns a raw model entry into a Property.
 */
package oracle.stellent.wcm.core.definition.element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.core.definition.JAXBBase;
import oracle.stellent.wcm.core.definition.element.model.ElementReferenceType;
import oracle.stellent.wcm.core.definition.element.model.SubElements;

public abstract class ReferencesDefinition implements IReferencesDefinition {
	/**
	 * Keyed by the runtime subclass, because getClass() is evaluated per instance; it is only used
	 * for the debug message in addProperty.
	 */
	private ILog m_log = LogFactory.getLog(getClass());
	
	/**
	 * getElements may return null until setElements installs a container; getItemProperties is
	 * expected to return the live list, since addProperty adds to and removes from it directly.
	 */
	protected abstract void setElements(SubElements elements);
	protected abstract SubElements getElements();
	protected abstract List<JAXBBase> getItemProperties();
	
	/**
	 * Returns null both when no reference has that name and when the model has no sub-elements
	 * container.
	 */
	public ElementReference getElementReference(String name) {
		ElementReferenceType referenceType = getElementReferenceType(name);
		return (referenceType != null) ? new ElementReference(referenceType) : null;
	}
	
	public void addElementReference(ElementReference elementReference) {
		// A match implies the container exists, so the removal cannot hit a null container. Adding
		// "body" twice leaves one entry, and the replacement moves to the end of the list.
		ElementReferenceType referenceType = getElementReferenceType(elementReference.getName());
		if (referenceType != null) {
			getElements().getElementRefs().remove(referenceType);
		}
		// The container is created only when absent, for a model that had no references yet.
		SubElements subElements = getElements();
		if (subElements == null) {
			subElements = new SubElements();
			setElements(subElements);
		}
		getElements().getElementRefs().add(elementReference.getModel());
	}
	
	/**
	 * Does nothing when the name is not present.
	 */
	public void removeElementReference(String name) {
		ElementReferenceType referenceType = getElementReferenceType(name);
		if (referenceType != null) {
			getElements().getElementRefs().remove(referenceType);
		}		
	}
	
	public Collection<String> getElementReferenceNames() {
		// With no container, the result is the shared immutable empty list; otherwise it is a new
		// list of names in document order.
		List<String> names = Collections.emptyList();
		SubElements subElements = getElements();
		if (subElements != null) {
			// Capacity counts every entry, but only ElementReferenceType entries add a name.
			names = new ArrayList<String>(subElements.getElementRefs().size());
			for (Iterator<JAXBBase> it = subElements.getElementRefs().iterator(); it.hasNext();) {
				JAXBBase nextElement = it.next();
				if (nextElement instanceof ElementReferenceType) {
					names.add(((ElementReferenceType)nextElement).getName());
				}
			}			
		}		
		return names;
	}

	public Collection<ElementReference> getElementReferenceValues() {
		// Same scan as getElementReferenceNames, but each matching model is wrapped in a new
		// ElementReference.
		List<ElementReference> values = Collections.emptyList();
		SubElements subElements = getElements();
		if (subElements != null) {
			values = new ArrayList<ElementReference>(subElements.getElementRefs().size());
			for (Iterator<JAXBBase> it = subElements.getElementRefs().iterator(); it.hasNext();) {
				JAXBBase nextElement = it.next();
				if (nextElement instanceof ElementReferenceType) {
					values.add(new ElementReference((ElementReferenceType)nextElement));
				}
			}			
		}		
		return values;
	}
	
	/**
	 * Field names are looked up as element reference names; this and the two methods below return
	 * null when no reference matches.
	 */
	public String getFieldLocation(String fieldName) {
		String location = null;
		ElementReference reference = getElementReference(fieldName);
		if (reference != null) {
			location = reference.getLocation();
		}
		return location;		
	}
	
	public String getFieldLabel(String fieldName) {
		String label = null;
		ElementReference reference = getElementReference(fieldName);
		if (reference != null) {
			label = reference.getLabel();
		}
		return label;
	}
	
	public String getFieldDescription(String fieldName) {
		String description = null;
		ElementReference reference = getElementReference(fieldName);
		if (reference != null) {
			description = reference.getDescription();
		}
		return description;
	}
	
	public String getPropertyValue(String name) {
		Property property = getProperty(name);
		// A missing property or an unset value gives null.
		return (property != null && property.getValue() != null) ? String.valueOf(property.getValue()) : null;
	}
	
	public void setPropertyValue(String name, String value) {
		PropertyHelper.setProperty(getItemProperties(), name, value);
	}
	
	/**
	 * Returns null when PropertyHelper finds no model of that name; otherwise PropertyAdapter
	 * builds the Property from the raw model.
	 */
	public Property getProperty(String name) {
		Property property = null;
		Object propertyModel = PropertyHelper.getProperty(getItemProperties(), name);
		if (propertyModel != null) {
			property = PropertyAdapter.getProperty(propertyModel);
		}
		return property;
	}
	
	public void addProperty(Property property) {
		// Replaces by name: the old entry is removed before the new model is appended.
		Object oldProperty = PropertyHelper.getProperty(getItemProperties(), property.getName());
		if (oldProperty != null) {
			getItemProperties().remove(oldProperty);
		}
		Object model = property.getModel();
		if (model != null) {
			getItemProperties().add((JAXBBase)model);
		}
		else {
			// When getModel returns null, the old entry is still removed and nothing is added;
			// only this debug log records it.
			m_log.log("Unable to construct model from property: " + property.getClass().getName(), ILog.Level.DEBUG);
		}
	}

	
	public String getDescription() {
		// Passes "" as the fallback value for the "description" property.
		return PropertyHelper.getPropertyValue(getItemProperties(), "description", "");
	}
	
	public void setDescription(String description) {
		// Stored as an ordinary property, so getProperty("description") sees the same value.
		setPropertyValue("description", description);
	}

	/**
	 * Returns the first match in list order. Calls name.equals, so a null name is not accepted,
	 * and an entry whose name is null never matches.
	 */
	protected ElementReferenceType getElementReferenceType(String name) {
		SubElements subElements = getElements();
		if (subElements != null) {
			for (Iterator<JAXBBase> it = subElements.getElementRefs().iterator(); it.hasNext();) {
				JAXBBase nextElement = it.next();
				if (nextElement instanceof ElementReferenceType) {
					ElementReferenceType nextRef = (ElementReferenceType)nextElement;
					if (name.equals(nextRef.getName())) {
						return nextRef;
					}
				}
			}			
		}
		return null;
	}
}
