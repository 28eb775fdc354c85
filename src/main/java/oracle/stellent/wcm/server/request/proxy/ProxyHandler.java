/*
 * Turns the result of a proxied content server service call into a SiteResponse that carries a
 * status code, status message, content length and content type under the typed keys declared here.
 * createResponse builds on the parent's response and sets 404 for non-stream results, trying to
 * recover the server's StatusMessage. For stream results it records the response headers instead.
 * It then hands off to ProxyLogic to fire project update events, which reads the status code, so
 * the status must be settled before that call. handleLogicError marks a failed URL proxy as 404.
 */
package oracle.stellent.wcm.server.request.proxy;

import java.io.InputStream;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteResponse;
import oracle.stellent.wcm.server.request.idcService.IdcServiceHandler;
import oracle.stellent.wcm.server.request.idcService.IdcServiceRequest;

/**
 * Handler used to return the stream result of the proxy response.
 *
 */
public class ProxyHandler extends IdcServiceHandler
{

    /**
     * The InputStream being proxied back
     */
    public static final SiteResponse.ResponseObject<InputStream> STREAM =
            new SiteResponse.ResponseObject<InputStream>("stream",  InputStream.class);

    /**
     * The HTTP status code
     */
    public static final SiteResponse.ResponseObject<Integer> STATUS_CODE =
            new SiteResponse.ResponseObject<Integer>("StatusCode",  Integer.class, 200);

    /**
     * The HTTP status message
     */
    public static final SiteResponse.ResponseObject<String> STATUS_MESSAGE =
            new SiteResponse.ResponseObject<String>("StatusMessage",  String.class);

    /**
     * The HTTP response content length
     */
    public static final SiteResponse.ResponseObject<Long> CONTENT_LENGTH =
            new SiteResponse.ResponseObject<Long>("Content-Length",  Long.class, -1L);

    /**
     * The HTTP response content type
     */
    public static final SiteResponse.ResponseObject<String> CONTENT_TYPE =
            new SiteResponse.ResponseObject<String>("Content-Type",  String.class);

    /**
     * Takes a ProxyLogic so that the later casts of getLogic() to ProxyLogic hold.
     */
    public ProxyHandler(ClientApplication clientApplication, ProxyLogic commandLogic)
    {
        super(clientApplication, commandLogic);
    }



    @Override
    protected SiteResponse createResponse(IdcServiceRequest siteRequest, ServiceResponse response)
    {
        SiteResponse webResponse = super.createResponse(siteRequest, response);

        if(response.getResponseType() != ServiceResponse.ResponseType.STREAM)
        {
            // Any non-stream result counts as not found, so fireEventsForService, which fires only
            // on 200, skips it.
            webResponse.addResponseObject(STATUS_CODE, 404);
            // The plain read throws IdcClientException on a service error; the catch reads again
            // with false, and adds the message only when StatusMessage is present, otherwise
            // leaving just the 404.
            try
            {
                // Error
                response.getResponseAsBinder(); // This throws if it is an error!
            }
            catch(IdcClientException exp)
            {
                //try to get the status message again
                try
                {
                    String msg = response.getResponseAsBinder(false).getLocal("StatusMessage");
                    //add the status message
                    if(msg !=null)
                        webResponse.addResponseObject(STATUS_MESSAGE, msg);
                }
                catch(IdcClientException exp2)
                {
                    //do nothing
                }
            }
        }
        else
        {
            //record the content length
            String contentLength = response.getHeader("Content-Length");
            // A blank header leaves CONTENT_LENGTH unset, with its declared -1; a non-numeric
            // value makes Long.parseLong throw NumberFormatException.
            if(!WCMCommonUtils.isBlankOrNull(contentLength) )
                webResponse.addResponseObject(CONTENT_LENGTH, Long.parseLong(contentLength) );

            //record the content type
            webResponse.addResponseObject(CONTENT_TYPE,  response.getHeader("Content-Type") );
        }

        //send project update events if appropriate
        ((ProxyLogic)getLogic()).fireEventsForService((ProxyRequest)siteRequest, response, webResponse);

        return webResponse;
    }


    @Override
    protected SiteResponse handleLogicError(IdcServiceRequest siteRequest, SiteRequestException exp)
    {
        SiteResponse response = super.handleLogicError(siteRequest, exp);
        // fileUrl is set only by ProxyLogic.populateBinderFromUrl when the request has a URL, so
        // plain service calls keep the parent's error response.
        if(!WCMCommonUtils.isBlankOrNull(getLogic().getBinder(siteRequest).getLocal("fileUrl")))
        {
            response.addResponseObject(STATUS_CODE, 404);
            // The message is the requested URL, not the error text.
            response.addResponseObject(STATUS_MESSAGE, ((ProxyRequest)siteRequest).getUrl());
        }

        return response;
    }

}
