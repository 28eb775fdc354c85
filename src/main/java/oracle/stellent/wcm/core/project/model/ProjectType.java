package oracle.stellent.wcm.core.project.model;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>
 * Java class for ProjectType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProjectType", propOrder = {
    "section",
    "customPropertyDefinitions",
    "assetCategories",
    "environmentProperties"
})
public class ProjectType extends JAXBBase
{

    // Because the accessor type is FIELD, JAXB binds the fields themselves, not the getters and
    // setters, so renaming a field changes the XML name unless an explicit name is given. required
    // = true only shapes the schema. Unless a schema is set on the unmarshaller, a document
    // without a section element still reads, leaving this null.
    @XmlElement(required = true)
    protected RootSectionType section;
    // This and the next two fields carry no annotation, yet with FIELD access each still maps to
    // an optional element named after the field, in the package namespace. Each is null when its
    // element is absent. The element order is fixed by propOrder in @XmlType. Adding or renaming
    // an element field means updating propOrder too, or JAXB fails when the context is built.
    protected CustomPropertyDefinitionsType customPropertyDefinitions;
    protected AssetCategoriesType assetCategories;
    protected EnvironmentPropertiesType environmentProperties;
    // The explicit name keeps this attribute spelled PublishAssetTypes with a leading capital,
    // while every other attribute takes its field name as written. Attributes are unqualified by
    // default, so none of them carry the package namespace.
    @XmlAttribute(name = "PublishAssetTypes")
    protected String publishAssetTypes;
    // All attributes here are plain strings. Nothing is parsed, trimmed or checked, so an absent
    // attribute reads as null and any text, including an empty value, is kept exactly as given.
    @XmlAttribute
    protected String defaultConversionsDefinition;
    @XmlAttribute
    protected String defaultPlaceholderDefinition;
    @XmlAttribute
    protected String designModeRole;
    @XmlAttribute
    protected String errorNodeId;
    // Kept as text rather than a boolean, so callers must interpret the value themselves. An
    // absent attribute gives null, not false.
    @XmlAttribute
    protected String external;
    @XmlAttribute
    protected String primaryPlaceholderDefinitionUrl;
    @XmlAttribute
    protected String publishOfferId;
    @XmlAttribute
    protected String secondaryPlaceholderDefinitionUrl;
    @XmlAttribute
    protected String siteAllowPagePublishMarking;
    // siteId and siteLabel are required only in the schema. As with section, a document lacking
    // them still unmarshals without validation and leaves the field null.
    @XmlAttribute(required = true)
    protected String siteId;
    @XmlAttribute(required = true)
    protected String siteLabel;
    @XmlAttribute
    protected String siteLinkFormat;
    @XmlAttribute
    protected String siteLinkFormatHideInContributor;
    @XmlAttribute
    protected String siteLinkFormatHideInDesigner;
    @XmlAttribute
    protected String siteLinkFormatIncludeSiteId;
    @XmlAttribute
    protected String siteShowAccessibilityMenus;
    @XmlAttribute
    protected String siteType;
    @XmlAttribute
    protected String stoppedStateDocName;
    // The XML attribute name is the field name, dDocAccount, not one derived from the accessor
    // getDDocAccount. Renaming the accessors leaves the XML unchanged, and renaming the field
    // breaks it.
    @XmlAttribute
    protected String dDocAccount;
    @XmlAttribute
    protected String dSecurityGroup;
    // The same applies to the three list attributes below: their XML names come from these field
    // names exactly as spelled.
    @XmlAttribute
    protected String xClbraAliasList;
    @XmlAttribute
    protected String xClbraRoleList;
    @XmlAttribute
    protected String xClbraUserList;
    // @XmlAnyAttribute collects every attribute not matched by a field above, keyed by qualified
    // name, and writes them back on marshal. This lets unknown attributes survive a read and write
    // round trip. The map is created with the object and has no setter, so it is never null and
    // callers always share this one instance.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the section property.
     *
     * @return possible object is {@link RootSectionType }
     */
    public RootSectionType getSection()
    {
        // Can be null when the element was absent, despite the schema marking it required.
        return section;
    }

