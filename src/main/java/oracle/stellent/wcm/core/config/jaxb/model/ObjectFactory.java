package oracle.stellent.wcm.core.config.jaxb.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * generated in the oracle.stellent.wcm.core.config.jaxb.model package.
 *
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java
 * representation for XML content. The Java representation of XML content can consist of schema
 * derived interfaces and classes representing the binding of schema type definitions, element
 * declarations and model groups.  Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

  private static final QName _Mappings_QNAME = new QName("http://www.stellent.com/wcm/ns/8.0.0",
    "mappings");
  private static final QName _Config_QNAME = new QName("http://www.stellent.com/wcm/ns/8.0.0", "config");

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes
   * for package: oracle.stellent.wcm.core.config.jaxb.model
   *
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.SubMappingsType }
   *
   */
  public SubMappingsType createSubMappingsType() {
    // A JAXBContext built from this package name finds classes through this registry and the
    // fields they reference. The create methods also let code build instances without calling
    // constructors directly.
    return new SubMappingsType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.SitesType }
   *
   */
  public SitesType createSitesType() {
    return new SitesType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.MappingType }
   *
   */
  public MappingType createMappingType() {
    return new MappingType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.SecurityType }
   *
   */
  public SecurityType createSecurityType() {
    return new SecurityType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.ConfigType }
   *
   */
  public ConfigType createConfigType() {
    return new ConfigType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.ContentCacheType }
   *
   */
  public ContentCacheType createContentCacheType() {
    return new ContentCacheType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.SiteType }
   *
   */
  public SiteType createSiteType() {
    return new SiteType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.StagingType }
   *
   */
  public StagingType createStagingType() {
    return new StagingType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.ContentServerType }
   *
   */
  public ContentServerType createContentServerType() {
    return new ContentServerType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.PropertyType }
   *
   */
  public PropertyType createPropertyType() {
    return new PropertyType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.SystemType }
   *
   */
  public SystemType createSystemType() {
    return new SystemType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.PropertiesType }
   *
   */
  public PropertiesType createPropertiesType() {
    return new PropertiesType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.PageMappingsType }
   *
   */
  public PageMappingsType createPageMappingsType() {
    return new PageMappingsType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.MappingsType }
   *
   */
  public MappingsType createMappingsType() {
    return new MappingsType();
  }

  /**
   * Create an instance of {@link oracle.stellent.wcm.core.config.jaxb.model.RegionMappingsType }
   *
   */
  public RegionMappingsType createRegionMappingsType() {
    return new RegionMappingsType();
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link MappingsType }{@code >}}
   *
   */
  @XmlElementDecl(namespace = "http://www.stellent.com/wcm/ns/8.0.0", name = "mappings")
  public JAXBElement<MappingsType> createMappings(MappingsType value) {
    // Scope null declares mappings as a global element, so it can be marshalled or unmarshalled as
    // a document root on its own.
    return new JAXBElement<>(_Mappings_QNAME, MappingsType.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link ConfigType }{@code >}}
   *
   */
  @XmlElementDecl(namespace = "http://www.stellent.com/wcm/ns/8.0.0", name = "config")
  public JAXBElement<ConfigType> createConfig(ConfigType value) {
    // ConfigType has no @XmlRootElement, so marshalling a config document needs this JAXBElement
    // wrapper. Unmarshalling returns a JAXBElement whose getValue() is the ConfigType.
    return new JAXBElement<>(_Config_QNAME, ConfigType.class, null, value);
  }

}
