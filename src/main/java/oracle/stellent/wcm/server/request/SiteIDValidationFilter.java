/*
 * Checks a site request's site ID against the configured sites before the request is handled. It
 * returns null so processing can continue, or an error response that ends it, as SiteRequestFilter
 * describes. A missing site ID is filled in with the first available one and written into the
 * request's location. The filter then requires a project file for that ID.
 */
package oracle.stellent.wcm.server.request;

import java.util.Set;

import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

public class SiteIDValidationFilter
	implements SiteRequestFilter
{
	private ClientApplication m_clientApplication = null;
		
	public SiteIDValidationFilter(ClientApplication clientApplication)
	{
		m_clientApplication = clientApplication;
	}
	
	@Override
	public SiteResponse processFilter(SiteRequest siteRequest)
	{
		Set<String> siteIDSet = m_clientApplication.getProjectFileManager().getAvailableSiteIDs();
		// With no sites configured, no ID can be chosen or validated, so the request fails at
		// once.
		if (siteIDSet.isEmpty())
		{			
			SiteResponse siteResponse = new SiteResponse();
			siteResponse.setError(new SiteRequestException(WCMMessages.core_site_no_sites_configured()));
			return siteResponse;
		}
		
		
		String currentSiteID = siteRequest.getLocation().getSiteID();
		if (currentSiteID == null)
		{
			// The ID chosen is whichever one the set's iterator yields first, so its order decides
			// the default site.
			currentSiteID = siteIDSet.iterator().next();
			siteRequest.getLocation().setSiteID(currentSiteID);
		}
		
		//
		// Validate the current siteID property -- does a valid project exist?
		//
		if (m_clientApplication.getProjectFileManager().getProjectFile(currentSiteID) == null)
		{
			Exception projectError = m_clientApplication.getProjectFileManager().getProjectError(currentSiteID);
			LocaleMessage projectErrorMsg;
			// A recorded project error means the site exists but its project failed, and that
			// error becomes the cause. Otherwise the ID is reported as invalid with a null cause.
			if (projectError != null)
			{
				projectErrorMsg = WCMMessages.core_site_no_project_file(currentSiteID);				
			}
			else
			{
				projectErrorMsg = WCMMessages.core_site_invalid_site_id(currentSiteID);
			}
			
			SiteResponse siteResponse = new SiteResponse();			
			siteResponse.setError(new SiteRequestException(projectErrorMsg, projectError));
			return siteResponse;
		}
		
		return null;
	}

}
