package oracle.stellent.wcm.server.request;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.io.FilePath;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.project.ProjectFile;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.core.project.structure.SectionTree;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.cache.LazyLoadingContent;
import oracle.stellent.wcm.server.content.SecurityAdapter;

public class SiteRequestLogic<R extends SiteRequest>
{
	private ILog m_log = LogFactory.getLog(getClass()); 
	private ClientApplication m_clientApplication = null;
		
	public SiteRequestLogic(ClientApplication clientApplication)
	{
		m_clientApplication = clientApplication;
	}	
	
	public ClientApplication getClientApplication()
	{
		return m_clientApplication;
	}

	/**
	 * Validates a request, checking basic properties.
	 * @param siteRequest
	 * @throws SiteRequestException
	 */
	public void validateSiteRequest(R siteRequest)
		throws SiteRequestException
	{
		// Only checks that a location and siteID are present. Whether a project exists for the
		// siteID is checked elsewhere.
		if (siteRequest.getLocation() == null)
		{
			throw new SiteRequestException(WCMMessages.core_command_parameter_not_specified("location"));
		}
		
		if (siteRequest.getLocation().getSiteID() == null)
		{
			throw new SiteRequestException(WCMMessages.core_command_parameter_not_specified("location.siteID"));
		}
	}
	
	
	public void setRequestSiteID(R siteRequest, String siteID)
		throws SiteRequestException
	{
		// A blank or null siteID leaves the request unchanged.
		if (WCMCommonUtils.isBlankOrNull(siteID))
		{
			return;
		}
		
		//
		// A project must exist for the siteID.
		//
		if (getClientApplication().getProjectFileManager().getProjectFile(siteID) == null)
		{			
			throw new SiteRequestException(WCMMessages.core_url_invalid_siteid(siteID));
		}
		
		// The comparison ignores case, so an ID that differs only in case keeps the old ID and the
		// cached objects.
		if (!siteID.equalsIgnoreCase(siteRequest.getLocation().getSiteID()))
		{
			siteRequest.getLocation().setSiteID(siteID);
			// The cached section and project belong to the old site, so they are dropped to force
			// a fresh lookup.
			siteRequest.clearTransientObjects();
		}		
	}
	

	/**
	 * Obtains the current section.  Throws an exception if not
	 * able to resolve the section.  
	 * 
	 * @param siteRequest
	 * @return
	 */
	public SectionNode getSection(SiteRequest siteRequest)
		throws SiteRequestException
	{
		return getSection(siteRequest, true);
	}
	
	/**
	 * Obtains the current section.  
	 * 
	 * @param siteRequest
	 * @return
	 */
	public SectionNode getSection(SiteRequest siteRequest, boolean errorIfNotFound)
		throws SiteRequestException
	{
		// A null result is stored too, but it reads back as not cached, so the lookup repeats on
		// every call.
		SectionNode section = siteRequest.getTransientObject("section");
		if (section == null)
		{
			FilePath filePath = null;
			
			//
			// Obtain the section URI, preferring the urlContext when present.
			//
			if (siteRequest.getLocation().getUrlContext() != null)
			{
				filePath = new FilePath(siteRequest.getLocation().getUrlContext().getSectionURI());
			}
			else
			{
				// Requires a URI when there is no context. With neither one, this throws
				// NullPointerException.
				filePath = new FilePath(siteRequest.getLocation().getUri().getPath());
			}
			
			
			//
			// Obtain the section by path
			//
			section = getStructure(siteRequest).getSectionByPath(filePath.getDirectory());			
			if (errorIfNotFound && (section == null))
			{				
				LocaleMessage msg = WCMMessages.core_site_section_not_found(filePath.getDirectory());				
				// SECTION_NOT_FOUND marks a missing section, so callers can tell it apart from other
				// failures.
				throw new SiteRequestException(msg, ApplicationException.SECTION_NOT_FOUND, null);
			}
			
			siteRequest.setTransientObject("section", section);
		}
		
		return section;
	}
	
	
	/**
	 * Obtains the structure associated with the siteID
	 * within the siteRequest
	 * @param siteRequest
	 * @return the structure of the project
	 */
	public SectionTree getStructure(SiteRequest siteRequest)
		throws SiteRequestException
	{
		return getProject(siteRequest).getStructure();		
	}

