/*
 * Holds the abstract state of one site request: location, mode, flags, URL patterns, IDC context,
 * retrieval mode, revision, and site parameters parsed lazily from the location's query. A
 * separate transient map caches per-request objects; SiteRequestLogic stores the resolved
 * "project" and "section" there and clears it when the site ID changes. copyRequest shares the
 * abstract state by reference and leaves the destination's transient map alone.
 */
package oracle.stellent.wcm.server.request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.stellent.ridc.IdcContext;
import oracle.stellent.wcm.common.http.HttpUtils;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.RetrievalMode;
import oracle.stellent.wcm.server.request.url.UrlRequest;

public class SiteRequest
{
	public static final String PARAM_FORCE_CONTRIBUTOR = "SSForceContributor"; 
	public static final String PARAM_DESIGN_MODE = "SSDesignMode";
	public static final String PARAM_ALLOW_DESIGN_MODE = "ssDesignModeAllowed";
	public static final String FLAG_PREVIEW_MODE = "isPreview";
	public static final String FLAG_PREVIEW_ID = "previewID";
	public static final String FLAG_SHOW_PLACEHOLDER_PROPERTIES = "showPlaceholderProperties";
	public static final String FLAG_START_REQUEST_THREAD = "startRequestThread";
	
	public enum Mode
	{
		CONSUMPTION(""),
		CONTRIBUTOR("wcm-contrib"),
		DESIGNER("wcm-design");
		
		private String pathSegment = null;
		Mode(String pathSegment)
		{
			this.pathSegment = pathSegment;
		}
		
		public String getPathSegment()
		{
			return this.pathSegment;
		}
		
		public static Mode getModeFromSegment(String segment)
		{
			for (Mode mode : Mode.values())
			{
				// The match ignores case, so "WCM-Design" gives DESIGNER. An unknown segment such
				// as "foo" falls through to CONSUMPTION, and so does "", which matches CONSUMPTION
				// directly. A null segment throws NullPointerException.
				if (segment.equalsIgnoreCase(mode.getPathSegment()))
				{
					return mode;
				}
			}
			
			return Mode.CONSUMPTION;
		}
	}
	
	public enum ContextType
	{
		SERVER,
		SITE, 
		RESOURCES,
		IDC,
		IDC_CGI
	}
	
	/**
	 * This stays null until the first setFlag, and the getters treat null as no flags.
	 */
	private Map<String, String> m_flags = null;	
	private Map<UrlRequest.UrlRoot, String> m_urlPatterns = null;	
	
	private SiteLocation m_location = null;
	private Map<String, String> m_siteParameters = null;
	
	private Mode m_mode = Mode.CONSUMPTION;
	
	private IdcContext m_idcContext = null;	
	private RetrievalMode m_retrievalMode = null;
	private ContentID.Revision m_revision = ContentID.Revision.LatestReleased;
	
	/**
	 * Objects are keyed by name and read back through an unchecked cast. The map is emptied only
	 * by clearTransientObjects and is never copied by copyRequest.
	 */
	private transient Map<String, Object> m_transientObjects = new HashMap<String, Object>();

	
	public SiteRequest(SiteLocation location)
	{
		m_location = location;
		if (m_location == null)
		{
			// A null location becomes one with a null site ID and "/" as the URI, so a new request
			// always has a location. SiteIDValidationFilter can later fill in the site ID.
			m_location = new SiteLocation(null, "/");
		}
	}
	
	
	/**
	 * Copies important abstract elements from one request to another.  This still provides
	 * a shallow copy, but leaves out non-abstract (transient) data.
	 * @param source
	 * @param destination
	 */
	public static void copyRequest(SiteRequest source, SiteRequest destination)
	{		
		// These are reference copies, so both requests share the same location, flag map and
		// parameter map. For example, setSiteID on one request's location changes the other's. If
		// the source has no flags yet, each request creates its own map on its first setFlag.
		destination.m_flags = source.m_flags;
		destination.m_urlPatterns = source.m_urlPatterns;
		destination.m_location = source.m_location;
		destination.m_siteParameters = source.m_siteParameters;
		destination.m_mode = source.m_mode;
		destination.m_idcContext = source.m_idcContext;
		destination.m_retrievalMode= source.m_retrievalMode;
		destination.m_revision = source.m_revision;
	}

