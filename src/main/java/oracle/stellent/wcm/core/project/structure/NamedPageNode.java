package oracle.stellent.wcm.core.project.structure;

import javax.xml.namespace.QName;

import oracle.stellent.wcm.common.utils.BeanUtil;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.project.model.PageType;

/**
 * NamedPageNode represents a page section node tied to a specific file.
 *
 */
public class NamedPageNode {

	/** key attribute. */
	public static final String PAGEID = "nodeId";

	/** Display label attribute. */
	public static final String LABEL = "label";

	/** Page name attribute. */
	public static final String URL_PAGENAME = "urlPageName";

	/** Associated node template attribute. */
	public static final String PAGE_TEMPLATE = "pageTemplate";

	/** data associated with page-section. */
	public static final String FLEX_DATA = "flexData";

	/** Associated security group. */
	public static final String SECURITY = "dSecurityGroup";

	/** Is this page included in the navbar. */
	public static final String INCLUDE_IN_NAVIGATION = "active";

	/** Contributor only access attribute. */
	public static final String CONTRIBUTOR_ONLY = "contributorOnly";

	/** Ready to replicate attribute. */
	public static final String READY_TO_REPLICATE = "readyToReplicate";

	/** The section this page belongs to. */
	private SectionNode m_parent = null;

	/**
	 * Backing page model. Every attribute getter and toString read through it, so a null model
	 * makes them throw NullPointerException.
	 */
	private PageType m_model = null;

	/** The full URL path to this page. */
	private String m_urlPath = null;

	/**
	 * The index of this page in the parent section (i.e. its position
	 * relative to the sibling nodes).
	 */
	private int m_index = 0;

	/** Construct at index 0 of the parent section. */
	public NamedPageNode(final PageType pageType,
						final SectionNode parentSection) {
		// Defaults the position to 0, the first slot among the siblings.
		this(pageType, parentSection, 0);
	}

	/**
	 * Construct with the position in the parent section.
	 * @param pageType
	 * @param parentSection
	 * @param parentChildCount
	 */
	public NamedPageNode(final PageType pageType,
						final SectionNode parentSection,
						final int parentChildCount) {
		// The parent is held by reference and is the base getUrlPath builds on. Passing the
		// parent's current child count as parentChildCount places this page after its existing
		// siblings.
		m_parent = parentSection;
		m_model = pageType;
		m_index = parentChildCount;
	}

	/**
	 * @return the model
	 */
	public PageType getModel() {
		return m_model;
	}

	/**
	 * Return the full path URL for this page (ex: /baseUrl/Section/Page)
	 * @return full URL path string.
	 */
	public String getUrlPath() {
		// The path is built once, on the first call while it is unset or blank, and then cached.
		// Later changes to the parent's path or to urlPageName are not picked up. For example,
		// parent "/baseUrl/Section" becomes "/baseUrl/Section/", and urlPageName "Page" then gives
		// "/baseUrl/Section/Page". This needs a non-null parent.
		if (WCMCommonUtils.isBlankOrNull(m_urlPath)) {
			// get full path for parent
			m_urlPath = PathHelper.ensureTrailingSlash(getParent().getUrlPath());

			// add my urlPageName
			m_urlPath += getUrlPageName();
		}
		return m_urlPath;
	}

	/** The parent section containing this page. */
	public SectionNode getParent() {
		return m_parent;
	}

	// ========================================================================
	// Attribute Getters
	// ========================================================================

	/**
	 * @return Page key attribute.
	 */
	public String getNodeID() {
		return getModel().getNodeId();
	}

	/**
	 * @return the urlName.
	 */
	public String getUrlPageName() {
		return getModel().getUrlPageName();
	}

	/**
	 * @return the data associated with the page.
	 */
	public String getFlexData() {
		return getModel().getFlexData();
	}

	/**
	 * @return Page name used for navigation.
	 */
	public String getLabel() {
		return getModel().getLabel();
	}

	@Override
	public String toString() {
		return this.getModel().getLabel();
	}

	/**
	 * Retrieve the value of the named attribute.
	 * @param name - name of attribute
	 * @return the string value of the attribute.
	 */
	public String getProperty(String name) throws Exception {
		Object value = null;

		// capitalize properties
		name = WCMCommonUtils.capitalize(name);

		// The bean property on the model is tried first. Only a NoSuchMethodError sends the lookup
		// to the weakly typed other attributes, keyed by the capitalized name.
		try {
			// Try model object first
			value = BeanUtil.getBeanProperty(getModel(), name, false);
		} catch (NoSuchMethodError exp) {
			// search for other attributes as a weak type
			value = getModel().getOtherAttributes().get(new QName(name));
		}
		// Returns null when nothing is found. A value that is not a String throws
		// ClassCastException.
		return (String) value;
	}

	/**
	 * Assign a new value to the named property.
	 * @param name  - name of the attribute
	 * @param value - new value
	 */
	public void setProperty(String name, String value) throws Exception {
		// capitalize properties
		name = WCMCommonUtils.capitalize(name);

		// When the bean setter reports false, the value goes into the other attributes under the
		// capitalized name, so unknown names are stored rather than dropped.
		if (!BeanUtil.setBeanProperty(getModel(), name, value, false)) {
			// place in the other attribute list
			getModel().getOtherAttributes().put(new QName(name), value);
		}
	}
}
