package oracle.stellent.wcm.core.project.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for AssetCategoyType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AssetCategoyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="metadata" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="querytext" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssetCategoyType")
public class AssetCategoyType extends JAXBBase
{

    /**
     * Each attribute is optional in the schema and stays null when absent. With no explicit name,
     * the XML attribute name is the field name, so renaming a field changes the document format.
     */
    @XmlAttribute
    protected String description;
    @XmlAttribute
    protected String metadata;
    @XmlAttribute
    protected String name;
    /**
     * The lowercase spelling must match the attribute "querytext" exactly, because the field name
     * is the XML name.
     */
    @XmlAttribute
    protected String querytext;
    /**
     * This is a plain string, not an enum, so any value is accepted and kept as written.
     */
    @XmlAttribute
    protected String type;

    /**
     * Gets the value of the description property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setDescription(String value)
    {
        this.description = value;
    }

    /**
     * Gets the value of the metadata property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getMetadata()
    {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setMetadata(String value)
    {
        this.metadata = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the querytext property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getQuerytext()
    {
        return querytext;
    }

    /**
     * Sets the value of the querytext property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setQuerytext(String value)
    {
        this.querytext = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setType(String value)
    {
        this.type = value;
    }

}
