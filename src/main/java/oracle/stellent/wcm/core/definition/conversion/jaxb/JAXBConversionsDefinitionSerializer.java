/*
 * Serializes conversion definitions through JAXB by supplying the hooks of its JAXBSerializer
 * base. It builds a context from the generated model package and turns an unmarshalled root
 * element into a ConversionsDefinition around its ConversionRulesType. In the other direction it
 * wraps a definition's model in a conversionsDefinition element made by the ObjectFactory. One
 * shared instance is reached through getInstance.
 */
package oracle.stellent.wcm.core.definition.conversion.jaxb;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import oracle.stellent.wcm.common.xml.JAXBSerializer;
import oracle.stellent.wcm.core.definition.conversion.ConversionsDefinition;
import oracle.stellent.wcm.core.definition.conversion.model.ConversionRulesType;
import oracle.stellent.wcm.core.definition.conversion.model.ObjectFactory;

public class JAXBConversionsDefinitionSerializer extends JAXBSerializer<ConversionsDefinition> {
	public static final String NAMESPACE_URI = "http://www.oracle.com/sitestudio/ConversionsDefinition/";
	public static final String SCHEMA_LOCATION = "http://www.oracle.com/sitestudio/ss_conversions_definition.xsd";
	public static final String ROOT_NODE = "conversionsDefinition";

    private static ObjectFactory s_objectFactory = new ObjectFactory();
    /**
     * Created once when the class loads and returned by every getInstance call.
     */
    private static JAXBConversionsDefinitionSerializer s_instance = new JAXBConversionsDefinitionSerializer();

    public static JAXBConversionsDefinitionSerializer getInstance() {
        return s_instance;
    }

    protected JAXBContext createJAXBContext() throws JAXBException {
        // Passing this class's loader lets JAXB find the generated model classes and ObjectFactory
        // through the loader that loaded the serializer.
        return JAXBContext.newInstance("oracle.stellent.wcm.core.definition.conversion.model", getClass().getClassLoader());
    }

	@Override
	@SuppressWarnings("unchecked")
    protected ConversionsDefinition coerceToType(JAXBElement unmarshalledObject) {
        // The cast expects the root value to be a ConversionRulesType; any other root content
        // fails with ClassCastException.
        return new ConversionsDefinition((ConversionRulesType)unmarshalledObject.getValue());
    }

    protected JAXBElement coerceFromType(ConversionsDefinition object) {
        return s_objectFactory.createConversionsDefinition(object.getModel());
    }

	protected String getLocalSchemaLocation() {
		return null;
	}

	protected String getSchemaLocation() {
        // Namespace and schema URL joined by one space, the namespace-then-location pair form of a
        // schema location hint.
        return NAMESPACE_URI + " " + SCHEMA_LOCATION;
    }
}
