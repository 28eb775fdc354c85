package oracle.stellent.wcm.core.project.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>
 * Java class for SectionType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SectionType", propOrder = {
    "declaredPages",
    "section",
    "page"
})
public class SectionType extends JAXBBase
{

    // propOrder fixes the element order as declaredPages, then child sections, then pages.
    // Changing the field set requires updating propOrder to match.
    protected DeclaredPagesType declaredPages;
    // Each list maps to repeated elements with no wrapper element. Child sections are themselves
    // SectionType, so the tree can nest to any depth. Both lists stay null until read through
    // their getter or filled during unmarshalling.
    protected List<SectionType> section;
    protected List<PageType> page;
    @XmlAttribute
    protected String active;
    @XmlAttribute
    protected String contributorOnly;
    // label and nodeId are required only in the schema. Without schema validation a section
    // missing them still unmarshals, with these fields null.
    @XmlAttribute(required = true)
    protected String label;
    // maxAge and maxAgeSecondary are held as raw text. No number parsing or range check happens
    // here, and absence gives null.
    @XmlAttribute
    protected String maxAge;
    @XmlAttribute
    protected String maxAgeSecondary;
    @XmlAttribute(required = true)
    protected String nodeId;
    @XmlAttribute
    protected String primaryPlaceholderDefinitionUrl;
    @XmlAttribute
    protected String primaryTemplateUrl;
    @XmlAttribute
    protected String primaryUrl;
    @XmlAttribute
    protected String secondaryPlaceholderDefinitionUrl;
    @XmlAttribute
    protected String secondaryTemplateUrl;
    @XmlAttribute
    protected String secondaryUrl;
    @XmlAttribute
    protected String secondaryUrlVariableField;
    @XmlAttribute
    protected String urlDirName;
    @XmlAttribute
    protected String urlPageName;
    // XML attribute names come from these field names as spelled, not from the
    // getDDocAccount-style accessors. Renaming a field changes the document format.
    @XmlAttribute
    protected String dDocAccount;
    @XmlAttribute
    protected String dSecurityGroup;
    @XmlAttribute
    protected String xClbraAliasList;
    @XmlAttribute
    protected String xClbraRoleList;
    @XmlAttribute
    protected String xClbraUserList;
    // Attributes not bound to a field land here by qualified name and are written back on marshal,
    // so unknown attributes survive a round trip. The map is never null and has no setter.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the declaredPages property.
     *
     * @return possible object is {@link DeclaredPagesType }
     */
    public DeclaredPagesType getDeclaredPages()
    {
        // Null when the declaredPages element was absent.
        return declaredPages;
    }

    /**
     * Sets the value of the declaredPages property.
     *
     * @param value allowed object is {@link DeclaredPagesType }
     */
    public void setDeclaredPages(DeclaredPagesType value)
    {
        this.declaredPages = value;
    }

    /**
     * Gets the value of the section property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the section property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getSection().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SectionType }
     */
    public List<SectionType> getSection()
    {
        // Created on first access, so this getter never returns null. An absent list and an empty
        // one both marshal to no section elements, so after a round trip the two cannot be told
        // apart.
        if (section == null) {
            section = new ArrayList<SectionType>();
        }
        return this.section;
    }

    /**
     * Gets the value of the page property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the page property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getPage().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PageType }
     */
    public List<PageType> getPage()
    {
        // Same lazy creation as getSection. The returned list is the only way to change pages,
        // since there is no setter.
        if (page == null) {
            page = new ArrayList<PageType>();
        }
        return this.page;
    }

    /**
     * Gets the value of the active property.
     *
     * @return possible object is {@link String }
     */
    public String getActive()
    {
        return active;
    }

    /**
     * Sets the value of the active property.
     *
     * @param value allowed object is {@link String }
     */
    public void setActive(String value)
    {
        this.active = value;
    }

    /**
     * Gets the value of the contributorOnly property.
     *
     * @return possible object is {@link String }
     */
    public String getContributorOnly()
    {
        return contributorOnly;
    }

    /**
     * Sets the value of the contributorOnly property.
     *
     * @param value allowed object is {@link String }
     */
    public void setContributorOnly(String value)
    {
        this.contributorOnly = value;
    }

    /**
     * Gets the value of the label property.
     *
     * @return possible object is {@link String }
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Sets the value of the label property.
     *
     * @param value allowed object is {@link String }
     */
    public void setLabel(String value)
    {
        this.label = value;
    }

    /**
     * Gets the value of the maxAge property.
     *
     * @return possible object is {@link String }
     */
    public String getMaxAge()
    {
        return maxAge;
    }

    /**
     * Sets the value of the maxAge property.
     *
     * @param value allowed object is {@link String }
     */
    public void setMaxAge(String value)
    {
        this.maxAge = value;
    }

    /**
     * Gets the value of the maxAgeSecondary property.
     *
     * @return possible object is {@link String }
     */
    public String getMaxAgeSecondary()
    {
        return maxAgeSecondary;
    }

    /**
     * Sets the value of the maxAgeSecondary property.
     *
     * @param value allowed object is {@link String }
     */
    public void setMaxAgeSecondary(String value)
    {
        this.maxAgeSecondary = value;
    }

    /**
     * Gets the value of the nodeId property.
     *
     * @return possible object is {@link String }
     */
    public String getNodeId()
    {
        return nodeId;
    }

    /**
     * Sets the value of the nodeId property.
     *
     * @param value allowed object is {@link String }
     */
    public void setNodeId(String value)
    {
        this.nodeId = value;
    }

