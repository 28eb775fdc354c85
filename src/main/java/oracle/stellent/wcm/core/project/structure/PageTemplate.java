package oracle.stellent.wcm.core.project.structure;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * PageTemplate: representation of a site template file.
 **/
public class PageTemplate {

	/** The default template to render when the user does not define a layout. */
	public static final String DEFAULT_LAYOUT = "index";

	/** The local or dynamic relative path of the template. **/
	private String m_template = null;

	/**
	 * A map of section file placeholders containing the populated file entry
	 * models. The key value is the name of the placeholder.
	 */
	private Map<String, Placeholder> m_placeholders = null;

	/**
	 * A map of the placeholder names and the names of the placeholder
	 * definitions represented in the layout.
	 */
	private Map<String, String> m_placeholderDefinitionMap = null;

	/** Is this template used as a secondary template. */
	private boolean isSecondary = false;

	/** The replaceable region for this page template. */
	private String m_replaceableRegion = null;

	/** Additional parameters passed to the template. */
	private String urlParam = null;

	/**
	 * Construct with the template URL only.
	 * 
	 * @param template
	 *            - URL of template file.
	 */
	public PageTemplate(String template) {
		m_template = template;
	}

	/**
	 * Construct with all template dependencies.
	 * 
	 * @param template
	 *            - URL of template file.
	 */
	public PageTemplate(String template, Map<String, Placeholder> placeholders) {
		this(template);
		// The caller's map is kept as is, not copied, so changes made through either side are seen
		// by both. A null map is replaced with an empty one on first access.
		m_placeholders = placeholders;
	}

	/**
	 * Construct with all template dependencies including template parameter.
	 * 
	 * @param template
	 *            - URL of template file.
	 */
	public PageTemplate(String template, Map<String, Placeholder> placeholders,
			String query) {
		this(template, placeholders);
		setUrlParam(query);
	}

	/** Shallow copy constructor */
	public PageTemplate(PageTemplate pageTemplate) {
		// Delegating to the one-argument constructor leaves both maps null, so the getters below
		// create fresh maps for this copy. Placeholder objects are shared with the source, not
		// cloned.
		this(pageTemplate.getTemplate());

		// copy page template data
		this.setUrlParam(pageTemplate.getUrlParam());
		this.setSecondary(pageTemplate.isSecondary());
		this.setReplaceableRegion(pageTemplate.getReplaceableRegion());

		// copy template dependencies
		this.getPlaceholders().putAll(pageTemplate.getPlaceholders());
		// The definition map is copied into its own map as well. Its entries are immutable
		// Strings, so the two templates stay independent here.
		this.getPlaceholderDefinitions().putAll(
				pageTemplate.getPlaceholderDefinitions());
	}

	/**
	 * Is this a local file reference (or externally hosted)
	 * 
	 * @return true is this is a file is hosted in the local project folder
	 */
	public boolean isLocal() {
		// Locality is decided by SectionTree.isLocalFile on the template path alone.
		return SectionTree.isLocalFile(getTemplate());
	}

	/**
	 * Template URL, relative to project base, or an external reference.
	 * 
	 * @return the local or dynamic path.
	 */
	public String getTemplate() {
		return m_template;
	}

	/**
	 * Assign a new template URL, relative to project base, or an external
	 * reference.
	 * 
	 * @param template
	 *            - file in the project folder, or dynamic URL.
	 */
	public void setTemplate(String template) {
		m_template = template;
	}

	/**
	 * Is this template model represent a secondary layout or the primary
	 * template.
	 * 
	 * @return the isSecondary flag
	 */
	public boolean isSecondary() {
		return isSecondary;
	}

	/**
	 * Assign the isSecondary flag.
	 * 
	 * @param b
	 */
	public void setSecondary(boolean b) {
		isSecondary = b;
	}

	/**
	 * Is this template used as the primary page template.
	 * 
	 * @return !isSecondary
	 */
	public boolean isPrimary() {
		return !isSecondary;
	}

	/**
	 * Assign the isSecondary flag (the opposite of isPrimary).
	 * 
	 * @param b
	 */
	public void setPrimary(boolean b) {
		// isPrimary and isSecondary are one flag inverted, so setPrimary(true) is the same as
		// setSecondary(false). A new template starts as primary.
		isSecondary = !b;
	}

	/**
	 * @return the replaceableRegion for this page template.
	 */
	public String getReplaceableRegion() {
		return m_replaceableRegion;
	}

	/**
	 * The replaceable region for this primary/secondary page template.
	 * 
	 * @param replaceableRegion
	 *            the replaceableRegion to page template.
	 */
	public void setReplaceableRegion(String replaceableRegion) {
		m_replaceableRegion = replaceableRegion;
	}

	/**
	 * Map of esf placeholders within the template.
	 * 
	 * @return the placeholder map
	 */
	public Map<String, Placeholder> getPlaceholders() {
		// Created lazily so this never returns null, and callers can add placeholders to a
		// template built without any.
		if (m_placeholders == null) {
			m_placeholders = new HashMap<String, Placeholder>();
		}
		return m_placeholders;
	}

	/**
	 * Retrieve the named placeholder.
	 * 
	 * @return the placeholder object if defined by the template.
	 */
	public Placeholder getPlaceholder(String name) {
		return getPlaceholders().get(name);
	}

	/**
	 * Get the unique placeholder names for this template.
	 * 
	 * @return a set of the unique placeholder names.
	 */
	public Collection<String> getPlaceholderNames() {
		// Returns a fresh set. Adding or removing names here does not change the template's
		// placeholders.
		Set<String> contentNames = new HashSet<String>();
		contentNames.addAll(getPlaceholders().keySet());
		return contentNames;
	}

	/**
	 * Return the template placeholder definition map.
	 * 
	 * @return the placeholder definition map.
	 */
	public Map<String, String> getPlaceholderDefinitions() {
		if (m_placeholderDefinitionMap == null) {
			m_placeholderDefinitionMap = new HashMap<String, String>();
		}
		return m_placeholderDefinitionMap;
	}

	/**
	 * Retrieve the definition name associated with the placeholder.
	 * 
	 * @return the definition name.
	 */
	public String getPlaceholderDefinitionName(String placeholderName) {
		String value = null;
		// Unlike getPlaceholderDefinitions, this does not create the map. It returns null when no
		// map is set or the name is absent.
		if (m_placeholderDefinitionMap != null) {
			value = m_placeholderDefinitionMap.get(placeholderName);
		}
		return value;
	}

	/**
	 * Assign the placeholder definition map - A map of the placeholder names
	 * and the names of the placeholder definitions represented in the layout.
	 * 
	 * @param placeholderDefinitionMap
	 */
	public void setPlaceholderDefinitionMap(
			final Map<String, String> placeholderDefinitionMap) {
		// The map is stored by reference. A null argument means the next getPlaceholderDefinitions
		// call creates an empty map.
		m_placeholderDefinitionMap = placeholderDefinitionMap;
	}

	@Override
	public String toString() {
		// Returns null when the template was constructed with null.
		return m_template;
	}

	public String getUrlParam() {
		return urlParam;
	}

	public void setUrlParam(String urlParam) {
		this.urlParam = urlParam;
	}
}
