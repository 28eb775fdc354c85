package oracle.stellent.wcm.client.script;

import java.io.IOException;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ContentURI;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * Contains helper methods related to templates
 */
public abstract class ScriptTemplateHelper {

    /**
     * Retrieves the content URI based on the path provided.  If the content is
     * a WebFile, IdcWebPath is used to determine the content.  If the content
     * is a base document, the metadata will be retrieved based on the path as
     * the DDocName.
     */
    public static ContentURI getContentUri(ClientApplication clientApplication, String velocityPath) throws IdcClientException, IOException {
        ContentAdapter contentAdapter = clientApplication.getProvider().getContentAdapter();
        ContentURI contentUri = null;
        // A path with no slash is taken as a content ID. A URI is built only when the metadata has
        // a DOC_INFO result set; otherwise null is returned.
        if (velocityPath.indexOf('/') == -1) {
            ContentID contentID = new ContentID(velocityPath, ContentID.Revision.LatestReleased);
            DataBinder metadata = contentAdapter.loadMetadata(contentID);
            if (metadata != null && metadata.getResultSet("DOC_INFO") != null) {
                contentUri = contentAdapter.getContentUri(contentID, metadata);
            }
        } else if (ScriptTemplateHelper.isTemplateApplicationPath(clientApplication, velocityPath)) {
            velocityPath = ScriptTemplateHelper.normalizePath(clientApplication, velocityPath);
            contentUri = contentAdapter.parseWebPath(velocityPath);
        }
        return contentUri;
    }

    /**
     * Determine whether a requested location is from the paths used by the template application
     * for retrieving the content from WebLocation.
     */
    public static boolean isTemplateApplicationPath(ClientApplication clientApplication, String templatePath) {
        // Targeted paths begin with the template application relative path.
        String prefix = clientApplication.getSitePathBuilder().getUrlPath(UrlRequest.UrlRoot.IdcTemplate, null, null);
        // This is a plain string prefix test. Nothing checks that a separator follows the prefix,
        // so a longer name sharing the same leading characters also matches.
        return templatePath.startsWith(prefix);
    }

    /**
     * Remove the configured template application path prefix and return the path as the target content
     * location.
     */
    public static String normalizePath(ClientApplication clientApplication, String velocityPath) {
        String prefix = clientApplication.getSitePathBuilder().getUrlPath(UrlRequest.UrlRoot.IdcTemplate, null, null);
        // The prefix is built exactly as in isTemplateApplicationPath, so both agree on what gets
        // stripped. A path without the prefix is returned unchanged.
        if (velocityPath.startsWith(prefix))
            velocityPath = PathHelper.ensureStartingSlash(velocityPath.substring(prefix.length()));
        return velocityPath;
    }

}
