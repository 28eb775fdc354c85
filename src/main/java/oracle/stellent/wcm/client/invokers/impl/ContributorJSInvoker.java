package oracle.stellent.wcm.client.invokers.impl;

import java.io.IOException;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.RequestContextHelper;
import oracle.stellent.wcm.client.SitePathBuilder;
import oracle.stellent.wcm.client.invokers.SiteRequestInvoker;
import oracle.stellent.wcm.client.model.SiteContext;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.contributor.ContributorJSRequest;
import oracle.stellent.wcm.server.request.url.UrlLogic;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * Builds the contributor script request with the root paths the script needs, and records in the
 * site context that the script was included.
 */
public class ContributorJSInvoker extends SiteRequestInvoker<ContributorJSRequest>
{
	public ContributorJSInvoker(RequestContext requestContext, ClientApplication clientApplication) throws ApplicationException
	{
		super(requestContext, clientApplication, ContributorJSRequest.class);
	}

	@Override
	protected ContributorJSRequest createSiteRequest() 
	{
		ContributorJSRequest contributorJSRequest = super.createSiteRequest();
		
		SitePathBuilder pathBuilder = getClientApplication().getSitePathBuilder();

		String consumptionSiteRoot = PathHelper.appendPath(new String[]{getRequestContext().getContextPath(), ""});
		
		// Each root is prefixed with the web context path, so the script gets paths usable from
		// the browser.
		String contributionRoot = pathBuilder.getUrlPath(UrlRequest.UrlRoot.Sites, SiteRequest.Mode.CONTRIBUTOR, null);
		contributionRoot = PathHelper.appendPath(new String[]{getRequestContext().getContextPath(), contributionRoot});
		
		String designRoot = pathBuilder.getUrlPath(UrlRequest.UrlRoot.Sites, SiteRequest.Mode.DESIGNER, null);
		designRoot = PathHelper.appendPath(new String[]{getRequestContext().getContextPath(), designRoot});

		String sitePath = null;
		
		SiteContext ctx = getSiteContext();
		
		// When the path came from the URL, derive the site path from the site URL pattern
		if(ctx.isPathFromUrl())
		{
			String sitePattern = pathBuilder.getUrlPath(UrlRequest.UrlRoot.Site, SiteRequest.Mode.CONSUMPTION, contributorJSRequest.getLocation().getSiteID());
			sitePath = UrlLogic.createUrlWithPattern(contributorJSRequest.getLocation().getUri().getPath(), sitePattern);
		}
		else
		{
			// We have to handle two cases:
			// 1. No mode is specified in the request and consumption mode is in effect
			// 2. A mode is specified so we have to strip it off
			
			// Start with original request path
			String requestURI = RequestContextHelper.getOriginalRequestPath(getRequestContext());

			String segment = PathHelper.getFirstPathSegment(requestURI);
			
			// Strip the first segment unless it resolves to consumption mode
			if (SiteRequest.Mode.getModeFromSegment(segment) != SiteRequest.Mode.CONSUMPTION)
			{
				requestURI = PathHelper.stripFirstSegment(requestURI);
			}
			
			// Finally, use our constructed request path as the site path
			sitePath = requestURI;
		}

		contributorJSRequest.setConsumptionContext(consumptionSiteRoot);
		contributorJSRequest.setContributionContext(contributionRoot);
		contributorJSRequest.setDesignContext(designRoot);
		contributorJSRequest.setSitePath(sitePath);

		// A secondary-page flag is only sent when a page template is known; otherwise the request
		// keeps its default.
		if(getSiteContext().getPageTemplate() != null)	
		{
			contributorJSRequest.setSecondaryPage(getSiteContext().getPageTemplate().isSecondary());
		}
			
		// The proxy path uses this request's own mode and site ID, so each mode gets its own
		// content proxy root.
		String proxyPath = getClientApplication().getSitePathBuilder().getUrlPath(UrlRequest.UrlRoot.IdcContent, contributorJSRequest.getMode(), contributorJSRequest.getLocation().getSiteID());
		proxyPath = PathHelper.appendPath(new String[]{getRequestContext().getContextPath(), proxyPath});
		contributorJSRequest.setIdcProxyPath(proxyPath);
		
		return contributorJSRequest;
	}
	
	@Override
	protected void handleSiteResponse() throws ApplicationException, IOException 
	{
		// Failed responses leave the flag unset, so a later contributable invoker can include the
		// script again.
		if(!getSiteResponse().hasError())
		{
			// Keep track of the fact that the contributor script has been included
			getSiteContext().setScriptIncluded(true);
		}
		
		super.handleSiteResponse();
	}
}
