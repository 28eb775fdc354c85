package oracle.stellent.wcm.core.config.jaxb.model;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for MappingType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MappingType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="path" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="prefix" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;anyAttribute processContents='skip' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingType")
public class MappingType extends JAXBBase {

  @XmlAttribute(required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlID
  protected String id;
  /**
   * required only marks the generated schema. Unmarshalling without a Schema still leaves path
   * null when the attribute is missing.
   */
  @XmlAttribute(required = true)
  protected String path;
  @XmlAttribute
  protected String prefix;
  /**
   * Holds every attribute not bound above, keyed by its qualified name. Initialized at declaration
   * so the getter never returns null. HashMap does not keep the order in which these attributes
   * were read.
   */
  @XmlAnyAttribute
  private Map<QName, String> otherAttributes = new HashMap<>();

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
   * Gets the value of the path property.
   *
   */
  public String getPath() {
    return path;
  }

  /**
   * Sets the value of the path property.
   *
   */
  public void setPath(String value) {
    this.path = value;
  }

  /**
   * Gets the value of the prefix property.
   *
   */
  public String getPrefix() {
    return prefix;
  }

  /**
   * Sets the value of the prefix property.
   *
   */
  public void setPrefix(String value) {
    this.prefix = value;
  }

  /**
   * Gets a map that contains attributes that aren't bound to any typed property on this class.
   *
   * <p>the map is keyed by the name of the attribute and the value is the string value of the
   * attribute. the map returned by this method is live, and you can add new attribute by updating
   * the map directly. Because of this design, there's no setter.
   *
   * @return always non-null
   */
  public Map<QName, String> getOtherAttributes() {
    return otherAttributes;
  }

}
