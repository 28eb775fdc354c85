/*
 * Injects contribution-mode markup around an element's rendered body after the element request
 * runs. postExecuteSiteRequest acts only on element requests in contribution or designer mode that
 * are not previews. It calls SS_GET_CONTRIBUTION_MODE_ELEMENT_MARKUP through
 * generateElementMarkupCode and places the returned pre markup as the body prefix and the post
 * markup as the body postfix. A failure to get the markup is recorded on the response as a warning
 * instead of being thrown.
 */
package oracle.stellent.wcm.server.request.element;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.impl.DataResultSetRow;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.content.ServiceAdapter;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestListener;
import oracle.stellent.wcm.server.request.SiteResponse;
import oracle.stellent.wcm.server.request.utils.SiteRequestUtils;

public class ContributorElementMarkupListener implements SiteRequestListener {
  private ClientApplication clientApplication = null;
  
  public ContributorElementMarkupListener( ClientApplication clientApplication ) {
    this.clientApplication = clientApplication;
  }

  /**
   * Nothing is needed before the request runs; all work happens afterwards.
   */
  public void preExecuteSiteRequest(SiteRequest request) {

  }

  public void postExecuteSiteRequest(SiteRequest request, SiteResponse siteResponse) {
    // The isPreview flag is read with Boolean.parseBoolean, so a missing flag counts as not a
    // preview and markup is added.
    if (request instanceof ElementRequest && request.isContributionOrDesignerMode() && !Boolean.parseBoolean(request.getFlag( "isPreview" ))) { //don't inject markup in preview
      ElementRequest elementRequest = (ElementRequest)request;
      StringBuffer bodyPrefix = new StringBuffer();
      try {
        String[] elementScriptCode = generateElementMarkupCode(elementRequest);
        bodyPrefix.append(elementScriptCode[0]);
        siteResponse.setBodyPostfix(elementScriptCode[1]);
      } catch (SiteRequestException requestException) {
        siteResponse.setError(requestException);
      }
      // Runs even on failure, when the prefix is empty because the exception skipped the append.
      // Any error on the response, including one set before this listener, is then marked as a
      // warning.
      siteResponse.setBodyPrefix(bodyPrefix.toString());
      if (siteResponse.hasError()) {
        siteResponse.getError().setWarning(true);
      }
    }
  }
  
  /**
   * Returns two strings, index 0 the prefix and index 1 the postfix; a missing row or value yields
   * an empty part rather than an error.
   */
  private String[] generateElementMarkupCode( ElementRequest elementRequest ) throws SiteRequestException {
    DataBinder responseBinder = null;
    ServiceAdapter serviceAdapter = clientApplication.getProvider().getServiceAdapter();
    DataBinder binder = serviceAdapter.createBinder();
    binder.putLocal("IdcService", "SS_GET_CONTRIBUTION_MODE_ELEMENT_MARKUP");
    binder.putLocal("siteId", elementRequest.getLocation().getSiteID());
    binder.putLocal("isList","false");
    binder.putLocal("ss_element_name", elementRequest.getName());
    binder.putLocal("width",elementRequest.getWidth());
    binder.putLocal("height", elementRequest.getHeight());
    try {
      responseBinder = serviceAdapter.executeService(elementRequest.getIdcContext(), binder).getResponseAsBinder();
    } catch (IdcClientException exp) {
      throw new SiteRequestException(WCMMessages.core_element_error_creating_contrib_markup(elementRequest.getName()),exp);
    }
    DataResultSet markupRS = responseBinder.getResultSet( "SSMarkup" );
    if (markupRS == null) {
      throw new SiteRequestException(WCMMessages.core_placeholder_error_ssmarkup_not_found());
    }
    StringBuffer scriptCode = new StringBuffer();
    // Concatenates the pre rows for orders 0 and then 1; a missing order is skipped.
    for (int i = 0; i<=1; i++) {
      DataResultSetRow row = SiteRequestUtils.getRowMatchingOrder( markupRS, "pre" , i );
      if (row != null) {
        String value = row.get("value");
        if (value != null) {
          scriptCode.append( value );
        }
      }
    }
    String post = "";
    DataResultSetRow row = SiteRequestUtils.getRowMatchingOrder( markupRS, "post" , 0 );
    if (row != null) {
      String value = row.get("value");
      if (value != null) {
        post = value;
      }
    }
    return new String[] { scriptCode.toString(), post };
  }
}
