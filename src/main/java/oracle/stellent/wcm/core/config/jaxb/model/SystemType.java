package oracle.stellent.wcm.core.config.jaxb.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for SystemType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SystemType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}sites"/>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}contentServer"/>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}staging"/>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}security"/>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}contentCache"/>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}properties" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemType", propOrder = {"sites", "contentServer", "staging", "security",
  "contentCache", "properties"})
public class SystemType extends JAXBBase {

  // propOrder fixes marshal order as sites, contentServer, staging, security, contentCache, then
  // properties. Renaming a field means updating its propOrder entry too. Every child field is null
  // when its element is missing.
  protected SitesType sites;
  // contentServer is the only child marked required, and that only affects the generated schema.
  // Unmarshalling without a Schema can still leave it null.
  @XmlElement(required = true)
  protected ContentServerType contentServer;
  protected StagingType staging;
  protected SecurityType security;
  protected ContentCacheType contentCache;
  // Optional in the schema (minOccurs 0). getProperties() returning null is normal here, so
  // callers must check it before reading the list.
  protected PropertiesType properties;

  /**
   * Gets the value of the sites property.
   *
   * @return possible object is {@link oracle.stellent.wcm.core.config.jaxb.model.SitesType }
   */
  public SitesType getSites() {
    return sites;
  }

  /**
   * Sets the value of the sites property.
   *
   * @param value allowed object is {@link oracle.stellent.wcm.core.config.jaxb.model.SitesType }
   */
  public void setSites(SitesType value) {
    this.sites = value;
  }

  /**
   * Gets the value of the contentServer property.
   *
   * @return possible object is {@link
   * oracle.stellent.wcm.core.config.jaxb.model.ContentServerType }
   */
  public ContentServerType getContentServer() {
    return contentServer;
  }

  /**
   * Sets the value of the contentServer property.
   *
   * @param value allowed object is {@link
   * oracle.stellent.wcm.core.config.jaxb.model.ContentServerType }
   */
  public void setContentServer(ContentServerType value) {
    this.contentServer = value;
  }

  /**
   * Gets the value of the staging property.
   *
   * @return possible object is {@link oracle.stellent.wcm.core.config.jaxb.model.StagingType }
   */
  public StagingType getStaging() {
    return staging;
  }

  /**
   * Sets the value of the staging property.
   *
   * @param value allowed object is {@link oracle.stellent.wcm.core.config.jaxb.model.StagingType }
   */
  public void setStaging(StagingType value) {
    this.staging = value;
  }

  /**
   * Gets the value of the security property.
   *
   * @return possible object is {@link oracle.stellent.wcm.core.config.jaxb.model.SecurityType }
   */
  public SecurityType getSecurity() {
    return security;
  }

  /**
   * Sets the value of the security property.
   *
   * @param value allowed object is {@link oracle.stellent.wcm.core.config.jaxb.model.SecurityType }
   */
  public void setSecurity(SecurityType value) {
    this.security = value;
  }

  /**
   * Gets the value of the contentCache property.
   *
   * @return possible object is {@link oracle.stellent.wcm.core.config.jaxb.model.ContentCacheType
   * }
   */
  public ContentCacheType getContentCache() {
    return contentCache;
  }

  /**
   * Sets the value of the contentCache property.
   *
   * @param value allowed object is {@link oracle.stellent.wcm.core.config.jaxb.model.ContentCacheType
   * }
   */
  public void setContentCache(ContentCacheType value) {
    this.contentCache = value;
  }

  /**
   * Gets the value of the properties property.
   *
   * @return possible object is {@link oracle.stellent.wcm.core.config.jaxb.model.PropertiesType }
   */
  public PropertiesType getProperties() {
    return properties;
  }

  /**
   * Sets the value of the properties property.
   *
   * @param value allowed object is {@link oracle.stellent.wcm.core.config.jaxb.model.PropertiesType
   * }
   */
  public void setProperties(PropertiesType value) {
    this.properties = value;
  }

}
