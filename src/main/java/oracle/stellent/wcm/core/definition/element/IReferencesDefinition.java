/*
 * Contract for definitions that hold element references keyed by field name, with per-field
 * location and description lookups, plain property values and named Property wrappers.
 */
package oracle.stellent.wcm.core.definition.element;

import java.util.Collection;

public interface IReferencesDefinition {
	public String getPropertyValue(String name);


	//
	// References
	//
	public Collection<String> getElementReferenceNames();
	public ElementReference getElementReference(String fieldName);
	public String getDescription();

	public String getFieldLocation(String fieldName);
	public String getFieldDescription(String fieldName);

	public Collection<ElementReference> getElementReferenceValues();
	public void addElementReference(ElementReference elementReference);
	public void removeElementReference(String fieldName);

	public Property getProperty(String fieldName);
	public void addProperty(Property property);
}
