/*
 * Resolves a page request to the layout template that should render it. The section for the
 * request is looked up through the PageLogic given to the constructor, then checked for access and
 * for availability, and either failure stops the request with a SiteRequestException whose
 * localized message names the section directory. On success a new SiteResponse carries the section
 * ID and the PageTemplate under typed keys, and its body is set to the layout's template string.
 */
package oracle.stellent.wcm.server.request.page;

import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.io.FilePath;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.core.project.structure.PageTemplate;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestHandler;
import oracle.stellent.wcm.server.request.SiteResponse;

/**
 * Handles site pages.
 */
public class PageHandler extends SiteRequestHandler<PageRequest, PageLogic<PageRequest>> {

    /**
     * Typed key under which the resolved PageTemplate is stored in the response, so later readers
     * of the SiteResponse can fetch the layout.
     */
    public static SiteResponse.ResponseObject<PageTemplate> LAYOUT = new SiteResponse.ResponseObject<PageTemplate>("layout", PageTemplate.class);
    /**
     * Typed key for the ID of the section that served the page.
     */
    public static final SiteResponse.ResponseObject<String> SECTION_ID = new SiteResponse.ResponseObject<String>("sectionID", String.class);
    private ILog m_log = LogFactory.getLog(getClass());


    public PageHandler(ClientApplication clientApplication, PageLogic<PageRequest> commandLogic) {
        super(clientApplication, commandLogic);
    }

    @Override
    protected SiteResponse applyLogic(PageRequest pageRequest) throws SiteRequestException {
        // Built from the section URI of the request's URL context and used here only for log text
        // and for the directory named in error messages.
        FilePath path = new FilePath(pageRequest.getLocation().getUrlContext().getSectionURI());
        if (m_log.isLogEnabled(ILog.Level.TRACE)) {
            m_log.log(String.format("Processing page request for path: %s", path.getPath()), ILog.Level.TRACE);
        }

        String targetPage = null;
        boolean isSecondary = false;

        SectionNode section = getLogic().getSection(pageRequest);
        // The security check runs before the availability check, so a section the user may not
        // reach reports no-access even if it is also contributor-only.
        if (!getLogic().checkSecurity(pageRequest, section)) {
            LocaleMessage msg = WCMMessages.core_site_section_no_access(path.getDirectory());
            throw new SiteRequestException(msg);
        }
        if (!getLogic().isSectionAvailable(pageRequest, section)) {
            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("Contributor only section or child section %s: %s", path.getDirectory(), section), ILog.Level.DEBUG);
            }

            LocaleMessage msg = WCMMessages.core_site_section_contributor_only(path.getDirectory());
            throw new SiteRequestException(msg);
        }

        SiteResponse siteResponse = new SiteResponse();
        siteResponse.addResponseObject(SECTION_ID, section.getID());

        // The one-argument getPageTemplate throws when no template is found and caches the result
        // on the request under "pageTemplate", so layout is non-null here.
        PageTemplate layout = getLogic().getPageTemplate(pageRequest);
        siteResponse.addResponseObject(LAYOUT, layout);
        targetPage = layout.getTemplate();
        isSecondary = layout.isSecondary();

        // A layout can exist yet carry no template string, and that case is reported with the same
        // not-found message, keyed by directory.
        if (targetPage == null) {
            LocaleMessage msg = WCMMessages.core_site_page_template_not_found(path.getDirectory());
            throw new SiteRequestException(msg);
        }
        if (!siteResponse.hasError()) {
            // The body is the layout's template string.
            siteResponse.setBody(targetPage);

            if (m_log.isLogEnabled(ILog.Level.TRACE)) {
                m_log.log(String.format("Sending request to page %s, type = %s", targetPage, isSecondary ? "secondary" : "primary"), ILog.Level.TRACE);
            }
        }
        return siteResponse;
    }
}
