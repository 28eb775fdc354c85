package oracle.stellent.wcm.client.script;

import java.io.IOException;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.filter.FilterContext;
import oracle.stellent.wcm.client.filter.FilterHandler;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.core.config.Mapping;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ContentURI;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.url.UrlLogic;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * Turns a template name (a path, a mapping ID or a content ID) into the path used to build a
 * script template.
 */
public class TemplatePathResolver {

    private ClientApplication m_clientApplication = null;

    public TemplatePathResolver(ClientApplication clientApplication) {
        m_clientApplication = clientApplication;
    }

    /**
     * Seeks a path based on name:
     * 1) If name contains a '/', then it is used without modification
     * 2) If name is a mapping ID, then the mapping is resolved and used
     * 3) Otherwise name is considered to be a content item id and the path is deduced
     * The resulting path is passed through the UpdateTemplatePath filter before it is returned.
     *
     * @param requestContext current request context
     * @param name either a path, mapping id or content item id
     * @return the path
     * @throws oracle.stellent.wcm.client.script.ScriptException
     *          if the path of the content item cannot be determined
     * @throws oracle.stellent.wcm.client.ApplicationException
     *          if the mapping cannot be resolved
     */
    public String getTemplatePath(RequestContext requestContext, String name) throws ScriptException, ApplicationException {
        String templatePath = null;
        // Any name containing '/' is used verbatim as a path and is not checked further.
        if (name != null && name.indexOf('/') != -1) {
            templatePath = name;
        } else if (Mapping.IdHelper.isMappingID(name)) {
            // From here, name holds the bare mapping ID, and this stripped form is what the filter
            // later receives as "name".
            name = Mapping.IdHelper.getMappingID(name);
            Mapping mapping = m_clientApplication.getConfiguration().getMappingsConfig().getMapping(name);
            if (mapping != null && mapping.getPath() != null) {
                String path = mapping.getPath();
                String prefix = mapping.getPrefix();
                // When a prefix is set, it is joined in front of the mapping path and the result
                // gets a leading slash.
                if (prefix != null)
                    path = PathHelper.ensureStartingSlash(PathHelper.appendPath(new String[] { prefix, path } ));
                templatePath = path;
            } else {
                // The message rebuilds the full mapping ID form, since name now holds only the
                // bare ID.
                LocaleMessage msg = WCMMessages.javaee_template_no_mapping_found(Mapping.IdHelper.createMappingID(name));
                throw new ApplicationException(msg, ApplicationException.TEMPLATE_NOT_FOUND);
            }
        } else {
            try {
                ContentAdapter contentAdapter = m_clientApplication.getProvider().getContentAdapter();
                ContentID contentID = new ContentID(name, ContentID.Revision.LatestReleased);
                DataBinder binder = contentAdapter.loadMetadata(contentID);
                ContentURI uri = contentAdapter.getContentUri(contentID, binder);
                String path = uri.getWebPath();
                String proxyPattern = m_clientApplication.getSitePathBuilder().getUrlPath(UrlRequest.UrlRoot.IdcTemplate, null, null);
                // Uses the same IdcTemplate URL root that ScriptTemplateHelper tests for and
                // strips.
                path = UrlLogic.createUrlWithPattern(path, proxyPattern);
                templatePath = path;
            } catch (IdcClientException exp) {
                LocaleMessage msg = WCMMessages.javaee_template_unable_to_determine_mapping(name);
                // Server errors become a ScriptException, while I/O errors become a plain
                // ApplicationException. Catching only ScriptException therefore misses I/O
                // failures.
                throw new ScriptException(msg, ApplicationException.TEMPLATE_NOT_FOUND, SiteRequestException.fromException(exp));
            } catch (IOException exp) {
                LocaleMessage msg = WCMMessages.javaee_template_unable_to_determine_mapping(name);
                throw new ApplicationException(msg, ApplicationException.TEMPLATE_NOT_FOUND, exp);
            }
        }
        FilterContext filterContext = new FilterContext(requestContext);
        filterContext.addParameter("templatePath", templatePath);
        filterContext.addParameter("name", name);
        // Results from every branch pass through the UpdateTemplatePath filter, and its output,
        // not templatePath, is what gets returned.
        return m_clientApplication.getFilterManager().invokeFilter(FilterHandler.UpdateTemplatePath, filterContext, templatePath);
    }
}
