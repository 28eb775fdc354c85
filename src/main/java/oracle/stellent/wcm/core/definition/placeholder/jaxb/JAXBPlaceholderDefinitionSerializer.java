/*
 * Converts placeholder definitions to and from XML by filling in the hooks of the JAXBSerializer
 * base class. The JAXB context is built from the model package. A read root element is unwrapped
 * into a PlaceholderDefinitionType and wrapped in a PlaceholderDefinition. On write, the model
 * goes back under the placeholderDefinition element that ObjectFactory declares. Schema location
 * is given both as a classpath resource and as a namespace/URL pair.
 */
package oracle.stellent.wcm.core.definition.placeholder.jaxb;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import oracle.stellent.wcm.common.xml.JAXBSerializer;
import oracle.stellent.wcm.core.definition.placeholder.PlaceholderDefinition;
import oracle.stellent.wcm.core.definition.placeholder.model.ObjectFactory;
import oracle.stellent.wcm.core.definition.placeholder.model.PlaceholderDefinitionType;

public class JAXBPlaceholderDefinitionSerializer extends JAXBSerializer<PlaceholderDefinition> {

	public static final String NAMESPACE_URI = "http://www.oracle.com/sitestudio/PlaceholderDefinition/";
	public static final String SCHEMA_LOCATION = "http://www.oracle.com/sitestudio/ss_placeholder_definition.xsd";
	public static final String ROOT_NODE = "placeholderDefinition";
	
	
    private static ObjectFactory s_objectFactory = new ObjectFactory();
    /**
     * Shared instance returned by getInstance. It is declared after s_objectFactory, so static
     * initialisation creates the factory first.
     */
    private static JAXBPlaceholderDefinitionSerializer s_serializer = new JAXBPlaceholderDefinitionSerializer();
    
    public static JAXBPlaceholderDefinitionSerializer getInstance() {
        return s_serializer;
    }
    
    
	@Override
	protected JAXBContext createJAXBContext() throws JAXBException {
		// Uses this class's loader so the model package and its ObjectFactory are found from the
		// same loader that loaded the serializer.
		return JAXBContext.newInstance("oracle.stellent.wcm.core.definition.placeholder.model", getClass().getClassLoader());
	}

	@Override
	protected PlaceholderDefinition coerceToType(@SuppressWarnings("rawtypes") JAXBElement unmarshalledObject) {
		// Assumes the root element holds a PlaceholderDefinitionType; any other value type fails
		// the cast with ClassCastException.
		return new PlaceholderDefinition((PlaceholderDefinitionType) unmarshalledObject.getValue());			
	}

	@Override
	protected JAXBElement coerceFromType(PlaceholderDefinition object) {
		return s_objectFactory.createPlaceholderDefinition(object.getModel());
	}

	@Override
    protected String getLocalSchemaLocation() {
		return "/META-INF/schema/ss_placeholder_definition.xsd";
	}

	@Override
	protected String getSchemaLocation() {
		// Namespace URI and schema URL are joined by one space, the pair form used by
		// xsi:schemaLocation.
		return NAMESPACE_URI + " " +  SCHEMA_LOCATION; 
	}
    
}
