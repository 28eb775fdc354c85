package oracle.stellent.wcm.core.config.jaxb.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for RegionMappingsType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="RegionMappingsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}mapping" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegionMappingsType", propOrder = {"mapping"})
public class RegionMappingsType extends JAXBBase {

  // Repeated mapping elements in document order. Null until the getter runs or an element is read.
  protected List<MappingType> mapping;

  /**
   * Gets the value of the mapping property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the mapping property.
   * <p>For example, to add a new item, do as follows:
   *
   * <pre>
   *    getMapping().add(newItem);
   * </pre>
   *
   * <p>Objects of the following type(s) are allowed in the list {@link
   * oracle.stellent.wcm.core.config.jaxb.model.MappingType }
   */
  public List<MappingType> getMapping() {
    // Lazy creation means callers never see null. An empty list marshals to no mapping elements.
    if (mapping == null) {
      mapping = new ArrayList<>();
    }
    return this.mapping;
  }

}
