package oracle.stellent.wcm.core.definition.element.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the oracle.stellent.wcm.core.definition.element.model package. 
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
     * Both QNames must use the namespace declared in package-info and the serializers'
     * NAMESPACE_URI. Their local names must match each serializer's ROOT_NODE.
     */
    private final static QName _ElementDefinition_QNAME = new QName("http://www.oracle.com/sitestudio/Element/", "elementDefinition");
    private final static QName _RegionDefinition_QNAME = new QName("http://www.oracle.com/sitestudio/Element/", "regionDefinition");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: oracle.stellent.wcm.core.definition.element.model
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ElementType }
     * 
     */
    public ElementType createElementType() {
        // The JAXB context finds this registry in the model package and uses these methods to
        // build instances during unmarshalling.
        return new ElementType();
    }

    /**
     * Create an instance of {@link DataProperty }
     * 
     */
    public DataProperty createDataProperty() {
        return new DataProperty();
    }

    /**
     * Create an instance of {@link ComplexProperty }
     * 
     */
    public ComplexProperty createComplexProperty() {
        return new ComplexProperty();
    }

    /**
     * Create an instance of {@link Property }
     * 
     */
    public Property createProperty() {
        return new Property();
    }

    /**
     * Create an instance of {@link SubElementType }
     * 
     */
    public SubElementType createSubElementType() {
        return new SubElementType();
    }

    /**
     * Create an instance of {@link RegionTemplateType }
     * 
     */
    public RegionTemplateType createRegionTemplateType() {
        return new RegionTemplateType();
    }

    /**
     * Create an instance of {@link Value }
     * 
     */
    public Value createValue() {
        return new Value();
    }

    /**
     * Create an instance of {@link RegionType }
     * 
     */
    public RegionType createRegionType() {
        return new RegionType();
    }

    /**
     * Create an instance of {@link ValueList }
     * 
     */
    public ValueList createValueList() {
        return new ValueList();
    }

    /**
     * Create an instance of {@link ElementReferenceType }
     * 
     */
    public ElementReferenceType createElementReferenceType() {
        return new ElementReferenceType();
    }

    /**
     * Create an instance of {@link RegionTemplatesType }
     * 
     */
    public RegionTemplatesType createRegionTemplatesType() {
        return new RegionTemplatesType();
    }

    /**
     * Create an instance of {@link SubElements }
     * 
     */
    public SubElements createSubElements() {
        return new SubElements();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ElementType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/sitestudio/Element/", name = "elementDefinition")
    public JAXBElement<ElementType> createElementDefinition(ElementType value) {
        // ElementType has no root annotation, so this declaration is what makes elementDefinition
        // readable and writable as a document root. A null scope makes it a global element.
        return new JAXBElement<ElementType>(_ElementDefinition_QNAME, ElementType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RegionType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.oracle.com/sitestudio/Element/", name = "regionDefinition")
    public JAXBElement<RegionType> createRegionDefinition(RegionType value) {
        // RegionType likewise has no root annotation. This declaration alone lets regionDefinition
        // appear as a document root, in the same namespace as elementDefinition.
        return new JAXBElement<RegionType>(_RegionDefinition_QNAME, RegionType.class, null, value);
    }

}
