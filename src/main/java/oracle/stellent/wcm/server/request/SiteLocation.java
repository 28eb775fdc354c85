/*
 * Pairs a site ID with the request URI, which is parsed from a string, and optionally keeps the
 * UrlContext the URI came from.
 */
package oracle.stellent.wcm.server.request;

import java.net.URI;
import java.net.URISyntaxException;

import oracle.stellent.wcm.client.model.UrlContext;
import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;

public class SiteLocation	
{
	private static ILog s_log = LogFactory.getLog(SiteLocation.class);
	
	private String m_siteID = null;
	private URI m_uri = null;	
	
	private UrlContext m_urlContext = null;
	
	
	public SiteLocation(String siteID, String uri)
	{		
		m_siteID = siteID;
		try
		{
			// A null uri leaves m_uri null, and SiteRequest.getSiteParameters then falls back to
			// an empty map.
			if (uri != null)
			{
				m_uri = new URI(uri);
			}
		}
		catch(URISyntaxException exp)
		{
			s_log.log(String.format("Error building site URI '%s'", uri), exp, ILog.Level.ERROR);
			// A syntax error, such as a string containing a space like "a b", is logged and
			// rethrown unchecked, so constructors need no throws clause.
			throw new LocalizedRuntimeException(exp);
		}
	}
	
	public SiteLocation(String siteID, UrlContext urlContext)
	{
		// The URI comes from the context's section URI, and a null context gives a null URI.
		this(siteID, (urlContext != null)? urlContext.getSectionURI() : null);
		
		// This is set after the delegated call because this(...) must be the first statement.
		m_urlContext = urlContext;
	}
	
	public UrlContext getUrlContext()
	{
		return m_urlContext;
	}
	
	public String getSiteID() {
		return m_siteID;
	}

	public void setSiteID(String siteID) {
		m_siteID = siteID;
	}

	public URI getUri() {
		return m_uri;
	}
	

	@Override
	public String toString()
	{
		return "[" + m_siteID + ", " + m_uri + "]"; 
	}
}
