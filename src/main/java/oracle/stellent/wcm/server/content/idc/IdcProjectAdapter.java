/*
 * Reads a site's project definition from the content server through the Site Studio API and
 * returns it as a UTF-8 stream paired with the site's change monitor token. isProjectUpdated
 * compares that token with the one ProjectFileManager stored at load time, so a different token
 * tells the caller to reload. Both requests use the factory's admin context.
 */
package oracle.stellent.wcm.server.content.idc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.core.idc.impl.SiteStudioApi;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.content.ProjectAdapter;
import oracle.stellent.wcm.server.project.ProjectFileManager;

public abstract class IdcProjectAdapter implements ProjectAdapter
{
	private ILog m_log = LogFactory.getLog(getClass());
	private IdcClientFactory m_idcFactory = null;
	private SiteStudioApi m_siteStudioApi = null;
	
	/**
	 * Hidden default constructor since we always need an IdcClientFactory
	 */
	@SuppressWarnings("unused")
	protected IdcProjectAdapter()
	{
		/* empty */
	}
	
	/**
	 * The factory must be non-null, because its client is taken here to build the SiteStudioApi
	 * used by every request.
	 */
	public IdcProjectAdapter(IdcClientFactory idcFactory)
	{
		this.m_idcFactory = idcFactory;
		
		// set up the Site Studio API
		this.m_siteStudioApi = new SiteStudioApi(this.m_idcFactory.getIdcClientAdapter().getIdcClient());
	}
	
	public IdcClientFactory getIdcFactory()
	{
		return this.m_idcFactory;
	}
	
	public IdcClient getIdcClient()
	{
		return this.getIdcFactory().getIdcClientAdapter().getIdcClient();
	}
	
	public SiteStudioApi getSiteStudioApi()
	{
		return this.m_siteStudioApi;
	}
	
	public ProjectStream loadProject(String siteID) throws IdcClientException, IOException
	{
		try
		{
			DataBinder binder = this.getSiteStudioApi().getSiteDefinition(
				this.getIdcFactory().getAdminContext(), siteID, true);
			String siteXml = binder.getLocal("siteXml");
			// use safe token if null
			String token = binder.getLocal("ssChangeMonitorToken");
			// A missing token becomes empty, which isProjectUpdated treats as blank, so the site
			// keeps being reported as changed until a real token is stored.
			if (token == null)
			{
				token = "";
			}
	        try
	        {
				// UTF-8 is a charset every Java platform must support, so the null return after
				// the catch is reached only if encoding fails.
				return new ProjectStream(new ByteArrayInputStream(siteXml.getBytes("UTF-8")), token);
			}
	        catch (UnsupportedEncodingException exp)
	        { m_log.log("", exp, ILog.Level.ERROR); }
	        return null;
		}
		catch (IdcClientException exp)
		{
			m_log.log(WCMMessages.core_serverapp_projectfile_unable_to_load(
				"SS_GET_SITE_DEFINITION", siteID), ILog.Level.ERROR);
			// The failure is logged with the service name and site ID, then rethrown so
			// ProjectFileManager records it as the site's load error.
			throw exp;
		}
	}
	
	public boolean isProjectUpdated(ProjectFileManager projectManager, String siteID)
		throws IdcClientException
	{
		String oldToken = projectManager.getProjectToken(siteID);
		if (WCMCommonUtils.isBlankOrNull(oldToken))
		{
			return true;
		}
		// Example: a stored token 'a1' against a server token 'a1' gives false; 'b2' or a missing
		// server token gives true.
		DataBinder binder = this.getSiteStudioApi().getSiteChangeMonitorToken(
			this.getIdcFactory().getAdminContext(), siteID);
		String newToken = binder.getLocal("ssChangeMonitorToken");
		return !oldToken.equals(newToken);
	}
}