	public SiteLocation getLocation()
	{
		return m_location;
	}	
	
	public void setLocation(SiteLocation location)
	{
		// The cached parameter map is dropped, not emptied in place, so getSiteParameters parses
		// the new location's query. Any request sharing the old map through copyRequest keeps it.
		m_location = location;
		if (m_siteParameters != null)
		{
			m_siteParameters = null;
		}
	}
	
	public RetrievalMode getRetrievalMode()
	{
		return m_retrievalMode;
	}
	
	public void setRetrievalMode(RetrievalMode retrievalMode)
	{
		this.m_retrievalMode = retrievalMode;
	}
	
	
	public ContentID.Revision getRevision()
	{
		return m_revision;
	}
	
	public void setRevision(ContentID.Revision revision)
	{
		this.m_revision = revision;
	}
	
	public Map<String, String> getSiteParameters()
	{
		if (m_siteParameters == null)
		{
			if (m_location.getUri() != null)
			{
				// The query is parsed only once and cached until setLocation. For example,
				// "/site/page.htm?a=1" gives the query "a=1".
				m_siteParameters = HttpUtils.createParametersFromQuery(m_location.getUri().getQuery());
			}
			else
			{
				// Without a URI an empty map is cached, and it can still take entries.
				m_siteParameters = new HashMap<String, String>(2);
			}
		}
		
		return m_siteParameters;
	}
		
	
	public IdcContext getIdcContext()
	{
		return m_idcContext;
	}
	
	public void setIdcContext(IdcContext idcContext)
	{
		m_idcContext = idcContext;
	}
	
	public String getFlag(String name)
	{
		return (m_flags != null)? m_flags.get(name) : null;
	}
	
	public void setFlag(String name, String value)
	{
		if (m_flags == null)
		{
			m_flags = new HashMap<String, String>(2);
		}
			
		m_flags.put(name, value);
	}	
	
	public Set<String> getFlagNames()
	{
		// When flags exist, this returns the map's live key view, so later setFlag calls show up
		// in it. Otherwise it returns an immutable empty set.
		return (m_flags != null)? m_flags.keySet() : Collections.<String>emptySet();
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getTransientObject(String name)
	{
		// The cast is not checked here, so asking for the wrong type fails with ClassCastException
		// where the caller assigns the result.
		return (T)m_transientObjects.get(name);		
	}
	
	public void setTransientObject(String name, Object value)
	{
		m_transientObjects.put(name, value);
	}
	
	public void clearTransientObjects()
	{
		m_transientObjects.clear();
	}
		
	/**
	 * Returns the mode of the request.  Default mode is consumption.
	 * @return
	 */
	public Mode getMode()
	{	
		return m_mode;
	}
	
	
	public void setMode(Mode mode)
	{
		this.m_mode = mode;
	}
	
	/**
	 * Returns true when the request is in contribution or designer mode,
	 * i.e. not in consumption mode.
	 * @return
	 */
	public boolean isContributionOrDesignerMode()
	{
		// This is true for both CONTRIBUTOR and DESIGNER.
		return getMode() != Mode.CONSUMPTION;
	}
	
	public boolean isDesignerMode()
	{
		return getMode() == Mode.DESIGNER;
	}
	
	public boolean isContributorMode()
	{
		return getMode() == Mode.CONTRIBUTOR;
	}
	
	public boolean isConsumptionMode()
	{
		return getMode() == Mode.CONSUMPTION;
	}

	public Map<UrlRequest.UrlRoot, String> getUrlPatterns()
	{
		if (m_urlPatterns == null)
		{
			// An immutable empty map replaces null, including after setUrlPatterns(null), so
			// callers never see null.
			m_urlPatterns = Collections.emptyMap();
		}
		
		return m_urlPatterns;
	}

	public void setUrlPatterns(Map<UrlRequest.UrlRoot, String> urlPatterns)
	{
		this.m_urlPatterns = urlPatterns;
	}
	
	
	
}
