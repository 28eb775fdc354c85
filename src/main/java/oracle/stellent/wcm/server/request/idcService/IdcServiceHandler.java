/*
 * Runs an IdcService request by passing it to its logic object and wrapping the returned
 * ServiceResponse in an object-type SiteResponse. applyLogic calls executeService first, then
 * createResponse, so a failing service call ends with a SiteRequestException and no response is
 * built.
 */
package oracle.stellent.wcm.server.request.idcService;

import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestHandler;
import oracle.stellent.wcm.server.request.SiteResponse;

public class IdcServiceHandler extends SiteRequestHandler<IdcServiceRequest, IdcServiceLogic>
{
    /**
     * Typed key, named "result", under which createResponse stores the ServiceResponse in the
     * SiteResponse.
     */
    public static final SiteResponse.ResponseObject<ServiceResponse> RESULT = new SiteResponse.ResponseObject<ServiceResponse>(
        "result", ServiceResponse.class);

    public IdcServiceHandler(ClientApplication clientApplication, IdcServiceLogic commandLogic)
    {
        super(clientApplication, commandLogic);
    }

    @Override
    protected SiteResponse applyLogic(IdcServiceRequest siteRequest) throws SiteRequestException
    {
        ServiceResponse result = getLogic().executeService(siteRequest);
        return createResponse(siteRequest, result);
    }

    /**
     * Protected, so a subclass may override it; this version adds only the one result object.
     */
    protected SiteResponse createResponse(IdcServiceRequest siteRequest, ServiceResponse response)
    {
        SiteResponse webResponse = new SiteResponse();
        webResponse.setResponseType(SiteResponse.ResponseType.OBJECT);
        webResponse.addResponseObject(RESULT, response);
        return webResponse;
    }

}
