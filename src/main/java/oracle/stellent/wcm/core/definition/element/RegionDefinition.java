/*
 * Binds ReferencesDefinition to a RegionType. The three hooks read and write that model's
 * sub-elements and item properties, so every edit lands in the object that the region serializer
 * marshals.
 */
package oracle.stellent.wcm.core.definition.element;

import java.util.List;

import oracle.stellent.wcm.core.definition.JAXBBase;
import oracle.stellent.wcm.core.definition.element.model.RegionType;
import oracle.stellent.wcm.core.definition.element.model.SubElements;

public class RegionDefinition extends ReferencesDefinition {
	private RegionType model = null;
	
	public RegionDefinition() {
		model = new RegionType();
	}
	
	/**
	 * Keeps the given model itself, so later edits change the caller's RegionType.
	 */
	public RegionDefinition(RegionType regionType) {
		model = regionType;
	}
	
	public RegionType getModel() {
		return model;
	}
	
	protected void setElements(SubElements subelements) {
		getModel().setElements(subelements);
	}
	
	protected SubElements getElements() {
		return getModel().getElements();
	}
	
	protected List<JAXBBase> getItemProperties() {
		return getModel().getItemProperties();
	}
}
