package oracle.stellent.wcm.core.config.jaxb.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for ConfigType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ConfigType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}system"/>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}mappings"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigType", propOrder = {"system", "mappings"})
public class ConfigType extends JAXBBase {

  // Field access with no @XmlElement means the field name is the element name, and it must match
  // the "system" entry in propOrder. Renaming either one alone breaks the binding. The field stays
  // null when the element is missing.
  protected SystemType system;
  // Marshalled after system because of propOrder, whatever order the setters were called in.
  protected MappingsType mappings;

  /**
   * Gets the value of the system property.
   *
   * @return possible object is {@link oracle.stellent.wcm.core.config.jaxb.model.SystemType }
   */
  public SystemType getSystem() {
    return system;
  }

  /**
   * Sets the value of the system property.
   *
   * @param value allowed object is {@link oracle.stellent.wcm.core.config.jaxb.model.SystemType }
   */
  public void setSystem(SystemType value) {
    this.system = value;
  }

  /**
   * Gets the value of the mappings property.
   *
   * @return possible object is {@link oracle.stellent.wcm.core.config.jaxb.model.MappingsType }
   */
  public MappingsType getMappings() {
    return mappings;
  }

  /**
   * Sets the value of the mappings property.
   *
   * @param value allowed object is {@link oracle.stellent.wcm.core.config.jaxb.model.MappingsType }
   */
  public void setMappings(MappingsType value) {
    this.mappings = value;
  }

}
