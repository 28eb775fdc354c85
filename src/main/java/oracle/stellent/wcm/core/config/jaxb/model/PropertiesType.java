package oracle.stellent.wcm.core.config.jaxb.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for PropertiesType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="PropertiesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertiesType", propOrder = {"property"})
public class PropertiesType extends JAXBBase {

  // Repeated property elements in document order. Null until the getter runs or an element is
  // read.
  protected List<PropertyType> property;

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
    // Lazy creation means callers never see null. An empty list marshals to no property elements.
    if (property == null) {
      property = new ArrayList<>();
    }
    return this.property;
  }

}
