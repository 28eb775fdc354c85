/*
 * Handles a page request. On an error-free response it records the page's section and layout
 * template in the shared site context, and in consumption mode sets a Cache-Control header from
 * the section's maxAge properties. Other invokers read these context values, such as the dynamic
 * list invoker (section) and the contributor script invoker (template). finishSiteRequest clears
 * them.
 */
package oracle.stellent.wcm.client.invokers.impl;

import java.io.IOException;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.invokers.SiteRequestInvoker;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.page.PageHandler;
import oracle.stellent.wcm.server.request.page.PageRequest;

public class PageInvoker extends SiteRequestInvoker<PageRequest>
{
	public PageInvoker(RequestContext requestContext, ClientApplication clientApplication) throws ApplicationException
	{
		super(requestContext, clientApplication, PageRequest.class);
	}

	@Override
	protected PageRequest createSiteRequest() 
	{
		return super.createSiteRequest();
	}
	
	@Override
	protected void handleSiteResponse() throws ApplicationException, IOException
	{
		if(!getSiteResponse().hasError())
		{
			// A missing section ID leaves whatever section the context already holds.
			String sectionID = getSiteResponse().getResponseObject(PageHandler.SECTION_ID);
			
			if(sectionID != null)
			{
				SectionNode sectionNode = getSiteContext().getProject().getStructure().getSectionByID(sectionID);
				getSiteContext().setSection(sectionNode);
			}
			
			getSiteContext().setPageTemplate(getSiteResponse().getResponseObject(PageHandler.LAYOUT));
			
			if(getSiteContext().getMode().equals(SiteRequest.Mode.CONSUMPTION))
			{
				applyCacheControl();
			}
		}
		
		super.handleSiteResponse();
	}
	
	protected void applyCacheControl()
	{
		try
		{
			// Property values are used as given, e.g. maxAge 300 yields max-age=300, s-maxage=300,
			// which covers both private and shared caches.
			boolean isPrimary = !getSiteContext().getPageTemplate().isSecondary();
			
			String primaryAge = getSiteContext().getSection().getProperty("maxAge");
			String secondaryAge = getSiteContext().getSection().getProperty("maxAgeSecondary");
						
			String cacheValue = "";
			
			if(isPrimary)
			{
				if(!WCMCommonUtils.isBlankOrNull(primaryAge))
				{
					cacheValue = "max-age=" + primaryAge + ", s-maxage=" + primaryAge;
				}
			}
			else
			{
				// If we're dealing with a secondary page, we'll fall back to the primary
				// age if a secondary one isn't defined
				if(!WCMCommonUtils.isBlankOrNull(secondaryAge))
				{
					cacheValue = "max-age=" + secondaryAge + ", s-maxage=" + secondaryAge;
				}
				else if(!WCMCommonUtils.isBlankOrNull(primaryAge))
				{
					cacheValue = "max-age=" + primaryAge + ", s-maxage=" + primaryAge;
				}
			}
			
			// Default to no-cache
			if(cacheValue.isEmpty())
			{
				cacheValue = "no-cache";
			}
			
			getRequestContext().setHeader("Cache-Control", cacheValue);
		}
		catch(Exception e)
		{
			// A missing template or section throws above and ends here with no-cache. No-cache is
			// also the result when no age is configured.
			getRequestContext().setHeader("Cache-Control", "no-cache");
		}
	}

	@Override
	public void finishSiteRequest()
	{
		super.finishSiteRequest();

		// Cleared after the base finish so that later work in the same context does not see this
		// page's section and template.
		getSiteContext().setSection(null);
		getSiteContext().setPageTemplate(null);
	}
}
