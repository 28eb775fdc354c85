/*
 * Runs a content server service through the site request pipeline and returns its result as the
 * var object. The result is either the raw response stream or a parsed binder, depending on the
 * response type the caller sets before reading getVarObject.
 */
package oracle.stellent.wcm.client.invokers.impl;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.idcService.IdcServiceHandler;
import oracle.stellent.wcm.server.request.idcService.IdcServiceRequest;

public class IdcServiceInvoker extends VarInvoker<IdcServiceRequest>
{
	/**
	 * Only the exact, case-sensitive value stream selects the stream; null or any other value
	 * gives the binder.
	 */
	private String m_responseType = null;
	
    public IdcServiceInvoker(RequestContext requestContext, ClientApplication clientApplication) 
    	throws ApplicationException
    {
        super(requestContext, clientApplication, IdcServiceRequest.class);
    }

    public String getResponseType()
    {
    	return m_responseType;
    }

    public void setResponseType(String responseType)
    {
    	m_responseType = responseType;
    }

	@Override
	public Object getVarObject() throws ApplicationException 
	{
		Object value = null;
		
		ServiceResponse response = getSiteResponse().getResponseObject(IdcServiceHandler.RESULT); 
		// With no service result stored in the response, the var object is null.
		if(response != null)
		{	
			// Return the stream or the binder depending on the response type 
			if("stream".equals(getResponseType()))
			{
				value = response.getResponseStream();
			}
			
			// Default is binder
			else
			{
				try
				{
					value = response.getResponseAsBinder();
				}
				catch(IdcClientException exp)
				{
					// A failure to parse the binder becomes an application exception whose message
					// names the request's site ID.
					LocaleMessage msg = WCMMessages.javaee_error_site_general(getSiteRequest().getLocation().getSiteID());
					
					throw new ApplicationException(msg, SiteRequestException.fromException(exp));
				}
			}
		}
		
		return value;
	}
}
