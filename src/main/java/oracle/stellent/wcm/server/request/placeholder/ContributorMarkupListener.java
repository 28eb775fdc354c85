/*
 * Adds contributor markup around a placeholder's output after a placeholder request has run in
 * contribution or designer mode, unless the request is flagged as preview. The placeholder is read
 * from the response under PlaceholderHandler.PLACEHOLDER, so this listener depends on that handler
 * having stored it. generateContributorMarkup fills a DataBinder with site, section, placeholder,
 * template and origin details, the placeholder definition as XML and as result sets, and proxy
 * paths. It then calls SS_GET_CONTRIBUTION_MODE_PLACEHOLDER_MARKUP and takes the "pre" rows 1 and
 * 2 and the "post" row 0 of SSMarkup as body prefix and postfix. Any error on the response
 * afterwards is flagged as a warning.
 */
package oracle.stellent.wcm.server.request.placeholder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.impl.DataResultSetImpl;
import oracle.stellent.ridc.model.impl.DataResultSetRow;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.definition.placeholder.PlaceholderDefinition;
import oracle.stellent.wcm.core.definition.placeholder.jaxb.JAXBPlaceholderDefinitionSerializer;
import oracle.stellent.wcm.core.project.structure.PageTemplate;
import oracle.stellent.wcm.core.project.structure.Placeholder;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.content.ServiceAdapter;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestListener;
import oracle.stellent.wcm.server.request.SiteResponse;
import oracle.stellent.wcm.server.request.utils.SiteRequestUtils;

/**
 * A listener that adds the contributor mode markup to placeholder requests.
 */
public class ContributorMarkupListener implements SiteRequestListener {

    private ClientApplication clientApplication = null;
    /**
     * This listener builds its own PlaceholderLogic, which it uses for the section, page-template
     * and definition lookups below.
     */
    private PlaceholderLogic placeholderLogic = null;

    public ContributorMarkupListener(ClientApplication clientApplication) {
        this.clientApplication = clientApplication;
        placeholderLogic = new PlaceholderLogic(clientApplication);
    }

    public PlaceholderLogic getLogic() {
        return placeholderLogic;
    }

    /**
     * Nothing runs before the request, since the markup needs the placeholder that the handler
     * puts into the response.
     */
    public void preExecuteSiteRequest(SiteRequest request) {
    }

    public void postExecuteSiteRequest(SiteRequest siteRequest, SiteResponse siteResponse) {
        // Requests of any other type leave the response untouched.
        if(!(siteRequest instanceof PlaceholderRequest)){
            return;
        }
        PlaceholderRequest placeholderRequest = (PlaceholderRequest) siteRequest;
        // Boolean.parseBoolean returns false for null, so an absent "isPreview" flag counts as not
        // preview.
        if (!Boolean.parseBoolean(siteRequest.getFlag("isPreview")) && siteRequest.isContributionOrDesignerMode()) {
            StringBuffer bodyPrefix = new StringBuffer();
            Placeholder placeholder = siteResponse.getResponseObject(PlaceholderHandler.PLACEHOLDER);
            if (placeholder != null) {
                try {
                    // Element 0 is the markup that goes before the placeholder output and element
                    // 1 the markup that goes after it.
                    String[] regionScriptCode = generateContributorMarkup(placeholderRequest, placeholder);
                    bodyPrefix.append(regionScriptCode[0]);
                    siteResponse.setBodyPostfix(regionScriptCode[1]);

                } catch (SiteRequestException exp) {
                  siteResponse.setError(exp);
                }
            } else {
              // No placeholder in the response means the handler did not store one, so no markup
              // can be built and the response gets an error instead.
              siteResponse.setError(new SiteRequestException(WCMMessages.core_placeholder_error_creating_contrib_markup(placeholderRequest.getName())));
            }

            // Set on both success and failure, so a failed attempt leaves an empty prefix.
            siteResponse.setBodyPrefix(bodyPrefix.toString());

            // Mark the error as a warning when the contributor markup fails.
            if(siteResponse.hasError()){
                // This flags any error present at this point, including one set earlier by the
                // handler, not only a markup failure.
                siteResponse.getError().setWarning(true);
            }
        }
    }

