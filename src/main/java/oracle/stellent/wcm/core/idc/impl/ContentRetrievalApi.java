/*
 * Fetches file content with the GET_FILE service. The pack methods build a request from content
 * name, revision method and optional rendition. The binder overload runs that request for a user
 * and hands back the raw response stream. The string overloads only fill in a null rendition or
 * pack the request before delegating.
 */
package oracle.stellent.wcm.core.idc.impl;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.idc.AbstractIdcApi;

/**
 * Retrieves files from CS (Content Server)
 */
public class ContentRetrievalApi extends AbstractIdcApi {

    public ContentRetrievalApi(IdcClient idcClient) {
        super(idcClient);
    }

    /**
     * @see #getFileByName(IdcContext, String, String, String)
     */
    public InputStream getFileByName(IdcContext userContext, String dDocName, String revisionSelectionMethod) throws IdcClientException {
        // Passing a null rendition asks for the original file.
        return getFileByName(userContext, dDocName, revisionSelectionMethod, null);
    }

    /**
     * Returns InputStream of requested file
     * IMPORTANT: it is responsibility of caller to close stream!
     *
     * @see #getFileByName(IdcContext, DataBinder)
     * @param rendition if <code>null</code> or blank rendition is not used (original file is returned)
     */
    public InputStream getFileByName(IdcContext userContext, String dDocName, String revisionSelectionMethod, String rendition) throws IdcClientException {
        return getFileByName(userContext, packGetFileByName(dDocName, revisionSelectionMethod, rendition));
    }

    public InputStream getFileByName(IdcContext userContext, DataBinder requestBinder) throws IdcClientException {
        // The response is not parsed into a binder; its body stream is returned as is, and the
        // caller must close it.
        ServiceResponse response = executeService(userContext, requestBinder);

        return response.getResponseStream();
    }

    public DataBinder packGetFileByName(String dDocName, String revisionSelectionMethod, String rendition) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("IdcService", "GET_FILE");
        parameters.put("dDocName", dDocName);
        parameters.put("RevisionSelectionMethod", revisionSelectionMethod);

        // A blank or null rendition adds no Rendition key at all, rather than an empty one.
        if (!WCMCommonUtils.isBlankOrNull(rendition)) {
            parameters.put("Rendition", rendition);
        }

        return packService(parameters);
    }

    /**
     * Builds the same request with no rendition, so the original file is fetched.
     */
    public DataBinder packGetFileByName(String dDocName, String revisionSelectionMethod) {
        return packGetFileByName(dDocName, revisionSelectionMethod, null);
    }
}
