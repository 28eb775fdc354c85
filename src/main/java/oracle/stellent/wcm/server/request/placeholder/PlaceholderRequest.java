/*
 * Carries the parameters of one placeholder on a page request, which PlaceholderLogic reads to
 * build the placeholder and its definition. Values left null keep what the page template, project
 * or data file supply; values set here win and are marked with origin Tag.
 */
package oracle.stellent.wcm.server.request.placeholder;

import oracle.stellent.wcm.core.definition.placeholder.PlaceholderDefinition;
import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.page.PageRequest;

public class PlaceholderRequest extends PageRequest {
	/**
	 * Template name given to a static placeholder that ends up with no template.
	 */
	public static final String INLINE_TEMPLATE = "//inline";
	
	/**
	 * Must be non-blank, or validation fails; it selects the template's placeholder and is
	 * compared with a secondary template's replaceable region.
	 */
	private String m_name = null;
	private String m_template = null;				// Specified template
	/**
	 * When non-null, replaces any data file taken from the URL or the template.
	 */
	private String m_dataFile = null;				// Specified data file location
	private String m_placeholderContentID = null;	// Specified placeholder definition to load
	private String m_regionDefinition = null;
	/**
	 * One action key per character, applied only in contribution or designer mode; "ab" splits
	 * into keys a and b, and only keys in just one of this set or the definition's actions get
	 * re-evaluated.
	 */
	private String m_actions = null;
	/**
	 * Merged into a copy of the loaded definition, so the cached one stays unchanged.
	 */
	private PlaceholderDefinition m_placeholderDefinition = null;
	private String m_idcProxyPath = null;
	/**
	 * When true, the switch-data-file and remove-association actions are dropped.
	 */
	private boolean staticPlaceholder = false;
	private boolean inlineRefresh = true;
	private String width = null;
	private String height = null;

	public PlaceholderRequest(SiteLocation siteLocation) {
		super(siteLocation);
	}

	public PlaceholderRequest(SiteLocation siteLocation, String name) {
		super(siteLocation);

		m_name = name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public void setTemplate(String template) {
		m_template = template;
	}

	public String getTemplate() {
		return m_template;
	}

	public void setDataFile(String dataFile) {
		m_dataFile = dataFile;
	}

	public String getDataFile() {
		return m_dataFile;
	}
	
	public boolean isStaticPlaceholder() {
		return staticPlaceholder;
	}
	
	public void setStaticPlaceholder(boolean staticPlaceholder) {
		this.staticPlaceholder = staticPlaceholder;
	}
	
	public void setPlaceholderContentID(String placeholderContentID) {
		m_placeholderContentID = placeholderContentID;
	}

	public String getPlaceholderContentID() {
		return m_placeholderContentID;
	}
	
	public String getRegionDefinition() {
		return m_regionDefinition;
	}
	public void setRegionDefinition(String regionDefinition) {
		m_regionDefinition = regionDefinition;
	}
	
	public void setActions(String actions) {
		m_actions = actions;
	}

	public String getActions() {
		return m_actions;
	}
	
	public void setPlaceholderDefinition(PlaceholderDefinition placeholderDefinition) {
		m_placeholderDefinition = placeholderDefinition;
	}
	
	public PlaceholderDefinition getPlaceholderDefinition() {
		return m_placeholderDefinition;
	}
	
	public void setIdcProxyPath(String idcContextPath) {
		m_idcProxyPath = idcContextPath;
	}
	
	public String getIdcProxyPath() {
		return m_idcProxyPath;
	}

	/**
	 * @return the inlineRefresh
	 */
	public boolean isInlineRefresh() {
		return inlineRefresh;
	}

	/**
	 * @param inlineRefresh the inlineRefresh to set
	 */
	public void setInlineRefresh(boolean inlineRefresh) {
		this.inlineRefresh = inlineRefresh;
	}

	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}
}
