/*
 * Does for region definitions what the element serializer does for elements. It uses the same
 * model package, namespace and schema files, but maps the regionDefinition root element to a
 * RegionDefinition wrapping a RegionType. Marshalling goes through
 * ObjectFactory.createRegionDefinition. Callers share the single instance from getInstance.
 */
package oracle.stellent.wcm.core.definition.element.jaxb;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import oracle.stellent.wcm.common.xml.JAXBSerializer;
import oracle.stellent.wcm.core.definition.element.RegionDefinition;
import oracle.stellent.wcm.core.definition.element.model.ObjectFactory;
import oracle.stellent.wcm.core.definition.element.model.RegionType;

public class JAXBRegionDefinitionSerializer extends JAXBSerializer<RegionDefinition> {

	public static final String NAMESPACE_URI = "http://www.oracle.com/sitestudio/Element/";
	public static final String SCHEMA_LOCATION = "http://www.oracle.com/sitestudio/ss_element_definition.xsd";
	public static final String ROOT_NODE = "regionDefinition";
	
	private static ObjectFactory s_objectFactory = new ObjectFactory();
	private static JAXBRegionDefinitionSerializer s_instance = new JAXBRegionDefinitionSerializer();
	
	public static JAXBRegionDefinitionSerializer getInstance() {
		return s_instance;
	}
	
	@Override
	protected JAXBContext createJAXBContext() throws JAXBException {
		return JAXBContext.newInstance("oracle.stellent.wcm.core.definition.element.model", getClass().getClassLoader());
	}

	@Override
	protected String getLocalSchemaLocation() {
		return "/META-INF/schema/ss_element_definition.xsd";
	}

	@Override
	protected String getSchemaLocation() {
		return NAMESPACE_URI + " " + SCHEMA_LOCATION;
	}

	@Override
	protected RegionDefinition coerceToType(JAXBElement unmarshalledObject) {
		// The cast assumes a regionDefinition root; an elementDefinition document unmarshals to an
		// ElementType and would throw ClassCastException here.
		return new RegionDefinition((RegionType)unmarshalledObject.getValue());
	}

	@Override
	protected JAXBElement coerceFromType(RegionDefinition object) {
		// Marshals the wrapper's own RegionType, so edits made through RegionDefinition appear in
		// the output.
		return s_objectFactory.createRegionDefinition(object.getModel());
	}
}
