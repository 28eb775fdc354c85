/*
 * Converts ProjectType objects to and from XML by supplying the hooks its JAXBSerializer base
 * declares: a JAXB context for the model package, unwrapping and wrapping of the root element, and
 * a classpath schema path plus a namespace-location pair for schema references.
 */
package oracle.stellent.wcm.core.project.jaxb;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import oracle.stellent.wcm.common.xml.JAXBSerializer;
import oracle.stellent.wcm.core.project.model.ObjectFactory;
import oracle.stellent.wcm.core.project.model.ProjectType;

/**
 * Serializes {@link ProjectType} instances.
 */
public class JAXBProjectFileSerializer extends JAXBSerializer<ProjectType>
{
     /**
      * Must stay equal to the namespace ObjectFactory uses for the project element, or written and
      * expected root names differ.
      */
     public static final String NAMESPACE_URI = "http://www.stellent.com/sitestudio/Project/";

    /**
     * URL that points to an online version of the XML schema.
     */
     public static final String SCHEMA_LOCATION = "http://schemas.example/sitestudio/ss_project_schema.xsd";

    public static final String ROOT_NODE = "project";

    /**
     * Object Factory needed by JAXB.
     */
    private ObjectFactory m_objectFactory = new ObjectFactory();

    /**
     * Created eagerly when the class loads, so every caller shares this one instance and its
     * ObjectFactory.
     */
    private static JAXBProjectFileSerializer s_instance = new JAXBProjectFileSerializer();

    public static JAXBProjectFileSerializer getInstance()
    {
        return s_instance;
    }

    /**
     * {@inheritDoc}
     */
    protected JAXBContext createJAXBContext() throws JAXBException
    {
      // Uses this class's loader so the package's ObjectFactory registry is found.
      return JAXBContext.newInstance("oracle.stellent.wcm.core.project.model", getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ProjectType coerceToType(JAXBElement unmarshalledObject)
    {
        // Throws ClassCastException if the root element holds anything but a ProjectType.
        return (ProjectType) unmarshalledObject.getValue();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    protected JAXBElement coerceFromType(ProjectType object)
    {
        return m_objectFactory.createProject(object);
    }

    /**
     * {@inheritDoc}
     */
    protected String getLocalSchemaLocation()
    {
        return "/META-INF/schema/ss_project_schema.xsd";
    }

    /**
     * {@inheritDoc}
     */
    protected String getSchemaLocation()
    {
        // Joins namespace and location with a space, the pair format of xsi:schemaLocation.
        return NAMESPACE_URI + " " + SCHEMA_LOCATION;
    }
}
