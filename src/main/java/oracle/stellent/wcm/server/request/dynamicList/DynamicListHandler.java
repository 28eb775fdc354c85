/*
 * Adapts the dynamic list logic to the site request handler pipeline. applyLogic runs the list
 * service through DynamicListLogic and returns the resulting RIDC binder as an object response
 * rather than as text.
 */
package oracle.stellent.wcm.server.request.dynamicList;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestHandler;
import oracle.stellent.wcm.server.request.SiteResponse;

public class DynamicListHandler extends SiteRequestHandler<DynamicListRequest
                                                          , DynamicListLogic> {
  /**
   * Key under which the service's response binder is stored in the SiteResponse; callers read the
   * binder back with this same key.
   */
  public static final SiteResponse.ResponseObject<DataBinder> DATA_BINDER =
    new SiteResponse.ResponseObject<DataBinder>("dataBinder", DataBinder.class);
  
  public DynamicListHandler(ClientApplication clientApplication
                            , DynamicListLogic commandLogic) {
    super(clientApplication, commandLogic);
  }

  @Override
  protected SiteResponse applyLogic(DynamicListRequest siteRequest)
    throws SiteRequestException {
    DataBinder responseBinder = getLogic().executeDynamicList(siteRequest);
    SiteResponse response = new SiteResponse();
    response.addResponseObject(DATA_BINDER, responseBinder);
    response.setResponseType(SiteResponse.ResponseType.OBJECT);
    return response;
  }
  
}
