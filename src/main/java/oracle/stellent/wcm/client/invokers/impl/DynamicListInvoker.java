/*
 * Requests a dynamic list scoped to the current placeholder's data file and the current section,
 * and exposes the data binder stored in the response as the invoker's var object.
 */
package oracle.stellent.wcm.client.invokers.impl;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.model.SiteContext;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.server.request.dynamicList.DynamicListHandler;
import oracle.stellent.wcm.server.request.dynamicList.DynamicListRequest;

public class DynamicListInvoker extends VarInvoker<DynamicListRequest> 
{
	public DynamicListInvoker(RequestContext requestContext, ClientApplication clientApplication) 
		throws ApplicationException 
	{
		super(requestContext, clientApplication, DynamicListRequest.class);
	}

	@Override
	protected DynamicListRequest createSiteRequest() 
	{
		DynamicListRequest request = super.createSiteRequest();
		
		SiteContext siteContext = getSiteContext();
		// Without a current placeholder or section, those request fields keep whatever the base
		// request setup gave them. Only the section's ID is sent.
		if(siteContext.getPlaceholder() != null) 
		{
			request.setDataFile(siteContext.getPlaceholder().getDataFile());
			request.setPlaceholderName(siteContext.getPlaceholder().getName());
		}
		
		SectionNode node = siteContext.getSection();
		if(node != null) 
		{
			request.setNodeId(node.getID());
		}
		
		return request;
	}
	
	@Override
	public Object getVarObject() throws ApplicationException 
	{
		return getSiteResponse().getResponseObject(DynamicListHandler.DATA_BINDER);
	}
}