    /**
     * Every exception raised while building or calling the service, including the SSMarkup check
     * below, is wrapped into one SiteRequestException naming the placeholder, with the cause kept.
     */
    protected String[] generateContributorMarkup(PlaceholderRequest siteRequest, Placeholder placeholder) throws SiteRequestException {
        StringBuffer scriptCode = new StringBuffer();
        try {
            ServiceAdapter serviceAdapter = clientApplication.getProvider().getServiceAdapter();

            DataBinder binder = serviceAdapter.createBinder();
            // binder for generating contributor mode markup
            binder.putLocal("IdcService", "SS_GET_CONTRIBUTION_MODE_PLACEHOLDER_MARKUP");
            binder.putLocal("siteId", siteRequest.getLocation().getSiteID());
            // The node ID is the ID of the section that the logic finds for this placeholder
            // request.
            binder.putLocal("nodeId", getLogic().getSection(siteRequest).getID());

            if (placeholder.getDataFile() != null) {
                binder.putLocal("ssDocName", placeholder.getDataFile());
            }
            if (placeholder.getRegionDefinition() != null) {
                binder.putLocal("regionDefinition", placeholder.getRegionDefinition());
            }
            binder.putLocal("placeholderName", placeholder.getName());
            // The serialized XML is sent when it is non-blank, and otherwise the raw definition
            // string is sent. If serialization throws, neither key is set and the call carries on.
            try{
                String placeholderXml = getPlaceholderDefinitionAsXml(placeholder, siteRequest);
                if(!WCMCommonUtils.isBlankOrNull(placeholderXml)) {
                    binder.putLocal("placeholderDefinitionXml", placeholderXml);
                }
                else{
                    binder.putLocal("placeholderDefinition", placeholder.getPlaceholderDefinition());
                }
            }
            catch(SiteRequestException exp){
                // Continue without a placeholder definition
            }
            // The tooltip always receives the raw definition string, whichever definition key was
            // sent above.
            binder.putLocal("placeholderDefinitionTooltip", placeholder.getPlaceholderDefinition());
            // Passing false asks for no error when no template is found, so layout may be null,
            // and both checks that use it allow for that.
            PageTemplate layout = getLogic().getPageTemplate(siteRequest, false);
            if( layout!=null && layout.isSecondary()){
                binder.putLocal("isSecondaryPage", "1");
            }
            if(placeholder.getPlaceholderDefinitionOrigin()!=null){
                // Origins are sent as the lower-cased enum constant name.
                binder.putLocal("SS_PLACEHOLDER_DEFINITION_ORIGINATION", placeholder.getPlaceholderDefinitionOrigin().name().toLowerCase());
            }
            // The data-file origin is sent only when a data file is also set.
            if(placeholder.getDataFile()!=null && placeholder.getDataFileOrigin()!=null){
                binder.putLocal("SS_DATAFILE_ORIGINATION", placeholder.getDataFileOrigin().name().toLowerCase());
            }
            // The region-definition origin is sent only for placeholders whose template type is
            // exactly "Region Template".
            if("Region Template".equals(placeholder.getTemplateType())){
                binder.putLocal("SS_REGION_DEFINITION_ORIGINATION", placeholder.getRegionDefinitionOrigin().name().toLowerCase());
            }
            // Set the template, its origin and its type
            if(placeholder.getTemplate() != null){
                // The template, its origin and its type are sent only when a template is assigned,
                // and each optional part only when non-null.
                binder.putLocal("SS_TEMPLATE", placeholder.getTemplate());
                if(placeholder.getTemplateOrigin()!=null){
                    binder.putLocal("SS_TEMPLATE_ORIGINATION", placeholder.getTemplateOrigin().name().toLowerCase());
                }
                if(placeholder.getTemplateType()!=null){
                    binder.putLocal("SS_TEMPLATE_TYPE", placeholder.getTemplateType());
                }
            }


            // Sends "true" only when a layout was found and it is secondary; a missing layout
            // gives "false".
            binder.putLocal("isSecondaryPage", String.valueOf((layout!=null && layout.isSecondary())));
            binder.putLocal("urlFormat", siteRequest.getIdcProxyPath());
            // The CGI path is the IDC proxy path with an "idcplg" segment appended through
            // PathHelper.
            binder.putLocal("httpCgiPath", PathHelper.appendPath(new String[] {siteRequest.getIdcProxyPath(), "idcplg"}));
            binder.putLocal("inlineRefresh", Boolean.toString(siteRequest.isInlineRefresh()));
            binder.putLocal("placeholderWidth", siteRequest.getWidth());
            binder.putLocal("placeholderHeight", siteRequest.getHeight());
            // A definition attached to the request takes precedence, and the placeholder's own
            // definition object is used only as a fallback.
            PlaceholderDefinition phd = siteRequest.getPlaceholderDefinition();
            if (phd == null) {
                phd = placeholder.getDefinitionObject();
            }
            if (phd != null) {
                // Store the placeholder definition information
                DataResultSet regionDefResultSet = new DataResultSetImpl();
                // Each result set has a single column with one row per name, so the service
                // receives plain lists.
                regionDefResultSet.setFields(Arrays.asList(new DataResultSet.Field("regionDefinition")));
                for (String rd : phd.getRegionDefinitionNames()) {
                    regionDefResultSet.addRow(Arrays.asList(rd));
                }
                binder.addResultSet("PlaceholderDefinitionRegionDefinitions", regionDefResultSet);
                // Store the subtemplate information
                DataResultSet subTemplateResultSet = new DataResultSetImpl();
                subTemplateResultSet.setFields(Arrays.asList(new DataResultSet.Field("subtemplate")));
                for (String st : phd.getSubtemplates()) {
                    subTemplateResultSet.addRow(Arrays.asList(st));
                }
                binder.addResultSet("PlaceholderDefinitionSubtemplates", subTemplateResultSet);
                // Store all of the region templates of every region definition
                DataResultSet regionTemplatesResultSet = new DataResultSetImpl();
                regionTemplatesResultSet.setFields(Arrays.asList(new DataResultSet.Field("regionTemplate")));
                for (String rd : phd.getRegionDefinitionNames()) {
                    // Templates of every region definition are flattened into one list, so a
                    // template listed under two definitions appears twice.
                    for (String rt : phd.getRegionTemplates(rd)) {
                        regionTemplatesResultSet.addRow(Arrays.asList(rt));
                    }
                }
                binder.addResultSet("AvailableRegionTemplates", regionTemplatesResultSet);
            }
            // Pass through optional flags from the site parameters.
            if (siteRequest.getSiteParameters().containsKey("SSForceContributor")) {
                // The site parameter value is passed on as it stands, and only when the parameter
                // key is present.
                binder.putLocal("SSForceContributor", siteRequest.getSiteParameters().get("SSForceContributor"));
            }
            if(siteRequest.getSiteParameters().containsKey("SSHideContributorUI")){
                binder.putLocal("SSHideContributorUI", siteRequest.getSiteParameters().get("SSHideContributorUI"));
            }
            // Designer mode sends both design flags as "true".
            if(siteRequest.getMode() == SiteRequest.Mode.DESIGNER){
                binder.putLocal("SSDesignMode", String.valueOf(true));
                binder.putLocal("ssDesignModeAllowed", String.valueOf(true));
            }
            // The flag is parsed with Boolean.parseBoolean, so an absent flag sends nothing.
            if (Boolean.parseBoolean(siteRequest.getFlag("showPlaceholderProperties"))) {
                binder.putLocal("SSShowAssignmentTooltips", String.valueOf(true));
            }
            binder.putLocal("wcm.proxy", String.valueOf(true));
            binder.putLocal("wcm.proxy.absolutePath", "");
            binder.putLocal("wcm.proxy.contextPath", siteRequest.getIdcProxyPath());

            // The service runs in the request's IDC context, and its reply is read back as a
            // DataBinder.
            DataBinder responseBinder = serviceAdapter.executeService(siteRequest.getIdcContext(), binder).getResponseAsBinder();

            DataResultSet markupRS = responseBinder.getResultSet("SSMarkup");

            // This exception is caught by the outer handler and rewrapped with the placeholder's
            // name.
            if (markupRS == null) {
                throw new SiteRequestException(WCMMessages.core_placeholder_error_ssmarkup_not_found());
            }
            // Collect the "pre" markup rows 1 and 2, in that order.
            for (int i = 1; i <= 2; i++) {
                // The "pre" row with order i is looked up through SiteRequestUtils. A missing row
                // or a null value adds nothing, so the prefix is row 1's value followed by row 2's
                // value.
                DataResultSetRow row = SiteRequestUtils.getRowMatchingOrder(markupRS, "pre", i);
                if (row != null) {
                    String value = row.get("value");
                    if (value != null) {
                        scriptCode.append(value);
                    }
                }
            }
            String post = "";
            // The single "post" row has order 0; without it the postfix stays an empty string.
            DataResultSetRow row = SiteRequestUtils.getRowMatchingOrder(markupRS, "post", 0);
            if (row != null) {
                String value = row.get("value");
                if (value != null) {
                    post = value;
                }
            }
            return new String[] {scriptCode.toString(), post};

        } catch (Exception exp) {
            // The cause is kept so the underlying failure stays visible.
            throw new SiteRequestException(WCMMessages.core_placeholder_error_creating_contrib_markup(placeholder.getName()), exp);
        }

    }

