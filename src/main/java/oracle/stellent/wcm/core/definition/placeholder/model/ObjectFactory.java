package oracle.stellent.wcm.core.definition.placeholder.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface
 * and Java element interface generated in the
 * oracle.stellent.wcm.core.definition.placeholder.model package.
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
     * Matches JAXBPlaceholderDefinitionSerializer.NAMESPACE_URI and ROOT_NODE and the package-info
     * namespace. Changing one without the others writes a root element that the declared schema
     * location does not describe.
     */
    private final static QName _PlaceholderDefinition_QNAME = new QName("http://www.oracle.com/sitestudio/PlaceholderDefinition/", "placeholderDefinition");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: oracle.stellent.wcm.core.definition.placeholder.model
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PlaceholderDefinitionType }
     * 
     */
    public PlaceholderDefinitionType createPlaceholderDefinitionType() {
        return new PlaceholderDefinitionType();
    }

    /**
     * Create an instance of {@link Property }
     * 
     */
    public Property createProperty() {
        return new Property();
    }

    /**
     * Create an instance of {@link MappingsType }
     * 
     */
    public MappingsType createMappingsType() {
        return new MappingsType();
    }

    /**
     * Create an instance of {@link SubTemplatesType }
     * 
     */
    public SubTemplatesType createSubTemplatesType() {
        return new SubTemplatesType();
    }

    /**
     * Create an instance of {@link RegionDefinitionType }
     * 
     */
    public RegionDefinitionType createRegionDefinitionType() {
        return new RegionDefinitionType();
    }

    /**
     * Create an instance of {@link RegionTemplateType }
     * 
     */
    public RegionTemplateType createRegionTemplateType() {
        return new RegionTemplateType();
    }

    /**
     * Create an instance of {@link DataProperty }
     * 
     */
    public DataProperty createDataProperty() {
        return new DataProperty();
    }

    /**
     * Create an instance of {@link SubTemplateType }
     * 
     */
    public SubTemplateType createSubTemplateType() {
        return new SubTemplateType();
    }

    /**
     * Create an instance of {@link ComplexProperty }
     * 
     */
    public ComplexProperty createComplexProperty() {
        return new ComplexProperty();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PlaceholderDefinitionType }{@code >}}
     * 
     * @param value
     * Java instance representing xml element's value.
     * @return
     * the new instance of {@link JAXBElement }{@code <}{@link PlaceholderDefinitionType }{@code >}}
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/sitestudio/PlaceholderDefinition/", name = "placeholderDefinition")
    public JAXBElement<PlaceholderDefinitionType> createPlaceholderDefinition(PlaceholderDefinitionType value) {
        // A null scope makes this a global root element. The declared type is
        // PlaceholderDefinitionType, so a subclass value is written with an xsi:type attribute.
        return new JAXBElement<PlaceholderDefinitionType>(_PlaceholderDefinition_QNAME, PlaceholderDefinitionType.class, null, value);
    }

}
