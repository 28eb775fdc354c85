package oracle.stellent.wcm.core.project.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for DeclaredItemType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DeclaredItemType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="Spec" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Type" type="{}DeclaredItemTypeEnum" />
 *       &lt;attribute name="ssTargetNodeId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeclaredItemType")
public class DeclaredItemType extends JAXBBase
{

    /**
     * An explicit name is needed because the XML attribute is capitalized "Spec". Without it, JAXB
     * would bind "spec" and miss the value.
     */
    @XmlAttribute(name = "Spec")
    protected String spec;
    /**
     * Also capitalized, as "Type". The value is bound to DeclaredItemTypeEnum, so only "Query" and
     * "Doc" map to a constant.
     */
    @XmlAttribute(name = "Type")
    protected DeclaredItemTypeEnum type;
    /**
     * No explicit name, so the XML attribute name is the field name "ssTargetNodeId". Renaming the
     * field changes the format.
     */
    @XmlAttribute
    protected String ssTargetNodeId;

    /**
     * Gets the value of the spec property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getSpec()
    {
        return spec;
    }

    /**
     * Sets the value of the spec property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setSpec(String value)
    {
        this.spec = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return
     *     possible object is {@link DeclaredItemTypeEnum }
     */
    public DeclaredItemTypeEnum getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value
     *     allowed object is {@link DeclaredItemTypeEnum }
     */
    public void setType(DeclaredItemTypeEnum value)
    {
        this.type = value;
    }

    /**
     * Gets the value of the ssTargetNodeId property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getSsTargetNodeId()
    {
        return ssTargetNodeId;
    }

    /**
     * Sets the value of the ssTargetNodeId property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setSsTargetNodeId(String value)
    {
        this.ssTargetNodeId = value;
    }

}
