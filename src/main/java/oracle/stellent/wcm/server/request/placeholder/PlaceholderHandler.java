/*
 * Builds the placeholder for a request, loads its data file when one is named, and lets
 * PlaceholderLogic settle the definition and template. It then returns a VIEW response whose body
 * is the template, or the configured default region template when only a data file is known. The
 * placeholder is kept both as the request's transient "placeholder" and in the response under
 * PLACEHOLDER, where ContributorMarkupListener reads it. handleLogicError builds the error
 * response: it reads the placeholder back from the request and shows the error except in
 * consumption mode with consumption errors hidden by configuration.
 */
package oracle.stellent.wcm.server.request.placeholder;

import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.definition.placeholder.PlaceholderDefinition;
import oracle.stellent.wcm.core.project.structure.Placeholder;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.cache.LazyLoadingContent;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestHandler;
import oracle.stellent.wcm.server.request.SiteResponse;

/**
 * Handles placeholder requests.
 * <p/>
 * This handler will retrieve the necessary datafile, definition, and template for a placeholder.
 */
public class PlaceholderHandler extends SiteRequestHandler<PlaceholderRequest, PlaceholderLogic> {
    /**
     * Typed response key shared with ContributorMarkupListener, which reads the placeholder back
     * with it.
     */
    public static final SiteResponse.ResponseObject<Placeholder> PLACEHOLDER = new SiteResponse.ResponseObject<Placeholder>("placeholder", Placeholder.class);
    private ILog m_log = LogFactory.getLog(getClass());

    public PlaceholderHandler(ClientApplication clientApplication, PlaceholderLogic commandLogic) {
        super(clientApplication, commandLogic);
    }

    @Override
    protected SiteResponse applyLogic(PlaceholderRequest siteRequest) throws SiteRequestException {

        SiteResponse siteResponse = new SiteResponse();
        Placeholder placeholder = getLogic().createPlaceholder(siteRequest);
        // Stored on the request before the steps that can fail, so that handleLogicError, which
        // reads it back, can attach it to its response.
        siteRequest.setTransientObject("placeholder", placeholder);

        LazyLoadingContent dataFile = null;
        // A blank or null data-file name skips loading, and dataFile stays null for the next step.
        if (!WCMCommonUtils.isBlankOrNull(placeholder.getDataFile())) {
            // Contribution and designer modes see the latest revision, while other modes see only
            // the latest released one.
            ContentID.Revision revision = siteRequest.isContributionOrDesignerMode() ? ContentID.Revision.Latest : ContentID.Revision.LatestReleased;
            dataFile = getLogic().loadDataFile(siteRequest, new ContentID(placeholder.getDataFile(), revision));
        }

        // Based on what was provided, determine the definition and the template.
        getLogic().determineDefinitionAndTemplate(siteRequest, placeholder, dataFile);


        if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
            m_log.log(String.format("Placeholder '%s' = %s", siteRequest.getName(), placeholder), ILog.Level.DEBUG);
        }

        if (placeholder.getTemplate() != null) {
            // The body comes from the template first, then from the "render.defaultRegionTemplate"
            // system property when only a data file exists, and otherwise is not set.
            siteResponse.setBody(placeholder.getTemplate());
        }
        else if (placeholder.getDataFile() != null) {
            String defaultTemplate = getServerContext().getConfiguration().getSystemConfig().getProperty("render.defaultRegionTemplate");
            siteResponse.setBody(defaultTemplate);
        }
        else{
            // With neither template nor data file, the handler only logs a warning, and only when
            // both the parsed definition is empty and the definition string is blank; the response
            // is still returned.
            PlaceholderDefinition placeholderDefinition = getLogic().getPlaceholderDefinition(siteRequest, placeholder);
            if(placeholderDefinition.isEmpty() && WCMCommonUtils.isBlankOrNull(placeholder.getPlaceholderDefinition())){
                LocaleMessage msg = WCMMessages.core_placeholder_pd_no_definition(placeholder.getName());
                m_log.log(msg, ILog.Level.WARN);
            }
        }

        //We definitely want the placeholder
        siteResponse.addResponseObject(PlaceholderHandler.PLACEHOLDER, placeholder);
        // The response type is set to VIEW whichever body branch ran, including when no body was
        // set.
        siteResponse.setResponseType(SiteResponse.ResponseType.VIEW);
        return siteResponse;
    }

    @Override
    protected SiteResponse handleLogicError(PlaceholderRequest siteRequest, SiteRequestException exp) {
        // The error response is built fresh and carries no body.
        SiteResponse response = new SiteResponse();
        // A missing property parses as false, so errors are shown by default. In consumption mode
        // with "consumption.errors.hidden" set to "true", the response carries no error at all.
        boolean showConsumptionErrors = !Boolean.parseBoolean(getServerContext().getConfiguration().getSystemConfig().getProperty("consumption.errors.hidden"));
        boolean notConsumptionMode = siteRequest.getMode() != SiteRequest.Mode.CONSUMPTION;
        if (notConsumptionMode || showConsumptionErrors) {
            response.setError(exp);
            // The exception stays as the error while its message is replaced by a generic
            // unable-to-render message naming the placeholder.
            response.getError().setMessage(WCMMessages.core_placeholder_general_unable_to_render(siteRequest.getName()));
        }

        // Null when createPlaceholder itself failed before the placeholder was stored, in which
        // case no placeholder is attached.
        Placeholder placeholder = siteRequest.getTransientObject("placeholder");
        if (placeholder != null) {
            response.addResponseObject(PlaceholderHandler.PLACEHOLDER, placeholder);
        }
        return response;
    }

}
