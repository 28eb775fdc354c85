package oracle.stellent.wcm.core.config.jaxb.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for SiteType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SiteType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="contributionEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="extension" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="urlPattern" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SiteType")
public class SiteType extends JAXBBase {

  /**
   * Wrapper Boolean, so a missing attribute reads as null rather than false. Check it before
   * unboxing.
   */
  @XmlAttribute
  protected Boolean contributionEnabled;
  /**
   * extension and urlPattern are kept as raw text. Nothing here parses or checks the pattern.
   */
  @XmlAttribute
  protected String extension;
  @XmlAttribute(required = true)
  protected String id;
  @XmlAttribute
  protected String urlPattern;

  /**
   * Gets the value of the contributionEnabled property.
   *
   * @return possible object is {@link Boolean }
   */
  public Boolean isContributionEnabled() {
    return contributionEnabled;
  }

  /**
   * Sets the value of the contributionEnabled property.
   *
   * @param value allowed object is {@link Boolean }
   */
  public void setContributionEnabled(Boolean value) {
    this.contributionEnabled = value;
  }

  /**
   * Gets the value of the extension property.
   *
   */
  public String getExtension() {
    return extension;
  }

  /**
   * Sets the value of the extension property.
   *
   */
  public void setExtension(String value) {
    this.extension = value;
  }

  /**
   * Gets the value of the id property.
   *
   */
  public String getId() {
    return id;
  }

  /**
   * Sets the value of the id property.
   *
   */
  public void setId(String value) {
    this.id = value;
  }

  /**
   * Gets the value of the urlPattern property.
   *
   */
  public String getUrlPattern() {
    return urlPattern;
  }

  /**
   * Sets the value of the urlPattern property.
   *
   */
  public void setUrlPattern(String value) {
    this.urlPattern = value;
  }

}
