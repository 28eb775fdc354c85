/*
 * Produces the HTML script fragments that ContributorJSHandler concatenates into a contributor
 * page. One method emits script tags for the bootstrap files, and another assigns the request's
 * context paths to WCM globals. Another calls the SS_GET_CONTRIBUTION_MODE_PLACEHOLDER_MARKUP
 * service on the content server and wraps its header markup with page and site globals. Two more
 * define designer-mode functions that fill template ID arrays from the mappings configuration.
 * Request and binder values placed inside JavaScript string literals go through escapeJavaScript
 * first.
 */
package oracle.stellent.wcm.server.request.contributor;

import java.util.ArrayList;
import java.util.List;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.impl.DataResultSetRow;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.core.WCMConstants;
import oracle.stellent.wcm.core.config.Mapping;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.content.ServiceAdapter;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestLogic;
import oracle.stellent.wcm.server.request.url.UrlLogic;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * Gets the tokens for the contribution js file
 */
public class ContributorJSLogic extends SiteRequestLogic<ContributorJSRequest>
{
    
    public ContributorJSLogic(ClientApplication clientApplication) {
        super( clientApplication );
    }

    
    /**
     * Each bootstrap file name is turned into a URL with the request's PublicDir pattern, in the
     * order of the JS_FILES_BOOTSTRAP constant, and written as one external script tag per line.
     */
    public String getLocalContributorJS(ContributorJSRequest request) {
        ArrayList<String> contribFilePaths = new ArrayList<String>();
        String pattern = request.getUrlPatterns().get(UrlRequest.UrlRoot.PublicDir);
        for( String file : WCMConstants.ContributorFiles.JS_FILES_BOOTSTRAP) {
            contribFilePaths.add( UrlLogic.createUrlWithPattern( file, pattern ) );
        }
        
        StringBuilder javaScript = new StringBuilder();
        for( String filePath : contribFilePaths ) {
            javaScript.append("<script type=\"text/javascript\" src=\"");
            javaScript.append(filePath);
            javaScript.append("\"></script>\n");
        }
        return javaScript.toString();
    }
    
    /**
     * Writes four assignments into one inline script; a null context passes through
     * escapeJavaScript unchanged and String.format prints it as null, so that global then holds
     * the text "null".
     */
    public String createLocationJS(ContributorJSRequest request) {
        StringBuilder jsInclude = new StringBuilder();
        jsInclude.append( "<script language=\"javascript\">\n" );
        jsInclude.append( String.format( "WCM.consumptionContext=\"%s\"\n", escapeJavaScript( request.getConsumptionContext() ) ) );
        jsInclude.append( String.format( "WCM.contributionContext=\"%s\"\n", escapeJavaScript( request.getContributionContext() ) ) );
        jsInclude.append( String.format( "WCM.designContext=\"%s\"\n", escapeJavaScript( request.getDesignContext() ) ) );
        jsInclude.append( String.format( "WCM.sitePath=\"%s\"\n", escapeJavaScript( request.getSitePath() ) ) );
        jsInclude.append( "</script>\n" );        
        return jsInclude.toString();
    }