	/**
	 * Obtains the project associated with the siteID
	 * within the siteRequest
	 * @param siteRequest
	 * @return the project file of the site
	 */
	public ProjectFile getProject(SiteRequest siteRequest)
		throws SiteRequestException
	{
		return getProject(siteRequest, true);
	}
	
	/**
	 * Obtains the project associated with the siteID
	 * within the siteRequest
	 * @param siteRequest
	 * @return the project file of the site
	 */
	public ProjectFile getProject(SiteRequest siteRequest, boolean errorIfNotFound)
		throws SiteRequestException
	{		
		// Cached under "project". setRequestSiteID clears this entry when the siteID changes.
		ProjectFile project = siteRequest.getTransientObject("project");
		if (project == null)
		{
			String siteID = siteRequest.getLocation().getSiteID();		
			project = getClientApplication().getProjectFileManager().getProjectFile(siteID);
		
			// When errorIfNotFound is false, a missing project returns null instead of throwing.
			if (errorIfNotFound && (project == null))
			{				
				LocaleMessage error = WCMMessages.core_site_no_project_file(siteID);
				throw new SiteRequestException(error);
			}
			
			siteRequest.setTransientObject("project", project);			
		}
		
		return project;
	}

	
	
	/**
	 * If we are not in designer or contributor mode, sections such as contributor only must not be considered.
	 * @param pageRequest the request which contains the request mode
	 * @param section the current section
	 * @return false if we are in consumption mode and the section is a contributor only section or one of its ancestor.
	 */
	public boolean isSectionAvailable(R pageRequest, SectionNode section)
	{
		// In consumption mode, a contributor-only flag on the section or any ancestor hides it. In
		// other modes every section is available. The flag is a string, so only "true" (any case)
		// counts.
		if (!pageRequest.isContributionOrDesignerMode()) 
		{		
			if (Boolean.parseBoolean(section.getModel().getContributorOnly()))
			{				
				return false;
			}
		
			for (SectionNode parent : section.getAncestors())
			{				
				if (Boolean.parseBoolean(parent.getModel().getContributorOnly()))
				{					
					return false;
				}
			}			
		}
		
		return true;
	}
	
	/**
	 * Checks read access to a section through the security adapter.
	 * 
	 * @param pageRequest
	 * @param section
	 * @return
	 * @throws SiteRequestException
	 */
	public boolean checkSecurity(R pageRequest, SectionNode section)
		throws SiteRequestException
	{	     
		try
		{
			int rights = getClientApplication().getProvider().getSecurityAdapter()
						.getAccessRightsForSection(pageRequest.getIdcContext(), section);			
			// Only bit 0 of the rights mask is tested. For example, rights 5 (binary 101) grants
			// access and rights 4 (binary 100) does not.
			return (SecurityAdapter.ACCESS_READ & rights) == SecurityAdapter.ACCESS_READ;
		}
		catch (IdcClientException exp)
		{
			// Logged at DEBUG only. The converted exception carries the original as its cause.
			m_log.log("Unable to check security", exp, ILog.Level.DEBUG);
			throw SiteRequestException.fromException(exp);
		}							
	}
	
	public boolean checkSecurity(R request, LazyLoadingContent content)
		throws SiteRequestException
	{	     
		// Content that is not available is denied without consulting the security adapter.
		if (!content.isAvailable())
		{
			return false;
		}
		
		try
		{
			int rights = getClientApplication().getProvider().getSecurityAdapter()
							.getAccessRights(request.getIdcContext(), content.getMetaBinder());
			
			return (SecurityAdapter.ACCESS_READ & rights) == SecurityAdapter.ACCESS_READ;
		}
		catch (IdcClientException exp)
		{
			m_log.log("Unable to check security", exp, ILog.Level.DEBUG);
			throw SiteRequestException.fromException(exp);
		}							
	}
	
}