    /**
     * Sets the value of the section property.
     *
     * @param value allowed object is {@link RootSectionType }
     */
    public void setSection(RootSectionType value)
    {
        this.section = value;
    }

    /**
     * Gets the value of the customPropertyDefinitions property.
     *
     * @return possible object is {@link CustomPropertyDefinitionsType }
     */
    public CustomPropertyDefinitionsType getCustomPropertyDefinitions()
    {
        return customPropertyDefinitions;
    }

    /**
     * Sets the value of the customPropertyDefinitions property.
     *
     * @param value allowed object is {@link CustomPropertyDefinitionsType }
     */
    public void setCustomPropertyDefinitions(CustomPropertyDefinitionsType value)
    {
        this.customPropertyDefinitions = value;
    }

    /**
     * Gets the value of the assetCategories property.
     *
     * @return possible object is {@link AssetCategoriesType }
     */
    public AssetCategoriesType getAssetCategories()
    {
        return assetCategories;
    }

    /**
     * Sets the value of the assetCategories property.
     *
     * @param value allowed object is {@link AssetCategoriesType }
     */
    public void setAssetCategories(AssetCategoriesType value)
    {
        this.assetCategories = value;
    }

    /**
     * Gets the value of the environmentProperties property.
     *
     * @return possible object is {@link EnvironmentPropertiesType }
     */
    public EnvironmentPropertiesType getEnvironmentProperties()
    {
        return environmentProperties;
    }

    /**
     * Sets the value of the environmentProperties property.
     *
     * @param value allowed object is {@link EnvironmentPropertiesType }
     */
    public void setEnvironmentProperties(EnvironmentPropertiesType value)
    {
        this.environmentProperties = value;
    }

    /**
     * Gets the value of the publishAssetTypes property.
     *
     * @return possible object is {@link String }
     */
    public String getPublishAssetTypes()
    {
        return publishAssetTypes;
    }

    /**
     * Sets the value of the publishAssetTypes property.
     *
     * @param value allowed object is {@link String }
     */
    public void setPublishAssetTypes(String value)
    {
        this.publishAssetTypes = value;
    }

    /**
     * Gets the value of the defaultConversionsDefinition property.
     *
     * @return possible object is {@link String }
     */
    public String getDefaultConversionsDefinition()
    {
        return defaultConversionsDefinition;
    }

    /**
     * Sets the value of the defaultConversionsDefinition property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDefaultConversionsDefinition(String value)
    {
        this.defaultConversionsDefinition = value;
    }

    /**
     * Gets the value of the defaultPlaceholderDefinition property.
     *
     * @return possible object is {@link String }
     */
    public String getDefaultPlaceholderDefinition()
    {
        return defaultPlaceholderDefinition;
    }

    /**
     * Sets the value of the defaultPlaceholderDefinition property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDefaultPlaceholderDefinition(String value)
    {
        this.defaultPlaceholderDefinition = value;
    }

    /**
     * Gets the value of the designModeRole property.
     *
     * @return possible object is {@link String }
     */
    public String getDesignModeRole()
    {
        return designModeRole;
    }

    /**
     * Sets the value of the designModeRole property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDesignModeRole(String value)
    {
        this.designModeRole = value;
    }

    /**
     * Gets the value of the errorNodeId property.
     *
     * @return possible object is {@link String }
     */
    public String getErrorNodeId()
    {
        return errorNodeId;
    }

    /**
     * Sets the value of the errorNodeId property.
     *
     * @param value allowed object is {@link String }
     */
    public void setErrorNodeId(String value)
    {
        this.errorNodeId = value;
    }

    /**
     * Gets the value of the external property.
     *
     * @return possible object is {@link String }
     */
    public String getExternal()
    {
        return external;
    }