    /**
     * Encodes a value for use inside a quoted JavaScript string literal within a script element.
     */
    private static String escapeJavaScript(String value) {
        // Null stays null; callers that format the result with %s print the word null.
        if (value == null)
            return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    
     /**
     * Generate the Remote Contributor JavaScript via a request to the IdcServer
     * to SS_GET_CONTRIBUTION_MODE_PLACEHOLDER_MARKUP
     * @throws SiteRequestException
     */
    public  String getRemoteContributorJS(ContributorJSRequest siteRequest) throws SiteRequestException {
        
        StringBuffer scriptCode = new StringBuffer();
        try {
            // create our binder from the client application
            ServiceAdapter serviceAdapter = getClientApplication().getProvider().getServiceAdapter();
            // The binder comes from the provider's service adapter and carries the service name
            // plus every request parameter as local data.
            DataBinder binder = serviceAdapter.createBinder();
            // perform idocscript service specific directive
            binder.putLocal("IdcService", "SS_GET_CONTRIBUTION_MODE_PLACEHOLDER_MARKUP");

            // rest of data to send to idcscript service
            binder.putLocal("siteId", siteRequest.getLocation().getSiteID());
            binder.putLocal("nodeId", getSection(siteRequest).getID());
            // The placeholder name is fixed to "empty", and the proxy settings direct the server
            // to build links through the request's proxy path; httpCgiPath is that path joined
            // with idcplg by PathHelper.
            binder.putLocal("placeholderName", "empty");
            binder.putLocal("wcm.proxy", String.valueOf(true));
            binder.putLocal("wcm.proxy.absolutePath", "");
            binder.putLocal("wcm.proxy.contextPath", siteRequest.getIdcProxyPath());
            binder.putLocal("urlFormat", siteRequest.getIdcProxyPath());
            binder.putLocal("httpCgiPath", PathHelper.appendPath(new String[]{siteRequest.getIdcProxyPath(), "idcplg"}));
            
           
            
            // for specific scenarios we may need to transfer along specific parameters to set these toggles
            if (siteRequest.getSiteParameters().containsKey("SSForceContributor"))
                binder.putLocal("SSForceContributor", siteRequest.getSiteParameters().get("SSForceContributor"));
            // SSForceContributor is copied only when the site parameters hold that key; designer
            // mode additionally sets both design-mode flags to "true".
            if(siteRequest.getMode() == SiteRequest.Mode.DESIGNER) {
                binder.putLocal("SSDesignMode", String.valueOf(true));
                binder.putLocal("ssDesignModeAllowed", String.valueOf(true));
            }            
            // make call
            
            DataBinder responseBinder = serviceAdapter.executeService( siteRequest.getIdcContext() , binder).getResponseAsBinder();
            DataResultSet markupRS = responseBinder.getResultSet("SSMarkup");
            // A missing SSMarkup result set throws SiteRequestException directly, which the catch
            // for IdcClientException does not intercept.
            if (markupRS == null)
                throw new SiteRequestException( WCMMessages.core_placeholder_error_ssmarkup_not_found());

            // start placeholder markup
            final DataResultSetRow headerRow = getRowMatchingOrder(markupRS, "pre", 0);
            if (headerRow != null) {
                String value = headerRow.get("value");
                if(value != null) {
                    scriptCode.append(value);
                }
            }
            
            scriptCode.append("<script language=\"javascript\">\n");
            // isSecondaryPage prints as a bare JavaScript boolean, while the primary page name is
            // fixed to index.html.
            scriptCode.append(String.format("var g_ssIsSecondaryPage = %s;\n", siteRequest.isSecondaryPage()));
            scriptCode.append(String.format("var g_ssPrimaryPageName = '%s';\n", "index.html"));
            // The CGI path and the IDs are read back from the binder, so the page sees exactly the
            // values sent to the service.
            scriptCode.append(String.format("var g_httpCgiPath = '%s';\n", escapeJavaScript(binder.getLocal("httpCgiPath"))));
            // The WCM.AssignContent assignments are guarded so the block does not fail when that
            // object is not loaded on the page.
            scriptCode.append(String.format("if (WCM && WCM.AssignContent) {\n"));
            scriptCode.append(String.format("WCM.AssignContent.ServerCgiUrl = '%s';\n", escapeJavaScript(binder.getLocal("httpCgiPath"))));
            scriptCode.append(String.format("WCM.AssignContent.SourceSiteId = '%s';\n", escapeJavaScript(binder.getLocal("siteId"))));
            scriptCode.append(String.format("}\n"));
            scriptCode.append(String.format("var g_ssSourceSiteId = '%s';\n", escapeJavaScript(binder.getLocal("siteId"))));
            scriptCode.append(String.format("var g_ssSourceNodeId = '%s';\n", escapeJavaScript(binder.getLocal("nodeId"))));
            // The two replication flags come from the response's local data with defaults false
            // and true, and are emitted inside quotes, so the page receives the strings 'true' or
            // 'false'.
            scriptCode.append(String.format("var g_ssAllowReadyToReplicateMarking = '%s';\n", responseBinder.getLocalData().getBoolean("ssAllowReadyToReplicateMarking", false)));
            scriptCode.append(String.format("var g_ssIsReadyToReplicate = '%s';\n", responseBinder.getLocalData().getBoolean("ssIsReadyToReplicate", true)));
            scriptCode.append("</script>\n");
            return scriptCode.toString();
        } catch (final IdcClientException exp) {
            // The message gets an empty argument, and the original exception is kept as the cause.
            throw new SiteRequestException( WCMMessages.core_placeholder_error_creating_contrib_markup(""), exp);
        }
    }
    
        /**
         * Extract the correct row based on order and position
         */
        protected DataResultSetRow getRowMatchingOrder(DataResultSet markup, String position, int order) {
            // Returns the first row whose position matches and whose integer order equals the
            // requested one; null markup or position, or no match, gives null. Example: with
            // position "pre" and order 0, a row (pre, 1) is skipped and a later (pre, 0) is
            // returned.
            DataResultSetRow row = null;
            if(markup == null || position == null)
                return null;
            for (final DataObject r : markup.getRows()) {
                final String rowPosition = r.get("position");
                if (position.equals(rowPosition)) {
                    if("post".equals(position))
                        return row;
                    else {
                        int rowOrder = r.getInteger("order");
                        if (order == rowOrder) {
                            row = (DataResultSetRow)r;
                            return row;
                        }
                    }
                }
            }
            return null;
        }    
        
    /**
     * Defines SwitchRegionContentFinalizeAssets in the page: when run, it pushes every
     * RegionTemplate mapping ID, prefixed with @, then every SubTemplate ID onto the AssignContent
     * arrays, and hands regionConfig to SwitchRegionContent2. The ID lists are read from the
     * client configuration on each call, so the script reflects the mappings at request time.
     */
    public String getContentFinalizeAssetsJS(ContributorJSRequest request) {
        StringBuffer scriptCode = new StringBuffer();
        scriptCode.append("<script language=\"javascript\">\n");
        scriptCode.append("WCM.AssignContent.SwitchRegionContentFinalizeAssets = function( regionConfig ) {\n");
        List<Mapping> regionTemplates = getClientApplication().getConfiguration().getMappingsConfig().getMappings(Mapping.Type.RegionTemplate);
        for(Mapping rt : regionTemplates) {
            scriptCode.append(String.format("WCM.AssignContent.RegionTemplateArray.push('@%s'); \n", rt.getID()));
        }
        List<Mapping> subTemplates = getClientApplication().getConfiguration().getMappingsConfig().getMappings(Mapping.Type.SubTemplate);
        for(Mapping rt : subTemplates) {
            scriptCode.append(String.format("WCM.AssignContent.SubTemplateArray.push('@%s'); \n", rt.getID()));
        }
        scriptCode.append("\n");
        scriptCode.append("WCM.AssignContent.SwitchRegionContent2( regionConfig ); \n");
        scriptCode.append("}\n");
        scriptCode.append("</script>\n");
        return scriptCode.toString();
    }
    
    /**
     * Fills the arrays the same way as getContentFinalizeAssetsJS, but the defined function is
     * SwitchRegionTemplateFinalizeAssets and it delegates to SwitchRegionTemplate2.
     */
    public String getTemplateFinalizeAssetsJS(ContributorJSRequest request ) {
        StringBuffer scriptCode = new StringBuffer();
        scriptCode.append("<script language=\"javascript\">\n");
        scriptCode.append("WCM.AssignContent.SwitchRegionTemplateFinalizeAssets = function( regionConfig ) {\n");
        List<Mapping> regionTemplates = getClientApplication().getConfiguration().getMappingsConfig().getMappings(Mapping.Type.RegionTemplate);
        for(Mapping rt : regionTemplates) {
            scriptCode.append(String.format("WCM.AssignContent.RegionTemplateArray.push('@%s'); \n", rt.getID()));
        }
        List<Mapping> subTemplates = getClientApplication().getConfiguration().getMappingsConfig().getMappings(Mapping.Type.SubTemplate);
        for(Mapping rt : subTemplates) {
            scriptCode.append(String.format("WCM.AssignContent.SubTemplateArray.push('@%s'); \n", rt.getID()));
        }        
        scriptCode.append("\n");
        scriptCode.append("WCM.AssignContent.SwitchRegionTemplate2( regionConfig ); \n");
        scriptCode.append("}\n");
        scriptCode.append("</script>\n");
        return scriptCode.toString();
    }

}
