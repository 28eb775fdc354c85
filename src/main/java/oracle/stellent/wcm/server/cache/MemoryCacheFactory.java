package oracle.stellent.wcm.server.cache;

import java.io.IOException;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.core.config.CacheConfiguration;
import oracle.stellent.wcm.core.event.WcmEvent;
import oracle.stellent.wcm.core.event.WcmEventDispatcher;
import oracle.stellent.wcm.core.event.WcmEventListener;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.Provider;
import oracle.stellent.wcm.server.events.IdcFlushEvent;
import oracle.stellent.wcm.server.events.IdcSingleContentUpdateEvent;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.SiteRequestListener;
import oracle.stellent.wcm.server.request.SiteResponse;

/**
 * Hands out per-request cache containers and acts as the fetcher that builds LazyLoadingContent on
 * a cache miss.
 */
public class MemoryCacheFactory implements WcmEventListener, IContentFetcher<LazyLoadingContent> {
    private ILog m_log = LogFactory.getLog(this.getClass());

    private static final String CONTENT_CACHE = "contentCache";

    private static ThreadLocal<CacheContainer> s_contentCache =
            new ThreadLocal<CacheContainer>();

    private ClientApplication m_clientApplication;

    private Provider m_provider;

    /**
     * Does this object cache contents at all?
     */
    private boolean cacheEnabled;

    /**
     * Shared cache across all threads. If caching is disabled, this is a thread local cache without parent.
     */
    private CacheContainer m_sharedCache;

    public MemoryCacheFactory(ClientApplication clientApplication) {
        m_clientApplication = clientApplication;
        m_provider = clientApplication.getProvider();

        CacheConfiguration cacheConfig = clientApplication.getConfiguration().getSystemConfig().getCacheConfig();
        cacheEnabled = cacheConfig.isEnabled();
        // Listeners are registered only when shared caching is on. Otherwise the shared cache is a
        // parentless thread-local container with nothing to invalidate.
        if( cacheEnabled ){
            m_sharedCache = new ThreadSafeCacheContainer(m_provider, cacheConfig.getMaxSize(), cacheConfig.getTimeoutMillis());

            WcmEventDispatcher eventDispatcher = clientApplication.getEventDispatcher();
            eventDispatcher.registerListener("idcContentEvent", this );
            eventDispatcher.registerListener("idcFlushEvent", this );
        } else {
            m_sharedCache = new ThreadLocalCacheContainer(m_provider, null);
        }

        // setup SR listener
        clientApplication.getSiteRequestProcessor().addSiteRequestListener(
                new SiteRequestListener() {
                    public void preExecuteSiteRequest(SiteRequest request) {
                        prepareCacheForRequest(request);
                    }

                    public void postExecuteSiteRequest(SiteRequest request, SiteResponse response) {
                        // The request that put this thread's container in place takes it away, so
                        // the next request on a pooled thread starts over the shared cache.
                        if( Boolean.parseBoolean( request.getFlag("startRequestThread") ) ){
                            s_contentCache.remove();
                        }
                    }
                });
    }

    public LazyLoadingContent getStagedFile(ContentID contentID, SiteRequest siteRequest) throws IOException,
            IdcClientException {
        LazyLoadingContent content = null;

        try {
            content = getCacheContainer(siteRequest).getContentObject(
                    contentID, CacheContainer.KEY_WEB_CONTENT, this, siteRequest);
        }
        catch (IOException ex) {
            // IOException and IdcClientException pass through unchanged. Anything else is wrapped
            // to fit this method's signature.
            throw ex;
        }
        catch (IdcClientException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new IdcClientException( ex );
        }

        return content;
    }

    public LazyLoadingContent fetchContent(ContentID contentID, SiteRequest siteRequest) throws Exception{
        // The user is null when the request has no IDC context, and loadBinder() then adds no
        // dUser.
        String user = siteRequest.getIdcContext() == null ? null : siteRequest.getIdcContext().getUser();
        return new LazyLoadingContent(m_clientApplication.getProvider(), contentID, user);
    }

    /**
     * This method returns the {@link CacheContainer} associated with current site request.
     * @param siteRequest
     *            Current SR
     * @return
     *        Cache
     */
    public CacheContainer getCacheContainer(SiteRequest siteRequest) {
        CacheContainer cache = siteRequest.getTransientObject(CONTENT_CACHE);
        // Fallback for requests that did not pass through prepareCacheForRequest. It builds a
        // fresh container over the shared cache.
        if (cache == null) {
            cache = new ThreadLocalCacheContainer(m_provider, m_sharedCache);
            siteRequest.setTransientObject(CONTENT_CACHE, cache);
        }

        return cache;
    }

    /**
     * This method is called from site request event, before requested is executed.
     * 
     * @param siteRequest
     *            Current site request.
     */
    private void prepareCacheForRequest(SiteRequest siteRequest) {
        CacheContainer cache;

        // Normal caching mode, including consumption request. Uses shared cache.
        if (cacheEnabled && siteRequest.isConsumptionMode()) {
            // Consumption requests read straight from the shared cache, without a per-thread
            // layer.
            cache = m_sharedCache;
        }
        else if( Boolean.parseBoolean( siteRequest.getFlag("startRequestThread") ) ){
            // Manually create a new thread local cache for this site request.
            cache = new ThreadLocalCacheContainer(m_provider, m_sharedCache);
            // Replaces any container left on this thread, so a new request thread never sees
            // another request's entries.
            s_contentCache.set(cache);
        }
        else {
            // Use a thread local cache (stored in ThreadLocal), or create a new one. The cache
            // container (in case of a thread local) is only stored while the current site request is active.
            cache = s_contentCache.get();
            // Reuses the container of the request running on this thread. parseBoolean above
            // treats a missing flag as false, so this is the default path; a request that finds no
            // container starts one, as a new request thread does.
            if (cache == null) {
                cache = new ThreadLocalCacheContainer(m_provider, m_sharedCache);
                s_contentCache.set(cache);
                siteRequest.setFlag("startRequestThread", "true");
            }
        }

        // For this SR, store the cache in a generic map.
        siteRequest.setTransientObject(CONTENT_CACHE, cache);
    }

    public void onWcmEvent(WcmEvent wcmEvent) {
        if( wcmEvent instanceof IdcFlushEvent ){
            // Only the shared cache is flushed here. Per-thread containers are not touched by this
            // call.
            m_sharedCache.clear();
        } else if( wcmEvent instanceof IdcSingleContentUpdateEvent){
            DataObject eventData = ((IdcSingleContentUpdateEvent)wcmEvent).getDocInfo();

            // Find and remove the cached content object
            String dDocName = eventData.get("dDocName");
            // LatestReleased is used when the event does not say which revision changed. An
            // unknown method name makes valueOf throw.
            ContentID.Revision revision = ContentID.Revision.LatestReleased;
            String revSelMethod = eventData.get("RevisionSelectionMethod");
            if( revSelMethod != null ){
                revision = ContentID.Revision.valueOf(revSelMethod);
            }
            ContentID contentID = new ContentID(dDocName, revision);
            // Clears entries for this name and revision only.
            m_sharedCache.clearContentObjects(contentID);
        }
    }

}