    /**
     * Sets the value of the external property.
     *
     * @param value allowed object is {@link String }
     */
    public void setExternal(String value)
    {
        this.external = value;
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
     * Gets the value of the publishOfferId property.
     *
     * @return possible object is {@link String }
     */
    public String getPublishOfferId()
    {
        return publishOfferId;
    }

    /**
     * Sets the value of the publishOfferId property.
     *
     * @param value allowed object is {@link String }
     */
    public void setPublishOfferId(String value)
    {
        this.publishOfferId = value;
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
     * Gets the value of the siteAllowPagePublishMarking property.
     *
     * @return possible object is {@link String }
     */
    public String getSiteAllowPagePublishMarking()
    {
        return siteAllowPagePublishMarking;
    }

    /**
     * Sets the value of the siteAllowPagePublishMarking property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSiteAllowPagePublishMarking(String value)
    {
        this.siteAllowPagePublishMarking = value;
    }

    /**
     * Gets the value of the siteId property.
     *
     * @return possible object is {@link String }
     */
    public String getSiteId()
    {
        return siteId;
    }

    /**
     * Sets the value of the siteId property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSiteId(String value)
    {
        this.siteId = value;
    }

    /**
     * Gets the value of the siteLabel property.
     *
     * @return possible object is {@link String }
     */
    public String getSiteLabel()
    {
        return siteLabel;
    }

    /**
     * Sets the value of the siteLabel property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSiteLabel(String value)
    {
        this.siteLabel = value;
    }

    /**
     * Gets the value of the siteLinkFormat property.
     *
     * @return possible object is {@link String }
     */
    public String getSiteLinkFormat()
    {
        return siteLinkFormat;
    }

    /**
     * Sets the value of the siteLinkFormat property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSiteLinkFormat(String value)
    {
        this.siteLinkFormat = value;
    }

    /**
     * Gets the value of the siteLinkFormatHideInContributor property.
     *
     * @return possible object is {@link String }
     */
    public String getSiteLinkFormatHideInContributor()
    {
        return siteLinkFormatHideInContributor;
    }

    /**
     * Sets the value of the siteLinkFormatHideInContributor property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSiteLinkFormatHideInContributor(String value)
    {
        this.siteLinkFormatHideInContributor = value;
    }

    /**
     * Gets the value of the siteLinkFormatHideInDesigner property.
     *
     * @return possible object is {@link String }
     */
    public String getSiteLinkFormatHideInDesigner()
    {
        return siteLinkFormatHideInDesigner;
    }

    /**
     * Sets the value of the siteLinkFormatHideInDesigner property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSiteLinkFormatHideInDesigner(String value)
    {
        this.siteLinkFormatHideInDesigner = value;
    }

    /**
     * Gets the value of the siteLinkFormatIncludeSiteId property.
     *
     * @return possible object is {@link String }
     */
    public String getSiteLinkFormatIncludeSiteId()
    {
        return siteLinkFormatIncludeSiteId;
    }

    /**
     * Sets the value of the siteLinkFormatIncludeSiteId property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSiteLinkFormatIncludeSiteId(String value)
    {
        this.siteLinkFormatIncludeSiteId = value;
    }

    /**
     * Gets the value of the siteShowAccessibilityMenus property.
     *
     * @return possible object is {@link String }
     */
    public String getSiteShowAccessibilityMenus()
    {
        return siteShowAccessibilityMenus;
    }

    /**
     * Sets the value of the siteShowAccessibilityMenus property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSiteShowAccessibilityMenus(String value)
    {
        this.siteShowAccessibilityMenus = value;
    }

    /**
     * Gets the value of the siteType property.
     *
     * @return possible object is {@link String }
     */
    public String getSiteType()
    {
        return siteType;
    }

    /**
     * Sets the value of the siteType property.
     *
     * @param value allowed object is {@link String }
     */
    public void setSiteType(String value)
    {
        this.siteType = value;
    }

    /**
     * Gets the value of the stoppedStateDocName property.
     *
     * @return possible object is {@link String }
     */
    public String getStoppedStateDocName()
    {
        return stoppedStateDocName;
    }

    /**
     * Sets the value of the stoppedStateDocName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setStoppedStateDocName(String value)
    {
        this.stoppedStateDocName = value;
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
        // Returns the live map, not a copy. Entries added or removed through it are what gets
        // marshalled.
        return otherAttributes;
    }

}
