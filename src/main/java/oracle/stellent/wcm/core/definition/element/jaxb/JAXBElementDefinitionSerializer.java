/*
 * Adapts the JAXBSerializer base to element definitions. The JAXB context is built from the model
 * package, and an unmarshalled root is wrapped as an ElementDefinition. Marshalling wraps the
 * definition's ElementType in an elementDefinition root element made by the ObjectFactory. One
 * shared instance is exposed through getInstance.
 */
package oracle.stellent.wcm.core.definition.element.jaxb;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import oracle.stellent.wcm.common.xml.JAXBSerializer;
import oracle.stellent.wcm.core.definition.element.ElementDefinition;
import oracle.stellent.wcm.core.definition.element.model.ElementType;
import oracle.stellent.wcm.core.definition.element.model.ObjectFactory;

public class JAXBElementDefinitionSerializer extends JAXBSerializer<ElementDefinition> {
	
	public static final String NAMESPACE_URI = "http://www.oracle.com/sitestudio/Element/";
	public static final String SCHEMA_LOCATION = "http://www.oracle.com/sitestudio/ss_element_definition.xsd";
	public static final String ROOT_NODE = "elementDefinition";

	private static ObjectFactory s_objectFactory = new ObjectFactory();
	private static JAXBElementDefinitionSerializer s_instance = new JAXBElementDefinitionSerializer();
	
	public static JAXBElementDefinitionSerializer getInstance() {
		return s_instance;
	}
	
	protected JAXBContext createJAXBContext() throws JAXBException {
		// Uses this class's loader so the model package and its ObjectFactory resolve from the
		// same loader as the serializer.
		return JAXBContext.newInstance("oracle.stellent.wcm.core.definition.element.model", getClass().getClassLoader());
	}

	protected ElementDefinition coerceToType(JAXBElement unmarshalledObject) {
		// The cast assumes an elementDefinition root; the same context also knows
		// regionDefinition, whose RegionType value would throw ClassCastException here.
		return new ElementDefinition((ElementType)unmarshalledObject.getValue());
	}

	protected JAXBElement coerceFromType(ElementDefinition object) {
		return s_objectFactory.createElementDefinition(object.getModel());
	}

	protected String getLocalSchemaLocation() {
		return "/META-INF/schema/ss_element_definition.xsd";
	}

	protected String getSchemaLocation() {
		// Namespace and schema URL are separated by one space, the pair form that
		// xsi:schemaLocation expects.
		return NAMESPACE_URI + " " + SCHEMA_LOCATION;
	}
	
}
