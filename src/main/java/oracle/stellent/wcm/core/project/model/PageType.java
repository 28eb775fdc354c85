package oracle.stellent.wcm.core.project.model;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for PageType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PageType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;anyAttribute processContents='lax'/>
 *       &lt;attribute name="active" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="contributorOnly" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="flexData" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="nodeId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="urlPageName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dDocAccount" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dSecurityGroup" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="xClbraAliasList" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="xClbraRoleList" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="xClbraUserList" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageType")
public class PageType extends JAXBBase
{

    /**
     * active and contributorOnly are strings, not booleans, so any text is kept exactly as
     * written.
     */
    @XmlAttribute
    protected String active;
    @XmlAttribute
    protected String contributorOnly;
    @XmlAttribute
    protected String flexData;
    /**
     * Required only in the schema. Nothing in this class enforces it, and setLabel and setNodeId
     * accept null.
     */
    @XmlAttribute(required = true)
    protected String label;
    @XmlAttribute(required = true)
    protected String nodeId;
    @XmlAttribute
    protected String urlPageName;
    /**
     * With field access, the XML attribute name comes from the field "dDocAccount", not from
     * getDDocAccount. Renaming the field changes the document format.
     */
    @XmlAttribute
    protected String dDocAccount;
    @XmlAttribute
    protected String dSecurityGroup;
    /**
     * The same rule holds for the xClbra fields: their exact field spelling is the attribute name
     * read and written.
     */
    @XmlAttribute
    protected String xClbraAliasList;
    @XmlAttribute
    protected String xClbraRoleList;
    @XmlAttribute
    protected String xClbraUserList;
    /**
     * Collects every attribute not bound to a field above, keyed by QName, so unknown attributes
     * are kept on a later marshal. It starts non-null, so the getter never returns null.
     */
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<>();

    /**
     * Gets the value of the active property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getActive()
    {
        return active;
    }

    /**
     * Sets the value of the active property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setActive(String value)
    {
        this.active = value;
    }

    /**
     * Gets the value of the contributorOnly property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getContributorOnly()
    {
        return contributorOnly;
    }

    /**
     * Sets the value of the contributorOnly property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setContributorOnly(String value)
    {
        this.contributorOnly = value;
    }

    /**
     * Gets the value of the flexData property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getFlexData()
    {
        return flexData;
    }

    /**
     * Sets the value of the flexData property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setFlexData(String value)
    {
        this.flexData = value;
    }

    /**
     * Gets the value of the label property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Sets the value of the label property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setLabel(String value)
    {
        this.label = value;
    }

    /**
     * Gets the value of the nodeId property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getNodeId()
    {
        return nodeId;
    }

    /**
     * Sets the value of the nodeId property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setNodeId(String value)
    {
        this.nodeId = value;
    }

    /**
     * Gets the value of the urlPageName property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getUrlPageName()
    {
        return urlPageName;
    }

    /**
     * Sets the value of the urlPageName property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setUrlPageName(String value)
    {
        this.urlPageName = value;
    }

    /**
     * Gets the value of the dDocAccount property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getDDocAccount()
    {
        return dDocAccount;
    }

    /**
     * Sets the value of the dDocAccount property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setDDocAccount(String value)
    {
        this.dDocAccount = value;
    }

    /**
     * Gets the value of the dSecurityGroup property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getDSecurityGroup()
    {
        return dSecurityGroup;
    }

    /**
     * Sets the value of the dSecurityGroup property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setDSecurityGroup(String value)
    {
        this.dSecurityGroup = value;
    }

    /**
     * Gets the value of the xClbraAliasList property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getXClbraAliasList()
    {
        return xClbraAliasList;
    }

    /**
     * Sets the value of the xClbraAliasList property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setXClbraAliasList(String value)
    {
        this.xClbraAliasList = value;
    }

    /**
     * Gets the value of the xClbraRoleList property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getXClbraRoleList()
    {
        return xClbraRoleList;
    }

    /**
     * Sets the value of the xClbraRoleList property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setXClbraRoleList(String value)
    {
        this.xClbraRoleList = value;
    }

    /**
     * Gets the value of the xClbraUserList property.
     *
     * @return
     *     possible object is {@link String }
     */
    public String getXClbraUserList()
    {
        return xClbraUserList;
    }

    /**
     * Sets the value of the xClbraUserList property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setXClbraUserList(String value)
    {
        this.xClbraUserList = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>the map is keyed by the name of the attribute and the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute by updating the map directly. Because
     * of this design, there's no setter.
     * 
     * 
     * @return
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes()
    {
        // The map is live. Entries put here are written as extra attributes, and removing one
        // drops that attribute from the output.
        return otherAttributes;
    }
}
