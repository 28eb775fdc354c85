/*
 * Carries the parameters of one URL-generation request on top of a SiteRequest: the kind of link,
 * the type-specific url string, an optional target site, the placeholder and data component
 * context used for data pages, and the map from URL root to pattern used as prefixes. Its nested
 * enums name the link kinds and the roots a generated path can be relative to.
 */
package oracle.stellent.wcm.server.request.url;

import java.util.Map;

import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.SiteRequest;

public class UrlRequest extends SiteRequest {

	/**
	 * Appended to a placeholder name to form the query parameter that carries a data page number,
	 * for example "main_dcPageNum".
	 */
	public static final String DC_PAGE_NUM_POSTFIX = "_dcPageNum";

	/**
	 * An enum to define the various types of URL roots.
	 */
	public enum UrlRoot {
		/**
		 * Site paths get the Sites pattern with site context, CS_Absolute paths get the content
		 * server URL, and the other roots get their own pattern.
		 */
		Site, Sites, PublicDir, IdcContent, IdcTemplate, CS_Absolute
	}

	/**
	 * Type of URL to generate.
	 */
	public enum UrlType {
		Resource, Rendition, DCPage, DCResource, Node, Link;

		/**
		 * Matches ignoring case; an unknown or null name returns null, which validation then
		 * reports as a missing type.
		 */
		public static UrlType fromName(String name) {
			for (UrlType type : UrlType.values()) {
				if (type.name().equalsIgnoreCase(name)) {
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * Names the data file by its content ID together with its parameters; building a DC resource
	 * link writes the requested resource into these parameters.
	 */
	public static class DCContext {
		private String m_contentID = null;
		private ContentAdapter.DataFileParams m_dataFileParams = null;

		public DCContext(String contentID, ContentAdapter.DataFileParams dataFileParams) {
			m_contentID = contentID;
			m_dataFileParams = dataFileParams;
		}

		public String getContentID() {
			return m_contentID;
		}

		public ContentAdapter.DataFileParams getDataFileParams() {
			return m_dataFileParams;
		}
	}

	private UrlType m_type = null;
	/**
	 * Holds a page number, file or document name, "docName/renditionName", section ID or path, or
	 * content reference, depending on the type.
	 */
	private String m_url = null;
	private String m_targetSiteID = null;
	private String m_placeholder = null;
	private boolean m_managerPreview = false;
	private Map<UrlRoot, String> m_urlPatterns = null;
	private DCContext m_dcContext = null;

	public UrlRequest(SiteLocation siteLocation) {
		super(siteLocation);
	}

	public UrlRequest(SiteLocation siteLocation, UrlType type, String url) {
		super(siteLocation);
		m_type = type;
		m_url = url;
	}

	public void setType(UrlType type) {
		m_type = type;
	}

	public UrlType getType() {
		return m_type;
	}

	public void setUrl(String url) {
		m_url = url;
	}

	public String getUrl() {
		return m_url;
	}

	public void setManagerPreview(boolean isPreview) {
		m_managerPreview = isPreview;
	}

	public boolean isManagerPreview() {
		return m_managerPreview;
	}

	public void setTargetSiteID(String siteID) {
		m_targetSiteID = siteID;
	}

	public String getTargetSiteID() {
		return m_targetSiteID;
	}

	public void setPlaceholder(String name) {
		m_placeholder = name;
	}

	public String getPlaceholder() {
		return m_placeholder;
	}

	@Override
	public void setUrlPatterns(Map<UrlRoot, String> urlPatterns) {
		m_urlPatterns = urlPatterns;
	}

	@Override
	public Map<UrlRoot, String> getUrlPatterns() {
		// The first read falls back to the base request's patterns and keeps that map for later
		// calls.
		if (m_urlPatterns == null) {
			m_urlPatterns = super.getUrlPatterns();
		}
		return m_urlPatterns;
	}

	public DCContext getDcContext() {
		return m_dcContext;
	}

	public void setDcContext(DCContext dcContext) {
		m_dcContext = dcContext;
	}
}
