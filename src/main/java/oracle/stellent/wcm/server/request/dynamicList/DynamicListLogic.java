/*
 * Calls the content server service SSXA_GET_DYNAMIC_LIST_RESULTS for a dynamic list request and
 * rewrites the returned item URLs so they point into the site. executeDynamicList builds the
 * request binder from the request's fields and parameters and runs it under the request's IDC
 * context. It then hands the response to updateBinder, which edits the ssUrl column of the result
 * set named after the element in place.
 */
package oracle.stellent.wcm.server.request.dynamicList;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.config.SiteConfiguration;
import oracle.stellent.wcm.server.content.Provider;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestLogic;
import oracle.stellent.wcm.server.request.url.UrlLogic;
import oracle.stellent.wcm.server.request.url.UrlRequest;

public class DynamicListLogic extends SiteRequestLogic<DynamicListRequest> {
  public DynamicListLogic(ClientApplication clientApplication) {
    super(clientApplication);
  }

  /**
   * RIDC client failures are converted into SiteRequestException; the returned binder is the
   * service response after URL rewriting.
   */
  public DataBinder executeDynamicList(DynamicListRequest listRequest) throws SiteRequestException {
    try {
      Provider provider = getClientApplication().getProvider();

      DataBinder dataBinder = provider.getServiceAdapter().createBinder();
      dataBinder.putLocal("IdcService", "SSXA_GET_DYNAMIC_LIST_RESULTS");
      dataBinder.putLocal("siteId",listRequest.getLocation().getSiteID());
      dataBinder.putLocal("SS_DATAFILE",listRequest.getDataFile());
      dataBinder.putLocal("elementName",listRequest.getElementName());
      dataBinder.putLocal("nodeId",listRequest.getNodeId());
      dataBinder.putLocal("SS_REGIONID",listRequest.getPlaceholderName());
      // Request parameters are copied after the fixed keys, so a parameter named siteId, nodeId or
      // SS_REGIONID replaces the value set above.
      if (listRequest.getParameters() != null) {
        dataBinder.getLocalData().putAll(listRequest.getParameters());
      }
      // Set after the parameters, so in contribution or designer mode the cache flag stays false
      // whatever parameters were passed.
      if (listRequest.isContributionOrDesignerMode()) {
        dataBinder.putLocal("__ssxaCacheEnabled", String.valueOf(false));
      }
      DataBinder responseBinder = provider.getServiceAdapter().executeService(listRequest.getIdcContext(),
                              dataBinder).getResponseAsBinder();
      updateBinder(listRequest, responseBinder);
      return responseBinder;
    } catch (IdcClientException exp) {
      throw SiteRequestException.fromException(exp);
    }
  }

  /**
   * Does nothing when the response holds no result set named after the element; rows are changed
   * in place, so the binder returned by executeDynamicList carries the new URLs.
   */
  protected void updateBinder(DynamicListRequest listRequest, DataBinder responseBinder) {
    // add correct extension for dynamic list and update the Url.
    DataResultSet resultSet = responseBinder.getResultSet(listRequest.getElementName());
    if (resultSet != null) {
    	SiteConfiguration siteConfig = getClientApplication().getConfiguration().getSystemConfig().getSitesConfig().getSiteConfig(listRequest.getLocation().getSiteID());
    	String sitePattern = "";
    	if (siteConfig != null) {
    		// the request's Site pattern carries the context path, site root and mode, as UrlLogic's links do
    		String requestPattern = listRequest.getUrlPatterns().get(UrlRequest.UrlRoot.Site);
    		sitePattern = requestPattern != null ? requestPattern : siteConfig.getUrlPattern();
    	}
      // Without a site configuration, both pattern and extension fall back to empty strings; an
      // empty extension always passes endsWith, so nothing is appended.
      String extension = siteConfig != null ? siteConfig.getExtension() : "";
      for (DataObject row :  resultSet.getRows()) {
        String ssUrl = row.get("ssUrl");
        // Only site-relative URLs are rewritten; blank values and values not starting with a slash
        // are left as they are. For example, with extension .htm, /site/news becomes
        // /site/news.htm, while /site/news.htm is not extended twice.
        if (!WCMCommonUtils.isBlankOrNull(ssUrl) && ssUrl.startsWith("/")) {
          if (!ssUrl.endsWith(extension)) {
            ssUrl = ssUrl + extension;
          }
          // strip the leading site segment before applying the site's url pattern
          ssUrl = PathHelper.stripFirstSegment(ssUrl);
          ssUrl = UrlLogic.createUrlWithPattern(ssUrl, sitePattern);
          row.put("ssUrl", ssUrl);
        }
      }
    }
  }
}
