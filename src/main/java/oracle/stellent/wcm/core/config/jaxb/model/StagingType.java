package oracle.stellent.wcm.core.config.jaxb.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for StagingType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="StagingType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="dirHash" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="disconnected" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="managedPrefixes" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="publicDir" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="stagingDir" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StagingType")
public class StagingType extends JAXBBase {

  /**
   * dirHash and managedPrefixes are kept as raw strings. Nothing here splits the prefixes or
   * interprets the hash value.
   */
  @XmlAttribute
  protected String dirHash;
  /**
   * Wrapper Boolean, so a missing attribute reads as null rather than false. Check it before
   * unboxing.
   */
  @XmlAttribute
  protected Boolean disconnected;
  @XmlAttribute
  protected String managedPrefixes;
  /**
   * required only marks the generated schema. Unmarshalling without a Schema leaves publicDir null
   * when the attribute is missing.
   */
  @XmlAttribute(required = true)
  protected String publicDir;
  @XmlAttribute
  protected String stagingDir;

  /**
   * Gets the value of the dirHash property.
   *
   */
  public String getDirHash() {
    return dirHash;
  }

  /**
   * Sets the value of the dirHash property.
   *
   */
  public void setDirHash(String value) {
    this.dirHash = value;
  }

  /**
   * Gets the value of the disconnected property.
   *
   * @return possible object is {@link Boolean }
   */
  public Boolean isDisconnected() {
    return disconnected;
  }

  /**
   * Sets the value of the disconnected property.
   *
   * @param value allowed object is {@link Boolean }
   */
  public void setDisconnected(Boolean value) {
    this.disconnected = value;
  }

  /**
   * Gets the value of the managedPrefixes property.
   *
   */
  public String getManagedPrefixes() {
    return managedPrefixes;
  }

  /**
   * Sets the value of the managedPrefixes property.
   *
   */
  public void setManagedPrefixes(String value) {
    this.managedPrefixes = value;
  }

  /**
   * Gets the value of the publicDir property.
   *
   */
  public String getPublicDir() {
    return publicDir;
  }

  /**
   * Sets the value of the publicDir property.
   *
   */
  public void setPublicDir(String value) {
    this.publicDir = value;
  }

  /**
   * Gets the value of the stagingDir property.
   *
   */
  public String getStagingDir() {
    return stagingDir;
  }

  /**
   * Sets the value of the stagingDir property.
   *
   */
  public void setStagingDir(String value) {
    this.stagingDir = value;
  }

}
