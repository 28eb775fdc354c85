/*
 * Requests a placeholder and makes it the site context's current placeholder while the response is
 * handled, so nested element, data file and dynamic list invokers read it. finishSiteRequest
 * restores the placeholder that was current before, which lets placeholders nest.
 */
package oracle.stellent.wcm.client.invokers.impl;

import java.io.IOException;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.core.project.structure.Placeholder;
import oracle.stellent.wcm.server.request.placeholder.PlaceholderHandler;
import oracle.stellent.wcm.server.request.placeholder.PlaceholderRequest;
import oracle.stellent.wcm.server.request.url.UrlRequest;

public class PlaceholderInvoker extends ContributableInvoker<PlaceholderRequest>
{
	/**
	 * Saved per invoker instance in handleSiteResponse; if that method never runs, finish restores
	 * null.
	 */
	private Placeholder m_previousPlaceholder = null;

	public PlaceholderInvoker(RequestContext requestContext, ClientApplication clientApplication) throws ApplicationException
	{
		super(requestContext, clientApplication, PlaceholderRequest.class);

		// Response errors are not propagated from this invoker
		setPropagateResponseErrors(false);
	}

	@Override
	protected PlaceholderRequest createSiteRequest() 
	{
		PlaceholderRequest placeholderRequest = super.createSiteRequest();
				
		// The content proxy path depends on the request's mode and site and is prefixed with the
		// web application's context path.
		String proxyPath = getClientApplication().getSitePathBuilder().getUrlPath(UrlRequest.UrlRoot.IdcContent, placeholderRequest.getMode(), placeholderRequest.getLocation().getSiteID());
		proxyPath = PathHelper.appendPath(new String[]{getRequestContext().getContextPath(), proxyPath});
		placeholderRequest.setIdcProxyPath(proxyPath);

		return placeholderRequest;
	}
	
	@Override
	protected void handleSiteResponse() throws ApplicationException, IOException
	{
		m_previousPlaceholder = getSiteContext().getPlaceholder();
		// Swapped in before the base handling, so anything that handling triggers already sees the
		// new placeholder.
		getSiteContext().setPlaceholder(getSiteResponse().getResponseObject(PlaceholderHandler.PLACEHOLDER));
		
		super.handleSiteResponse();
	}
	
	@Override
	protected void finishSiteRequest()
	{
		super.finishSiteRequest();
		
		getSiteContext().setPlaceholder(m_previousPlaceholder);
	}
}
