/*
 * Issues a metadata site request with the base request setup unchanged, and exposes the metadata
 * object stored in the response as its var object.
 */
package oracle.stellent.wcm.client.invokers.impl;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.server.request.metadata.MetadataHandler;
import oracle.stellent.wcm.server.request.metadata.MetadataRequest;

public class MetadataInvoker extends VarInvoker<MetadataRequest>
{
	public MetadataInvoker(RequestContext requestContext, ClientApplication clientApplication) throws ApplicationException
	{
		super(requestContext, clientApplication, MetadataRequest.class);
	}

	@Override
	public Object getVarObject() throws ApplicationException
	{
		return getSiteResponse().getResponseObject(MetadataHandler.METADATA);
	}
}
