package oracle.stellent.wcm.client.invokers.impl;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.server.request.element.ElementRequest;

/**
 * Loads a contributable element, falling back to the current placeholder's data file.
 */
public class ElementInvoker extends ContributableInvoker<ElementRequest>
{
	public ElementInvoker(RequestContext requestContext, ClientApplication clientApplication) throws ApplicationException
	{
		super(requestContext, clientApplication, ElementRequest.class);
	}

	@Override
	protected ElementRequest createSiteRequest() 
	{
		ElementRequest siteRequest = super.createSiteRequest();
		
		// If the datafile is set in the request, don't bother loading our own instance; without
		// a current placeholder there is none to take
		if(WCMCommonUtils.isBlankOrNull(siteRequest.getDataFile()) && getSiteContext().getPlaceholder() != null)
		{
			siteRequest.setDataFile(getSiteContext().getPlaceholder().getDataFile());
		}
		
		return siteRequest;
	}
}
