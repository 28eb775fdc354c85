package oracle.stellent.wcm.core.config.jaxb.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for MappingsType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MappingsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}pageTemplates"/>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}regionTemplates"/>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}subTemplates"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingsType", propOrder = {"pageTemplates", "regionTemplates", "subTemplates"})
public class MappingsType extends JAXBBase {

  // Each group holds its own list of MappingType. propOrder fixes marshal order as page, region,
  // then sub.
  protected PageMappingsType pageTemplates;
  // A missing group leaves its field null, unlike the list getters inside the groups. Check the
  // group before calling getMapping().
  protected RegionMappingsType regionTemplates;
  // Mapping ids in all three groups share one document-wide ID space. A page mapping and a sub
  // mapping cannot reuse an id.
  protected SubMappingsType subTemplates;

  /**
   * Gets the value of the pageTemplates property.
   *
   * @return possible object is {@link oracle.stellent.wcm.core.config.jaxb.model.PageMappingsType
   * }
   */
  public PageMappingsType getPageTemplates() {
    return pageTemplates;
  }

  /**
   * Sets the value of the pageTemplates property.
   *
   * @param value allowed object is {@link oracle.stellent.wcm.core.config.jaxb.model.PageMappingsType
   * }
   */
  public void setPageTemplates(PageMappingsType value) {
    this.pageTemplates = value;
  }

  /**
   * Gets the value of the regionTemplates property.
   *
   * @return possible object is {@link
   * oracle.stellent.wcm.core.config.jaxb.model.RegionMappingsType }
   */
  public RegionMappingsType getRegionTemplates() {
    return regionTemplates;
  }

  /**
   * Sets the value of the regionTemplates property.
   *
   * @param value allowed object is {@link
   * oracle.stellent.wcm.core.config.jaxb.model.RegionMappingsType }
   */
  public void setRegionTemplates(RegionMappingsType value) {
    this.regionTemplates = value;
  }

  /**
   * Gets the value of the subTemplates property.
   *
   * @return possible object is {@link oracle.stellent.wcm.core.config.jaxb.model.SubMappingsType }
   */
  public SubMappingsType getSubTemplates() {
    return subTemplates;
  }

  /**
   * Sets the value of the subTemplates property.
   *
   * @param value allowed object is {@link oracle.stellent.wcm.core.config.jaxb.model.SubMappingsType
   * }
   */
  public void setSubTemplates(SubMappingsType value) {
    this.subTemplates = value;
  }

}
