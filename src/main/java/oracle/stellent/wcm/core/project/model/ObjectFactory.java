package oracle.stellent.wcm.core.project.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * oracle.stellent.wcm.core.project.model package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

    /**
     * Only the project root element carries this namespace. It must stay equal to the serializer's
     * NAMESPACE_URI, or marshalled documents will not match the expected root.
     */
    private final static QName _Project_QNAME = new QName("http://www.stellent.com/sitestudio/Project/", "project");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * oracle.stellent.wcm.core.project.model
     * 
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link AssetCategoriesType }
     * 
     */
    public AssetCategoriesType createAssetCategoriesType()
    {
        return new AssetCategoriesType();
    }

    /**
     * Create an instance of {@link RootSectionType }
     * 
     */
    public RootSectionType createRootSectionType()
    {
        return new RootSectionType();
    }

    /**
     * Create an instance of {@link CustomPropType }
     * 
     */
    public CustomPropType createCustomPropType()
    {
        return new CustomPropType();
    }

    /**
     * Create an instance of {@link DeclaredPagesType }
     * 
     */
    public DeclaredPagesType createDeclaredPagesType()
    {
        return new DeclaredPagesType();
    }

    /**
     * Create an instance of {@link EnvironmentPropertiesType }
     * 
     */
    public EnvironmentPropertiesType createEnvironmentPropertiesType()
    {
        return new EnvironmentPropertiesType();
    }

    /**
     * Create an instance of {@link AssetCategoyType }
     * 
     */
    public AssetCategoyType createAssetCategoyType()
    {
        return new AssetCategoyType();
    }

    /**
     * Create an instance of {@link CustomPropertyDefinitionsType }
     * 
     */
    public CustomPropertyDefinitionsType createCustomPropertyDefinitionsType()
    {
        return new CustomPropertyDefinitionsType();
    }

    /**
     * Create an instance of {@link SectionType }
     * 
     */
    public SectionType createSectionType()
    {
        return new SectionType();
    }

    /**
     * Create an instance of {@link DeclaredItemType }
     * 
     */
    public DeclaredItemType createDeclaredItemType()
    {
        return new DeclaredItemType();
    }

    /**
     * Create an instance of {@link EnvironmentPropertyType }
     * 
     */
    public EnvironmentPropertyType createEnvironmentPropertyType()
    {
        return new EnvironmentPropertyType();
    }

    /**
     * Create an instance of {@link PageType }
     * 
     */
    public PageType createPageType()
    {
        return new PageType();
    }

    /**
     * Create an instance of {@link ProjectType }
     * 
     */
    public ProjectType createProjectType()
    {
        // Returns a bare instance. Its list properties are created lazily by their getters.
        return new ProjectType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ProjectType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.stellent.com/sitestudio/Project/", name = "project")
    public JAXBElement<ProjectType> createProject(ProjectType value)
    {
        // Wraps a project in the root element, since ProjectType alone carries no element name to
        // marshal under. A null scope makes this a global element declaration, and the declared
        // type fixes the value class to ProjectType.
        return new JAXBElement<>(_Project_QNAME, ProjectType.class, null, value);
    }

}
