/*
 * On each polling cycle, asks the provider's cache sync adapter what changed on the content server
 * and turns the answer into events on the application's dispatcher. These are a full flush or
 * per-item content updates, a resource flush, and project-file reloads for sites whose monitor
 * token changed. It then runs the provider's queued cache deletes.
 */
package oracle.stellent.wcm.server.thread;

import java.util.Map;
import java.util.Set;

import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.impl.DataObjectImpl;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.core.event.WcmEventDispatcher;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.server.content.CacheSyncInfo;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.events.IdcFlushEvent;
import oracle.stellent.wcm.server.events.IdcProjectFileUpdateEvent;
import oracle.stellent.wcm.server.events.IdcResourceFlushEvent;
import oracle.stellent.wcm.server.events.IdcSingleContentUpdateEvent;
import oracle.stellent.wcm.server.project.ProjectFileManager;

/**
 * An idoc server poller that looks for modified pages, resources, and reloads the project file.
 *
 */
public class IdcServerUpdateChecker implements IdcServerPoller
{
    private ClientApplication m_clientApplication;

    public IdcServerUpdateChecker(ClientApplication clientApplication)
    {
        m_clientApplication = clientApplication;
    }

    public void callIdcServer(IdcClientFactory clientFactory)
    {
        // A null result ends the call at once, so no events fire and scheduled deletes are not
        // processed on that cycle.
        CacheSyncInfo syncInfo = m_clientApplication.getProvider().getCacheSyncInfoAdapter().pollServerForCacheSyncInfo(null);
        WcmEventDispatcher eventDispatcher;

        if (syncInfo == null)
        {
            return;
        }

        eventDispatcher = m_clientApplication.getEventDispatcher();

        // When the reset flag is set, a single IdcFlushEvent is fired instead of one event per
        // modified ID, and the resource and project checks below still run either way.
        if (syncInfo.isResetCacheFlag())
        {
            eventDispatcher.fireEvent(new IdcFlushEvent());
        }
        else
        {
            Set<ContentID> contentIDs = syncInfo.getModifiedContentIDs();

            for (ContentID contentID : contentIDs)
            {
                IdcSingleContentUpdateEvent documentEvent;
                DataObject dataObject = new DataObjectImpl();

                // Each event gets a fresh DataObject holding the dDocName, the revision enum's
                // name as RevisionSelectionMethod, and the rendition.
                dataObject.put("dDocName", contentID.getDDocName());
                dataObject.put("RevisionSelectionMethod", contentID.getRevision().name());
                dataObject.put("Rendition", contentID.getRendition());

                documentEvent = new IdcSingleContentUpdateEvent(dataObject);
                eventDispatcher.fireEvent(documentEvent);
            }
        }

        Set<String> modifiedResources = syncInfo.getModifiedResources();
        if (modifiedResources != null && (modifiedResources.size() > 0))
        {
            eventDispatcher.fireEvent(new IdcResourceFlushEvent(modifiedResources));
        }

        Map<String, String> siteMonitorTokens = syncInfo.getSiteMonitorTokens();
        ProjectFileManager projectManager = m_clientApplication.getProjectFileManager();
        if (projectManager != null && siteMonitorTokens != null)
        {
            for (Map.Entry<String, String> entry : siteMonitorTokens.entrySet())
            {
                String siteId = entry.getKey();
                String token  = entry.getValue();
                String oldToken = projectManager.getProjectToken(siteId);
                // An event fires only for a non-null token that differs from the stored one:
                // stored "7" and polled "8" fires, stored null and polled "3" fires, and a polled
                // null is skipped. The stored token is not updated here.
                if (token != null && !token.equals(oldToken))
                {
                    eventDispatcher.fireEvent(new IdcProjectFileUpdateEvent(siteId));
                }
            }
        }
        m_clientApplication.getProvider().getCacheDeleteQueue().processScheduledDeletes();
    }
}
