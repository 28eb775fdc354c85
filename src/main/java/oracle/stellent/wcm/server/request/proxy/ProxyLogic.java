package oracle.stellent.wcm.server.request.proxy;

import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Set;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.server.events.IdcProjectFileUpdateEvent;
import oracle.stellent.wcm.server.request.SiteResponse;
import oracle.stellent.wcm.server.request.idcService.IdcServiceLogic;
import oracle.stellent.wcm.server.request.idcService.IdcServiceRequest;

/**
 * Executes a proxy call
 */
public class ProxyLogic extends IdcServiceLogic
{


	//service names defined such that they will signify possible project changes
    private static Set<String> s_projectUpdateServices = new HashSet<String>();

    /**
     * Services whose successful call fires a project update event for each site. The set is filled
     * once here and only read afterwards.
     */
    static
    {
    	s_projectUpdateServices.add("SS_SWITCH_REGION_ASSOCIATION");
    	s_projectUpdateServices.add("SS_CLEAR_REGION_ASSOCIATIONS");
    	s_projectUpdateServices.add("SS_SET_NODE_PROPERTY");
    	s_projectUpdateServices.add("SS_SET_NODES_PROPERTIES");
    	s_projectUpdateServices.add("SS_SET_SITE_PROPERTY");
    	s_projectUpdateServices.add("SS_ADD_NODE");
    }


    /**
     * Creates an instance
     *
     * @param clientApplication that this user is interacting with
     */
    public ProxyLogic(ClientApplication clientApplication)
    {
        super(clientApplication);
    }


    @Override
    protected void populateBinder( IdcServiceRequest request, DataBinder binder)
        throws Exception
    {
        // The request must be a ProxyRequest, or this cast throws ClassCastException.
        ProxyRequest proxyCommand = (ProxyRequest)request;

        //remove the user's time zone and date format settings
        binder.getLocalData().remove("UserTimeZone");
        binder.getLocalData().remove("UserDateFormat");

        //parse the URL
        populateBinderFromUrl(proxyCommand, binder);

        // Runs after the URL fields are set. The defaults below test what both steps left in the
        // binder.
        super.populateBinder(proxyCommand, binder);

        //if it's not a SOAP or JSON call, create an html response
        if(binder.getLocal("wcm.responseType") == null && binder.getLocal("IsSoap") == null && binder.getLocal("IsJson") == null)
        {
            // Chosen only when no response type, IsSoap or IsJson flag is present. An error type
            // that is already set is kept.
            binder.putLocal("wcm.responseType", "html");

            if(binder.getLocal("wcm.errorType") == null)
                binder.putLocal("wcm.errorType", "html");
        }

        //default the not-found error type to HDA
        if(binder.getLocal("wcm.errorType.NotFound") == null)
            binder.putLocal("wcm.errorType.NotFound",  "hda");

        //mark this as a proxy request and pass the proxy paths
        binder.putLocal("wcm.proxy",  "true");
        binder.putLocal("wcm.proxy.absolutePath", proxyCommand.getHttpPrefix() );
        binder.putLocal("wcm.proxy.contextPath", proxyCommand.getIdcProxyPath());
    }


    /**
     * Parse the given URL for required information
     *
     * @param proxyCommand              that is currently being executed
     * @param binder                    to fill
     * @throws MalformedURLException    if there are any problems parsing the given URL
     */
    protected void populateBinderFromUrl(ProxyRequest proxyCommand, DataBinder binder)
        throws MalformedURLException
    {
        //fill in the idc service
        if(proxyCommand.getUrl() != null)
        {
            binder.putLocal("IdcService",  "SSXA_GET_DYNAMIC_URL");
            binder.putLocal("fileUrl", proxyCommand.getUrl());
        }
    }


    /**
     * Send any events that need to be dispatched for the executed service
     *
     * @param proxyCommand  that was executed
     * @param response      from the proxied service call
     * @param webResponse   resulting web response
     */
    protected void fireEventsForService(ProxyRequest proxyCommand, ServiceResponse response, SiteResponse webResponse)
    {
    	//fire the necessary events
    	if(webResponse.getResponseObject(ProxyHandler.STATUS_CODE).intValue() == 200)
    	{
	        // Read from the request binder. A URL request carries SSXA_GET_DYNAMIC_URL, which is
	        // not in the set, so it never fires events.
	        String service = getBinder(proxyCommand).getLocal("IdcService");
	        if(s_projectUpdateServices.contains(service))
	        {
	            //fire an event for project change
	            String siteIDs = getBinder(proxyCommand).getLocal("siteId");
	            // A null or blank siteId fires nothing. Parts are not trimmed: "s1,s2" fires
	            // events for "s1" and "s2", but "s1, s2" passes " s2".
	            if(!WCMCommonUtils.isBlankOrNull(siteIDs))
	            {
	                //siteId may hold a comma-separated list
	                for(String siteID : siteIDs.split(","))
	                    getClientApplication().getEventDispatcher().fireEvent( new IdcProjectFileUpdateEvent(siteID) );

	            }
	        }
    	}
    }
}
