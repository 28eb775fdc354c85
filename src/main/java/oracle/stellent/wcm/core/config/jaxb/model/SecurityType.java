package oracle.stellent.wcm.core.config.jaxb.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for SecurityType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SecurityType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="enabled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityType", propOrder = {"property"})
public class SecurityType extends JAXBBase {

  // Repeated property elements in document order. Null until the getter runs or an element is
  // read.
  protected List<PropertyType> property;
  // Wrapper Boolean is null when the attribute is missing, and null is not written on marshal.
  // Unboxing isEnabled() directly throws NullPointerException then.
  @XmlAttribute
  protected Boolean enabled;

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
    // Creates the list on first call. An empty list marshals the same as a null field.
    if (property == null) {
      property = new ArrayList<>();
    }
    return this.property;
  }

  /**
   * Gets the value of the enabled property.
   *
   * @return possible object is {@link Boolean }
   */
  public Boolean isEnabled() {
    return enabled;
  }

  /**
   * Sets the value of the enabled property.
   *
   * @param value allowed object is {@link Boolean }
   */
  public void setEnabled(Boolean value) {
    this.enabled = value;
  }

}
