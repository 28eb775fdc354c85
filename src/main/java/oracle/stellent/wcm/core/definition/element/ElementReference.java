/*
 * Wraps an ElementReferenceType. Name and location map straight onto the model, while description
 * and label are kept as named string entries in the model's property list. Reads of description
 * and label fall back to an empty string when the entry is missing or its value is null.
 */
package oracle.stellent.wcm.core.definition.element;

import oracle.stellent.wcm.core.definition.element.model.ElementReferenceType;

public class ElementReference {

	private ElementReferenceType m_model = null;

	public ElementReference(ElementReferenceType model) {
		m_model = model;
	}

	/**
	 * Builds its own new model, unlike the other constructor, which uses the caller's model
	 * directly.
	 */
	public ElementReference(String name, String location) {
		m_model = new ElementReferenceType();
		m_model.setName(name);
		m_model.setLocation(location);
	}

    public ElementReferenceType getModel() {
        return m_model;
    }

    public String getName() {
        return getModel().getName();
    }

    public void setName(String name) {
        getModel().setName(name);
    }

    public String getLocation() {
        return getModel().getLocation();
    }

    public void setLocation(String location) {
        getModel().setLocation(location);
    }

    public String getDescription() {
        // A missing "description" entry and a null value both read as "", never null.
        return PropertyHelper.getPropertyValue(getModel().getProperty(), "description", ""); // NON-NLS
    }

    public void setDescription(String description) {
        // Updates the first entry named "description" or appends one, so repeated calls never add
        // duplicates.
        PropertyHelper.setProperty(getModel().getProperty(), "description", description); // NON-NLS
    }

    public String getLabel() {
        return PropertyHelper.getPropertyValue(getModel().getProperty(), "label", ""); // NON-NLS
    }

    public void setLabel(String label) {
        PropertyHelper.setProperty(getModel().getProperty(), "label", label); // NON-NLS
    }

}
