package oracle.stellent.wcm.core.definition.conversion.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the oracle.stellent.wcm.core.definition.conversion.model package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {
	/**
	 * Namespace and local name must match package-info, NAMESPACE_URI and ROOT_NODE in the
	 * serializer. Otherwise documents written here would not unmarshal, or the reverse.
	 */
	private final static QName _ConversionsDefinition_QNAME = new QName("http://www.oracle.com/sitestudio/ConversionsDefinition/", "conversionsDefinition");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes 
     * for package: oracle.stellent.wcm.core.definition.conversion.model
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ConversionRuleType }
     * 
     */
    public ConversionRuleType createConversionRuleType() {
        return new ConversionRuleType();
    }

    /**
     * Create an instance of {@link ConversionRulesType }
     * 
     */
    public ConversionRulesType createConversionRulesType() {
        return new ConversionRulesType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConversionRulesType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/sitestudio/ConversionsDefinition/", name = "conversionsDefinition")
    public JAXBElement<ConversionRulesType> createConversionsDefinition(ConversionRulesType value) {
        // A null scope makes this a global element. It is the only root element the model package
        // declares, so it is what the serializer reads and writes.
        return new JAXBElement<ConversionRulesType>(_ConversionsDefinition_QNAME, ConversionRulesType.class, null, value);
    }

}
