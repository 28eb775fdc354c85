package oracle.stellent.wcm.core.project.structure;

import java.util.HashMap;
import java.util.Map;

import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.definition.placeholder.PlaceholderDefinition;

/**
 * Placeholder represents the definition required to render a placeholder within
 * a template page.
 */
public class Placeholder implements Cloneable {

	/** Enumeration of origins. */
	public enum Origin {
		/**
		 * Each *Origin field holds one of these to record where its matching value came from. Only
		 * the region definition origin has a default (Metadata); the others start null.
		 */
		Tag, 
		Node, 
		Site, 
		Default, 
		Env, 
		PC, 
		Metadata, 
		Url, 
		Inline
	}

	/** Map of named properties. */
	protected Map<String, String> m_properties = null;

	/** The name of this placeholder (null for default placeholder). */
	private String m_name = null;

	/** The template file drive path of the placeholder. */
	private String m_template = null;
	/** The origin of the template file drive path of the placeholder. */
	private Origin m_templateOrigin = null;

	/** The template file mime-type. */
	private String m_templateType = null;

	// sub-resource file
	/** The esf optional placeholder source override (ex: data file). */
	private String m_dataFile = null;
	/** The origin of the optional data file. */
	private Origin m_dataFileOrigin = null;

	// placeholder definition
	/** The placeholder definition to render esf templates. */
	private String m_placeholderDefinition = null;
	/** The origin of the optional placeholder definition. */
	private Origin m_placeholderDefinitionOrigin = null;
	/** The placeholder definition object. */
	private PlaceholderDefinition m_definitionObject = null;

	// region definition
	/** The region definition to render the template. */
	private String m_regionDefinition = null;
	/** The origin of the optional region definition. Defaults to Metadata. */
	private Origin m_regionDefinitionOrigin = Origin.Metadata;

	/**
	 * indicates that the last placeholder physical file is a native document.
	 */
	private boolean m_nativeDocument = false;

	/** Default constructor. */
	public Placeholder() {
		// All fields stay null except the region definition origin (Metadata) and the native
		// document flag (false). A null name makes this the default placeholder rather than a
		// region.
		super();
	}

	/**
	 * Construct with known name, template and dataFile.
	 * 
	 * @param name
	 *            - name of this placeholder
	 * @param template
	 *            - template file
	 * @param dataFile
	 *            - data file
	 */
	public Placeholder(final String name, final String template,
			final String dataFile) {
		super();
		// The template and data file origins stay null here and must be set separately.
		m_name = name;
		m_template = template;
		m_dataFile = dataFile;
	}

	/**
	 * Retrieve generic properties.
	 * 
	 * @return properties map.
	 */
	public Map<String, String> getProperties() {
		// Created lazily, so getProperty on a fresh placeholder returns null instead of failing. A
		// clone of a placeholder that never created the map also keeps a null map.
		if (m_properties == null) {
			m_properties = new HashMap<String, String>();
		}
		return m_properties;
	}

	/**
	 * @param name
	 *            the property name
	 * @return the property value
	 */
	public String getProperty(final String name) {
		return getProperties().get(name);
	}

	/**
	 * @param name
	 *            the property name
	 * @param value
	 *            the property value to set
	 */
	public void setProperty(final String name, final String value) {
		getProperties().put(name, value);
	}

	public String getName() {
		return m_name;
	}

	/**
	 * Assign the placeholder name.
	 * 
	 * @param name
	 */
	public void setName(final String name) {
		m_name = name;
	}

	/**
	 * @return the template
	 */
	public String getTemplate() {
		return m_template;
	}

	/**
	 * @param template
	 *            the template to set
	 */
	public void setTemplate(final String template) {
		m_template = template;
	}

	/**
	 * @return the template type
	 */
	public String getTemplateType() {
		return m_templateType;
	}

	/**
	 * @param templateType
	 *            the template type to set
	 */
	public void setTemplateType(final String templateType) {
		m_templateType = templateType;
	}

	/**
	 * @return the template origin
	 */
	public Origin getTemplateOrigin() {
		return m_templateOrigin;
	}

	/**
	 * @param templateOrigin
	 *            the template origin to set
	 */
	public void setTemplateOrigin(final Origin templateOrigin) {
		m_templateOrigin = templateOrigin;
	}

	/**
	 * @return the internal named definition template override (ex:
	 *         DES-PlaceholderDefinition)
	 */
	public String getPlaceholderDefinition() {
		return m_placeholderDefinition;
	}

	/**
	 * @param placeholderDefinition
	 *            the simple-named placeholder definition
	 */
	public void setPlaceholderDefinition(
			final String placeholderDefinition) {
		m_placeholderDefinition = placeholderDefinition;
	}