    /**
     * Serializes the placeholder definition to an XML String, without inline templates
     * and without region definitions other than the assigned one.
     *
     * @param placeholder the placeholder whose definition is serialized
     * @param siteRequest the current placeholder request
     * @return XML String
     * @throws SiteRequestException if the definition cannot be written
     */
    protected String getPlaceholderDefinitionAsXml(Placeholder placeholder, PlaceholderRequest siteRequest) throws SiteRequestException {

        // The definition returned by the logic is edited in place below, not copied here.
        PlaceholderDefinition definition = getLogic().getPlaceholderDefinition(siteRequest, placeholder);

        //IF we don't have a definition
        if (definition.isEmpty()) {

            // No definition, so add the assigned template to it
            if ("Subtemplate".equalsIgnoreCase(placeholder.getTemplateType())) {
                // For an empty definition, a "Subtemplate" placeholder (compared
                // case-insensitively) adds its template as a subtemplate. Other types add it as a
                // region template only when both a template and a region definition are set.
                getLogic().getPlaceholderDefinition(siteRequest, placeholder).addSubtemplate(placeholder.getTemplate());
            }
            else if (placeholder.getTemplate() != null && placeholder.getRegionDefinition() != null) {
                getLogic().getPlaceholderDefinition(siteRequest, placeholder).addRegionTemplate(placeholder.getRegionDefinition(), placeholder.getTemplate());
            }
        }

        //Remove All Inline Templates and unassigned region definitions
        String assignedRegDef = placeholder.getRegionDefinition();
        // Names to drop are gathered first and removed after the loop, so the definition's name
        // list is not changed while it is being iterated.
        List<String> removedRegDefs = new ArrayList<String>();
        for (String name : definition.getRegionDefinitionNames()) {
            List<String> templates = definition.getRegionTemplates(name);
            Iterator<String> tempIt = templates.iterator();
            while(tempIt.hasNext()){
                String template = tempIt.next();
                // Templates whose name begins with "//inline" are removed through the iterator.
                if(template.startsWith("//inline")){
                    tempIt.remove();
                }
            }
            // With no assigned region definition, every definition is kept. With assigned "RD_A"
            // and names RD_A and RD_B, only RD_B is queued for removal.
            if(!WCMCommonUtils.isBlankOrNull(assignedRegDef) && !name.equals(assignedRegDef)){
                removedRegDefs.add(name);
            }
        }
        for(String regionDefName : removedRegDefs){
            definition.removeRegionDefinition(regionDefName);
        }
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // The JAXB serializer writes into memory, and the bytes are decoded as UTF-8. Any
            // failure becomes a SiteRequestException, which the caller at the markup step catches
            // and ignores.
            JAXBPlaceholderDefinitionSerializer.getInstance().writeObject(definition, bout);
            return bout.toString("UTF-8");
        } catch (Exception exp) {
           throw new SiteRequestException(WCMMessages.core_placeholder_pd_unable_to_write(placeholder.getName()));
        }
    }

}
