/*
 * Asks the content server for Site Studio document info by content name and revision selection
 * method. One overload packs the two values into a SSXA_DOC_INFO_BY_NAME request binder. The other
 * runs any prepared binder for a user and returns the parsed response binder.
 */
package oracle.stellent.wcm.core.idc.impl;

import java.util.HashMap;
import java.util.Map;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.core.idc.AbstractIdcApi;

public class ContentInfoApi extends AbstractIdcApi {

    public ContentInfoApi(IdcClient idcClient) {
        super(idcClient);
    }

    /**
     * @see #getSSXADocInfoByNameAndRev(IdcContext, DataBinder)
     */
    public DataBinder getSSXADocInfoByNameAndRev(IdcContext idcContext, String dDocName, String revisionSelectionMethod) throws IdcClientException {
        return getSSXADocInfoByNameAndRev(idcContext, packGetSSXADocInfoByNameAndRev(dDocName, revisionSelectionMethod));
    }

    public DataBinder getSSXADocInfoByNameAndRev(IdcContext userContext, DataBinder requestBinder) throws IdcClientException {
        return super.getResponseBinder(executeService(userContext, requestBinder));
    }

    /**
     * Both arguments go to packService unchanged. Building the binder separately lets a caller add
     * fields before passing it to the binder overload.
     */
    public DataBinder packGetSSXADocInfoByNameAndRev(String dDocName, String revisionSelectionMethod) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("IdcService", "SSXA_DOC_INFO_BY_NAME");

        parameters.put("dDocName", dDocName);
        parameters.put("RevisionSelectionMethod", revisionSelectionMethod);

        return packService(parameters);
    }
}