    /**
     * Gets the value of the primaryPlaceholderDefinitionUrl property.
     *
     * @return possible object is {@link String }
     */
    public String getPrimaryPlaceholderDefinitionUrl()
    {
        return primaryPlaceholderDefinitionUrl;
    }

    /**
     * Sets the value of the primaryPlaceholderDefinitionUrl property.
     *
     * @param value allowed object is {@link String }
     */
    public void setPrimaryPlaceholderDefinitionUrl(String value)
    {
        this.primaryPlaceholderDefinitionUrl = value;
    }

    /**
     * Gets the value of the primaryTemplateUrl property.
     *
     * @return possible object is {@link String }
     */
    public String getPrimaryTemplateUrl()
    {
        return primaryTemplateUrl;
    }

    /**
     * Sets the value of the primaryTemplateUrl property.
     *
     * @param value allowed object is {@link String }
     */
    public void setPrimaryTemplateUrl(String value)
    {
        this.primaryTemplateUrl = value;
    }

    /**
     * Gets the value of the primaryUrl property.
     *
     * @return possible object is {@link String }
     */
    public String getPrimaryUrl()
    {
        return primaryUrl;
    }

    /**
     * Sets the value of the primaryUrl property.
     *
     * @param value allowed object is {@link String }
     */
    public void setPrimaryUrl(String value)
    {
        this.primaryUrl = value;
    }

    /**
     * Gets the value of the secondaryPlaceholderDefinitionUrl property.
     *
     * @return possible object is {@link String }
     */
    public String getSecondaryPlaceholderDefinitionUrl()
    {
        return secondaryPlaceholderDefinitionUrl;
    }

    /**
     * Sets the value of the secondaryPlaceholderDefinitionUrl property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSecondaryPlaceholderDefinitionUrl(String value)
    {
        this.secondaryPlaceholderDefinitionUrl = value;
    }

    /**
     * Gets the value of the secondaryTemplateUrl property.
     *
     * @return possible object is {@link String }
     */
    public String getSecondaryTemplateUrl()
    {
        return secondaryTemplateUrl;
    }

    /**
     * Sets the value of the secondaryTemplateUrl property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSecondaryTemplateUrl(String value)
    {
        this.secondaryTemplateUrl = value;
    }

    /**
     * Gets the value of the secondaryUrl property.
     *
     * @return possible object is {@link String }
     */
    public String getSecondaryUrl()
    {
        return secondaryUrl;
    }

    /**
     * Sets the value of the secondaryUrl property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSecondaryUrl(String value)
    {
        this.secondaryUrl = value;
    }

    /**
     * Gets the value of the secondaryUrlVariableField property.
     *
     * @return possible object is {@link String }
     */
    public String getSecondaryUrlVariableField()
    {
        return secondaryUrlVariableField;
    }

    /**
     * Sets the value of the secondaryUrlVariableField property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSecondaryUrlVariableField(String value)
    {
        this.secondaryUrlVariableField = value;
    }

    /**
     * Gets the value of the urlDirName property.
     *
     * @return possible object is {@link String }
     */
    public String getUrlDirName()
    {
        return urlDirName;
    }

    /**
     * Sets the value of the urlDirName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setUrlDirName(String value)
    {
        this.urlDirName = value;
    }

    /**
     * Gets the value of the urlPageName property.
     *
     * @return possible object is {@link String }
     */
    public String getUrlPageName()
    {
        return urlPageName;
    }

    /**
     * Sets the value of the urlPageName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setUrlPageName(String value)
    {
        this.urlPageName = value;
    }

    /**
     * Gets the value of the dDocAccount property.
     *
     * @return possible object is {@link String }
     */
    public String getDDocAccount()
    {
        return dDocAccount;
    }

    /**
     * Sets the value of the dDocAccount property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDDocAccount(String value)
    {
        this.dDocAccount = value;
    }

    /**
     * Gets the value of the dSecurityGroup property.
     *
     * @return possible object is {@link String }
     */
    public String getDSecurityGroup()
    {
        return dSecurityGroup;
    }

    /**
     * Sets the value of the dSecurityGroup property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDSecurityGroup(String value)
    {
        this.dSecurityGroup = value;
    }

    /**
     * Gets the value of the xClbraAliasList property.
     *
     * @return possible object is {@link String }
     */
    public String getXClbraAliasList()
    {
        return xClbraAliasList;
    }

    /**
     * Sets the value of the xClbraAliasList property.
     *
     * @param value allowed object is {@link String }
     */
    public void setXClbraAliasList(String value)
    {
        this.xClbraAliasList = value;
    }

    /**
     * Gets the value of the xClbraRoleList property.
     *
     * @return possible object is {@link String }
     */
    public String getXClbraRoleList()
    {
        return xClbraRoleList;
    }

    /**
     * Sets the value of the xClbraRoleList property.
     *
     * @param value allowed object is {@link String }
     */
    public void setXClbraRoleList(String value)
    {
        this.xClbraRoleList = value;
    }

    /**
     * Gets the value of the xClbraUserList property.
     *
     * @return possible object is {@link String }
     */
    public String getXClbraUserList()
    {
        return xClbraUserList;
    }

    /**
     * Sets the value of the xClbraUserList property.
     *
     * @param value allowed object is {@link String }
     */
    public void setXClbraUserList(String value)
    {
        this.xClbraUserList = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * <p>
     * the map is keyed by the name of the attribute and the value is the string value of the attribute.
     * <p>
     * the map returned by this method is live, and you can add new attribute by updating the map directly. Because of
     * this design, there's no setter.
     *
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes()
    {
        // Returns the live map itself. Changes through it are marshalled, and a caller holding it
        // sees later updates.
        return otherAttributes;
    }

}
