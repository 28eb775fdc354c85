/*
 * Builds the plain-text body of a contributor script-injection response for a site request.
 * applyLogic first decides whether contribution is enabled, then asks ContributorJSLogic for
 * script fragments and joins them with newlines in a fixed order. A disabled request still yields
 * a TEXT response, only with an empty body. handleLogicError turns a SiteRequestException into the
 * same empty TEXT response after logging the exception as a warning.
 */
package oracle.stellent.wcm.server.request.contributor;

import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.config.SiteConfiguration;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestHandler;
import oracle.stellent.wcm.server.request.SiteResponse;

/**
 * Handles the javascript injection requests for contribution
 */
public class ContributorJSHandler extends SiteRequestHandler<ContributorJSRequest, ContributorJSLogic> {


    private ILog m_log = LogFactory.getLog(getClass());

    public ContributorJSHandler(ClientApplication clientApplication, ContributorJSLogic commandLogic) {
        super(clientApplication, commandLogic);
    }

    @Override
    protected SiteResponse applyLogic(ContributorJSRequest request) throws SiteRequestException {
        StringBuffer jsInclude = new StringBuffer();
        String siteID = request.getLocation().getSiteID();
        // parseBoolean yields false for a missing flag or for any value other than a
        // case-insensitive "true", so only isPreview=true starts the request out as disabled.
        boolean enabled = !Boolean.parseBoolean(request.getFlag("isPreview"));
        if (!WCMCommonUtils.isBlankOrNull(siteID)) {
            // When a site ID is present, the site configuration replaces the preview-based value
            // entirely, so isPreview only matters for requests with a blank site ID; an unknown
            // site (null config) counts as enabled.
            SiteConfiguration siteConfig = getServerContext().getConfiguration().getSystemConfig().getSitesConfig().getSiteConfig(siteID);
            enabled = (siteConfig == null) ? true : siteConfig.isContributionEnabled();
        }
        if(enabled) {
            // Fragment order is local bootstrap script tags first, then the remote markup in
            // contribution or designer mode, then both finalize functions in designer mode only,
            // and the location globals always last.
            jsInclude.append(getLogic().getLocalContributorJS( request ));
            if(request.isContributionOrDesignerMode()) {
                jsInclude.append("\n");
                jsInclude.append(getLogic().getRemoteContributorJS(request));
                if(request.isDesignerMode()) {
                    jsInclude.append("\n");
                    jsInclude.append(getLogic().getContentFinalizeAssetsJS(request));
                    jsInclude.append("\n");
                    jsInclude.append(getLogic().getTemplateFinalizeAssetsJS(request));
                }
            }
            jsInclude.append("\n");
            jsInclude.append(getLogic().createLocationJS( request ));
        }
        SiteResponse response = new SiteResponse();
        response.setResponseType(SiteResponse.ResponseType.TEXT);
        response.setBody(jsInclude.toString());
        return response;
    }

    @Override
    protected SiteResponse handleLogicError(ContributorJSRequest siteCommand, SiteRequestException exp) {
        // if error occurs just return an empty script and log the error message
        m_log.log("", exp, ILog.Level.WARN);
        SiteResponse siteResponse = new SiteResponse();
        siteResponse.setBody("");

        siteResponse.setResponseType(SiteResponse.ResponseType.TEXT);
        return siteResponse;
    }
}
