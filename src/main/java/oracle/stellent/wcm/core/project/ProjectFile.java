package oracle.stellent.wcm.core.project;

import java.util.Collections;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.stellent.wcm.common.http.HttpUtils;
import oracle.stellent.wcm.common.utils.BeanUtil;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.project.model.ProjectType;
import oracle.stellent.wcm.core.project.structure.SectionTree;

/**
 * In-memory representation of a project file.
 */
public class ProjectFile
{
    /**
     * Configuration key for retrieving the name of the document which defines the default placeholder
     */
    public static final String DEFAULT_PLACEHOLDER_CONFIG = "defaultPlaceholderDefinition";

    /**
     * Configuration key for retrieving the name of the document which defines the secondary placeholder
     */
    public static final String SECONDARY_PLACEHOLDER_CONFIG = "secondaryPlaceholderDefinitionUrl";

    /**
     * Configuration key for retrieving the name of the document which defines the primary placeholder
     */
    public static final String PRIMARY_PLACEHOLDER_CONFIG = "primaryPlaceholderDefinitionUrl";

    public static final String SITE_TYPE = "siteType";

    public static final String ERROR_NODEID = "errorNodeId";

    public static final String SITE_LABEL = "siteLabel";

    public static final String SITEID = "siteId";

    public static final String STRUCTURE = "structure";

    public static final String LAST_MODIFIED = "lastModified";
    /**
     * The site conversion rules document for the site.
     */
    public static final String CONVERSION_RULES = "conversionRules";
    /**
     * The site security groups.
     */
    public static final String SITE_SECURITY = "dSecurityGroup";

    /**
     * The stopped state document name.
     */
    public static final String STOPPED_STATE = "stoppedStateDocName";

    /**
     * The design mode role for the site.
     */
    public static final String DESIGN_MODE_ROLE = "designModeRole";

    /**
     * The setting for allowing creating ready for replication documents
     */
    public static final String SITE_ALLOW_READY_TO_REPLICATE = "siteAllowReadyToReplicate";

    /**
     * The default conversions definition document for the site.
     */
    public static final String DEFAULT_CONVERSION_DEFINITION = "defaultConversionsDefinition";

    public static final String CGIURL = "cgiurl";

    public static final String EXTERNAL = "external";

    /**
     * JAXB object with the loaded data.
     */
    private ProjectType m_projectType = null;

    /**
     * Tree built from data stored in <code>m_projectType</code>.
     */
    private SectionTree m_structure = null;

    /**
     * Stays an immutable empty map unless the constructor parses a primary URL, so lookups on a
     * project without one return null instead of failing.
     */
    private Map<String, String> m_primaryPlaceholderDefinitions = Collections.emptyMap();

    private Map<String, String> m_secondaryPlaceholderDefinitions = Collections.emptyMap();

    /**
     * The constructor never sets this, so it stays null until setChangeMonitorToken is called.
     */
    private String changeMonitorToken;

    /**
     * Creates a new instance of project file from the model type.
     *
     * @param projectType the model JAXB type instance.
     */
    public ProjectFile(ProjectType projectType)
    {
        // projectType must be non-null, because it is dereferenced straight away below.
        m_projectType = projectType;

        // Only a non-blank URL is parsed, and its query parameters become the
        // placeholder-to-document map. A blank or missing URL leaves the empty map in place.
        if (!WCMCommonUtils.isBlankOrNull(m_projectType.getPrimaryPlaceholderDefinitionUrl()))
            m_primaryPlaceholderDefinitions = HttpUtils.createParametersFromQuery(m_projectType.getPrimaryPlaceholderDefinitionUrl());

        if (!WCMCommonUtils.isBlankOrNull(m_projectType.getSecondaryPlaceholderDefinitionUrl()))
            m_secondaryPlaceholderDefinitions = HttpUtils.createParametersFromQuery(m_projectType.getSecondaryPlaceholderDefinitionUrl());

        // The tree is built once here, and getStructure always returns this same instance.
        m_structure = new SectionTree(getProjectType().getSection());
    }

    /**
     * @return the JAXB model.
     */
    public ProjectType getProjectType()
    {
        return m_projectType;
    }

    /**
     * @return the ID of the site.
     */
    public String getSiteId()
    {
        return getProjectType().getSiteId();
    }

    /**
     * @return the sections and pages.
     */
    public SectionTree getStructure()
    {
        return m_structure;
    }

    /**
     * @param placeholder the name of the placeholder
     * @return the name of the placeholder definition document for the given placeholder.
     */
    public String getPrimaryPlaceholderDefinitionName(String placeholder)
    {
        return m_primaryPlaceholderDefinitions.get(placeholder);
    }

    /**
     * @param placeholder the name of the placeholder
     * @return the name of the placeholder definition document for the given placeholder.
     */
    public String getSecondaryPlaceholderDefinitionName(String placeholder)
    {
        return m_secondaryPlaceholderDefinitions.get(placeholder);
    }

    /**
     * The bean getter is tried first. The other-attributes map is read only when that lookup
     * throws NoSuchMethodError. That map is keyed by an unqualified QName, so a namespaced
     * attribute is not found. The result is cast to String, and an absent attribute yields null.
     */
    public String getProperty(String name) throws Exception
    {
        Object value = null;
        try
        {
            value = BeanUtil.getBeanProperty(getProjectType(), name, true);
        }
        catch (NoSuchMethodError exp)
        {
            value = getProjectType().getOtherAttributes().get(new QName(name));
        }
        return (String) value;
    }

    /**
     * A name the bean setter does not accept, reported by false, is stored as an unqualified extra
     * attribute on the project instead.
     */
    public void setProperty(String name, String value) throws Exception
    {
        if (!BeanUtil.setBeanProperty(getProjectType(), name, value, false))
            getProjectType().getOtherAttributes().put(new QName(name), value);
    }

    public String getChangeMonitorToken()
    {
        return changeMonitorToken;
    }

    public void setChangeMonitorToken(String changeMonitorToken)
    {
        this.changeMonitorToken = changeMonitorToken;
    }

}
