/*
 * Builds and runs three Site Studio requests: a metadata search that can be limited to given
 * sites, a site change-monitor token lookup, and a site definition fetch. Each request has a pack
 * method that turns plain arguments into a request binder, a binder overload that executes it for
 * a user and returns the response binder, and a convenience overload that chains the two. Callers
 * may pack a binder, adjust it and then run it themselves.
 */
package oracle.stellent.wcm.core.idc.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.idc.AbstractIdcApi;

public class SiteStudioApi extends AbstractIdcApi {

    public SiteStudioApi(IdcClient idcClient) {
        super(idcClient);
    }

    /**
     * @see #search(IdcContext, DataBinder)
     */
    public DataBinder search(IdcContext userContext, String query, int startRow, int resultCount, String sortField, boolean sortAscending, Set<String> siteIdSet) throws IdcClientException {
        return search(userContext, packSearch(query, startRow, resultCount, sortField, sortAscending, siteIdSet));
    }

    public DataBinder search(IdcContext userContext, DataBinder inputBinder) throws IdcClientException {
        return getResponseBinder(executeService(userContext, inputBinder));
    }

    public DataBinder packSearch(String query, int startRow, int resultCount, String sortField, boolean sortAscending, Set<String> siteIdSet) {
        Map<String, String> reqParam = new HashMap<String, String>();

        reqParam.put("IdcService", "GET_SEARCH_RESULTS");
        reqParam.put("openWCMAddRelPath", "1");
        reqParam.put("QueryText", query);

        // A zero or negative value leaves StartRow and ResultCount out of the request entirely.
        if (startRow > 0) {
            reqParam.put("StartRow", String.valueOf(startRow));
        }

        if (resultCount > 0) {
            reqParam.put("ResultCount", String.valueOf(resultCount));
        }

        // The paging fields need both values. With integer division, startRow 21 and resultCount
        // 10 give PageNumber 21/10+1 = 3 and EndRow 21+10-1 = 30.
        if (startRow > 0 && resultCount > 0) {
            reqParam.put("PageNumber", String.valueOf((startRow / resultCount) + 1));
            reqParam.put("EndRow", String.valueOf(startRow + resultCount - 1));
        }

        // SortOrder is sent only together with a non-blank SortField.
        if (!WCMCommonUtils.isBlankOrNull(sortField)) {
            reqParam.put("SortField", sortField);
            reqParam.put("SortOrder", sortAscending? "Asc":"Desc");
        }

        // A non-empty site set turns on ssxaSearchFlag and sends all IDs in one siteId value,
        // joined by getCsvFromCollection; a null or empty set sends neither key.
        if (!WCMCommonUtils.isBlankOrNull(siteIdSet)) {
            reqParam.put("ssxaSearchFlag", "1");
            String siteIds = WCMCommonUtils.getCsvFromCollection(siteIdSet);
            reqParam.put("siteId", siteIds);

        }

        // The engine name is fixed for every search, whatever the query or filters.
        reqParam.put("SearchEngineName", "Database.Metadata");

        return packService(reqParam);
    }

    /**
     * @see #getSiteChangeMonitorToken(IdcContext, DataBinder)
     */
    public DataBinder getSiteChangeMonitorToken(IdcContext userContext, String siteID) throws IdcClientException {
        return getSiteChangeMonitorToken(userContext, packGetSiteChangeMonitorToken(siteID));
    }

    public DataBinder getSiteChangeMonitorToken(IdcContext userContext, DataBinder requestBinder) throws IdcClientException {
        DataBinder dataBinder = getResponseBinder(executeService(userContext, requestBinder));
        // The response is checked for the local value ssChangeMonitorToken before it is returned
        // to the caller.
        validateLocalDataInBinder(dataBinder, "ssChangeMonitorToken");

        return dataBinder;
    }

    public DataBinder packGetSiteChangeMonitorToken(String siteID) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("IdcService", "SS_GET_SITE_CHANGE_MONITOR_TOKEN");
        parameters.put("siteId", siteID);

        return packService(parameters);
    }

    /**
     * @see #getSiteDefinition(IdcContext, DataBinder)
     */
    public DataBinder getSiteDefinition(IdcContext userContext, String siteID, boolean isRuntimeMode) throws IdcClientException {
        return getSiteDefinition(userContext, packGetSiteDefinition(siteID, isRuntimeMode));
    }

    public DataBinder getSiteDefinition(IdcContext userContext, DataBinder requestBinder) throws IdcClientException {
        return getResponseBinder(executeService(userContext, requestBinder));
    }

    public DataBinder packGetSiteDefinition(String siteID, boolean isRuntimeMode) {
        Map<String, String> parameters = new HashMap<String, String>();
        // The flag only picks the service name; the siteId parameter is the same for both
        // services.
        if (isRuntimeMode) {
            // following service is for non admin users
            parameters.put("IdcService", "SS_GET_SITE_DEFINITION_FOR_USER");
        } else {
            parameters.put("IdcService", "SS_GET_SITE_DEFINITION");
        }
        parameters.put("siteId", siteID);

        return packService(parameters);
    }

}
