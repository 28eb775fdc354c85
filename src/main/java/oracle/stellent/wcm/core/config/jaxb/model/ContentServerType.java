package oracle.stellent.wcm.core.config.jaxb.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for ContentServerType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ContentServerType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="adminPassword" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="adminUser" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="connectionName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="enablePoller" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="passwordEncoding" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="pollerInterval" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentServerType", propOrder = {"property"})
public class ContentServerType extends JAXBBase {

  // Repeated property elements in document order. Null until the getter runs or an element is
  // read.
  protected List<PropertyType> property;
  // Attributes stay unqualified because elementFormDefault only affects elements. Each of these
  // fields is null when its attribute is missing.
  @XmlAttribute
  protected String adminPassword;
  @XmlAttribute
  protected String adminUser;
  @XmlAttribute
  protected String connectionName;
  // Wrapper Boolean, so isEnablePoller() returns null when the attribute is missing. Check it
  // before unboxing.
  @XmlAttribute
  protected Boolean enablePoller;
  // passwordEncoding, adminPassword and pollerInterval are kept as raw text. Nothing here decodes
  // the password or checks that the interval is numeric.
  @XmlAttribute
  protected String passwordEncoding;
  @XmlAttribute
  protected String pollerInterval;

  /**
   * Gets the value of the property property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the property property.
   * <p>For example, to add a new item, do as follows:
   *
   * <pre>
   *    getProperty().add(newItem);
   * </pre>
   *
   * <p>Objects of the following type(s) are allowed in the list {@link
   * oracle.stellent.wcm.core.config.jaxb.model.PropertyType }
   */
  public List<PropertyType> getProperty() {
    // Creates the list on first call so callers can add without a null check. An empty list writes
    // no property elements.
    if (property == null) {
      property = new ArrayList<>();
    }
    return this.property;
  }

  /**
   * Gets the value of the adminPassword property.
   *
   */
  public String getAdminPassword() {
    return adminPassword;
  }

  /**
   * Sets the value of the adminPassword property.
   *
   */
  public void setAdminPassword(String value) {
    this.adminPassword = value;
  }

  /**
   * Gets the value of the adminUser property.
   *
   */
  public String getAdminUser() {
    return adminUser;
  }

  /**
   * Sets the value of the adminUser property.
   *
   */
  public void setAdminUser(String value) {
    this.adminUser = value;
  }

  /**
   * Gets the value of the connectionName property.
   *
   */
  public String getConnectionName() {
    return connectionName;
  }

  /**
   * Sets the value of the connectionName property.
   *
   */
  public void setConnectionName(String value) {
    this.connectionName = value;
  }

  /**
   * Gets the value of the enablePoller property.
   *
   * @return possible object is {@link Boolean }
   */
  public Boolean isEnablePoller() {
    return enablePoller;
  }

  /**
   * Sets the value of the enablePoller property.
   *
   * @param value allowed object is {@link Boolean }
   */
  public void setEnablePoller(Boolean value) {
    this.enablePoller = value;
  }

  /**
   * Gets the value of the passwordEncoding property.
   *
   */
  public String getPasswordEncoding() {
    return passwordEncoding;
  }

  /**
   * Sets the value of the passwordEncoding property.
   *
   */
  public void setPasswordEncoding(String value) {
    this.passwordEncoding = value;
  }

  /**
   * Gets the value of the pollerInterval property.
   *
   */
  public String getPollerInterval() {
    return pollerInterval;
  }

  /**
   * Sets the value of the pollerInterval property.
   *
   */
  public void setPollerInterval(String value) {
    this.pollerInterval = value;
  }

}
