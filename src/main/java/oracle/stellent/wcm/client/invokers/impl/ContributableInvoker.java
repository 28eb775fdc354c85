/*
 * Runs the contributor script request ahead of a contributable invoker's own response handling
 * whenever the site context does not yet mark the script as included. The script invoker sets that
 * mark only when its response has no error.
 */
package oracle.stellent.wcm.client.invokers.impl;

import java.io.IOException;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.invokers.SiteRequestInvoker;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.contributor.ContributorJSRequest;

public abstract class ContributableInvoker<T extends SiteRequest> extends SiteRequestInvoker<T>
{
	
	public ContributableInvoker(RequestContext requestContext, ClientApplication clientApplication, Class<T> type) throws ApplicationException
	{
		super(requestContext, clientApplication, type);
	}

	@Override
	protected void handleSiteResponse() throws ApplicationException, IOException 
	{
		if(!getSiteContext().isScriptIncluded())
		{
			// The processor creates an invoker for the given request class, and the cast relies on
			// it returning a ContributorJSInvoker for that class.
			ContributorJSInvoker invoker = (ContributorJSInvoker)getClientApplication().getSiteRequestProcessor().createInvoker(ContributorJSRequest.class, getRequestContext());
			invoker.invokeSiteRequest();
		}
		
		super.handleSiteResponse();
	}
}
