package oracle.stellent.wcm.server.request.page;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.core.project.structure.PageTemplate;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestLogic;

/**
 * Handles site pages.
 */
public class PageLogic<T extends PageRequest> extends SiteRequestLogic<T> {

    public PageLogic(ClientApplication clientApplication) {
        super(clientApplication);
    }

    /**
     * Returns the template that will be rendered for this request. Raises a site request exception if the page template cannot be found.
     *
     * @param siteRequest request that may have parameters to override templates to use
     */
    public PageTemplate getPageTemplate(T siteRequest) throws SiteRequestException {
        return getPageTemplate(siteRequest, true);
    }

    /**
     * Returns the layout that will be rendered for this request, or null if it cannot be found and no error is requested.
     *
     * @param siteRequest   request that may have parameters to override templates to use
     * @param errorIfNotFound true if the logic should raise a {@link SiteRequestException} if the page template cannot be found
     */
    public PageTemplate getPageTemplate(T siteRequest, boolean errorIfNotFound) throws SiteRequestException {
        // null is a valid pageTemplate, so this caching mechanism may not work
        PageTemplate pageTemplate = siteRequest.getTransientObject("pageTemplate");
        if (pageTemplate == null) {
            SectionNode section = getSection(siteRequest);
            Object value = siteRequest.getSiteParameters().get("useSecondary");
            if(value instanceof String[]){
                String[] values = (String[]) value;
                if(values.length>0){
                    value = values[0];
                }
            }
            boolean trySecondary = "1".equals(value) || String.valueOf(true).equals(value);
            String templateName = PathHelper.justFileName( siteRequest.getLocation().getUri().getPath());
            if (trySecondary) {
                pageTemplate = section.getSecondaryLayout();
            } else {
                pageTemplate = getSection(siteRequest).getLayout(templateName);
            }
            Object preview = siteRequest.getSiteParameters().get("previewLayoutDocName");
            if(preview instanceof String[]){
                preview = ((String[]) preview)[0];
            }
            if(preview!=null){
                if(pageTemplate==null){
                    pageTemplate = new PageTemplate((String)preview);
                }
                else{
                    pageTemplate = new PageTemplate(pageTemplate);
                    pageTemplate.setTemplate((String)preview);
                }
            }
            if (errorIfNotFound && pageTemplate == null) {
                LocaleMessage msg = null;
                int errorType = ApplicationException.GENERIC_ERROR;
                if(trySecondary || (templateName != null && !"index".equals(templateName))){
                    msg = WCMMessages.core_site_page_template_secondary_not_found(siteRequest.getLocation().getUri().getPath());
                    errorType = ApplicationException.SEC_LAYOUT_NOT_FOUND;
                }
                else{
                    msg = WCMMessages.core_site_page_template_not_found(siteRequest.getLocation().getUri().getPath());
                    errorType = ApplicationException.PRIMARY_LAYOUT_NOT_FOUND;
                }
                throw new SiteRequestException(msg, errorType);
            }
            siteRequest.setTransientObject("pageTemplate", pageTemplate);
        }
        return pageTemplate;
    }


}