	/**
	 * @return the origin of the placeholder-definition override
	 */
	public Origin getPlaceholderDefinitionOrigin() {
		return m_placeholderDefinitionOrigin;
	}

	/**
	 * @param placeholderDefinitionOrigin
	 *            the origin of the placeholder-definition override.
	 */
	public void setPlaceholderDefinitionOrigin(
			final Origin placeholderDefinitionOrigin) {
		m_placeholderDefinitionOrigin = placeholderDefinitionOrigin;
	}

	/**
	 * @return the definitionObject
	 */
	public PlaceholderDefinition getDefinitionObject() {
		return m_definitionObject;
	}

	/**
	 * Assign definition object for this instance.
	 * 
	 * @param definitionObject
	 *            the definitionObject to set
	 */
	public void setDefinitionObject(
			final PlaceholderDefinition definitionObject) {
		m_definitionObject = definitionObject;
	}

	/**
	 * Placeholder is only a region container when the name is defined.
	 * 
	 * @return true is placeholder is a placeholder region container (not just
	 *         the default definition)
	 */
	public boolean isPlaceholderRegion() {
		// A name that isBlankOrNull accepts (null, empty or blank) marks the default definition.
		// Any other name makes this a region container.
		return !WCMCommonUtils.isBlankOrNull(getName());
	}

	/**
	 * @return the data file
	 */
	public String getDataFile() {
		return m_dataFile;
	}

	/**
	 * @param dataFile
	 *            the data file to set
	 */
	public void setDataFile(final String dataFile) {
		m_dataFile = dataFile;
	}

	/**
	 * @return the data file origin
	 */
	public Origin getDataFileOrigin() {
		return m_dataFileOrigin;
	}

	/**
	 * @param dataFileOrigin
	 *            the data file origin to set
	 */
	public void setDataFileOrigin(final Origin dataFileOrigin) {
		m_dataFileOrigin = dataFileOrigin;
	}

	/**
	 * Region definition override template.
	 * 
	 * @return the regionDefinition
	 */
	public String getRegionDefinition() {
		return m_regionDefinition;
	}

	/**
	 * @param regionDefinition
	 *            the regionDefinition to set
	 */
	public void setRegionDefinition(final String regionDefinition) {
		m_regionDefinition = regionDefinition;
	}

	/**
	 * @return the origin of the region definition override
	 */
	public Origin getRegionDefinitionOrigin() {
		return m_regionDefinitionOrigin;
	}

	/**
	 * @param regionDefinitionOrigin
	 *            the origin of the region definition override
	 */
	public void setRegionDefinitionOrigin(
			final Origin regionDefinitionOrigin) {
		m_regionDefinitionOrigin = regionDefinitionOrigin;
	}

	/**
	 * @return the native Doc flag
	 */
	public boolean isNativeDocument() {
		return m_nativeDocument;
	}

	/**
	 * @param nativeDocument
	 *            the native doc flag
	 */
	public void setNativeDocument(final boolean nativeDocument) {
		m_nativeDocument = nativeDocument;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The template part is always written, printing 'null' when unset. The other parts are
		// appended only when non-null. For example, template "a" with dataFile "b" gives
		// "template: 'a'; dataFile: 'b'".
		sb.append(String.format("template: '%s'", getTemplate()));
		if (getDataFile() != null) {
			sb.append(String.format("; dataFile: '%s'", getDataFile()));
		}
		if (getPlaceholderDefinition() != null) {
			sb.append(String.format("; placeholderDefinition: '%s'",
					getPlaceholderDefinition()));
		}
		if (getRegionDefinition() != null) {
			sb.append(String.format("; regionDefinition: '%s'",
					getRegionDefinition()));
		}
		return sb.toString();
	}

	/**
	 * Provide cloned object instance.
	 * 
	 * @return the cloned object.
	 */
	@Override
	public Placeholder clone() {

		Placeholder placeholderImpl = null;

		try {

			// Object.clone copies fields shallowly, so the Strings, the origins and the definition
			// object are shared with the original.
			placeholderImpl = (Placeholder) super.clone();

			// clone property map
			if (this.m_properties != null) {
				// The properties map gets its own copy, so setProperty on the clone leaves the
				// original untouched. Keys and values are immutable Strings, so copying the
				// entries is enough.
				Map<String, String> copy = new HashMap<String, String>(
						this.m_properties.size());
				copy.putAll(this.m_properties);
				placeholderImpl.m_properties = copy;
			}

			return placeholderImpl;
		}

		catch (CloneNotSupportedException exp) {
			// Because this class implements Cloneable, super.clone does not throw here. The catch
			// only satisfies the checked exception by rethrowing it unchecked.
			throw new LocalizedRuntimeException(exp);
		}
	}
}
