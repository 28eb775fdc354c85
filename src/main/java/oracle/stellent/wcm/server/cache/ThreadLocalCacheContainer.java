/*
 * Caches objects by ContentID and name in a plain map owned by one instance, falling back on a
 * miss to an optional parent CacheContainer and then to a caller-supplied fetcher, and copying
 * what it gets into its own map. Nothing is synchronized and every locking method is a no-op, so
 * concurrent use from several threads is not guarded. DataFile values are cloned both when stored
 * and when returned. A result set can also seed LazyLoadingContent entries before any lookup.
 */
package oracle.stellent.wcm.server.cache;

import java.util.HashMap;
import java.util.Map;

import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.Provider;
import oracle.stellent.wcm.server.request.SiteRequest;

public class ThreadLocalCacheContainer implements CacheContainer {
    private ILog m_log = LogFactory.getLog(getClass());
    /**
     * Outer key is the content item and inner key is the object name; inner maps are created on
     * first write by getItemMap and dropped whole by clearContentObjects or clear.
     */
    private Map<ContentID, Map<String,Object>> m_cache;
    /**
     * May be null, in which case a local miss returns null without ever calling the fetcher.
     */
    private CacheContainer m_parentCache;
    private Provider m_provider;

    public ThreadLocalCacheContainer(Provider provider, CacheContainer parentCache) {
        m_provider = provider;
        m_parentCache = parentCache;
        clear();
    }

    @Override
    public <T> T getContentObject(ContentID contentID, Key<T> key, IContentFetcher<T> fetcher, SiteRequest siteRequest) throws Exception {
        return (T) getContentObject(contentID, key.getName(), fetcher, siteRequest);
    }

    /**
     * A stored null counts as a miss, so a cached null is looked up again each time. With a
     * parent, whatever the parent or fetcher yields, even null, is written locally; with no parent
     * nothing is written. Exceptions from the parent or fetcher propagate to the caller.
     */
    public <T> Object getContentObject(ContentID contentID, String name, IContentFetcher<T> fetcher, SiteRequest siteRequest) throws Exception {
        // Try our own localized thread cache first
        Map<String,Object> itemMap = getItemMap(contentID, false);
        Object value = (itemMap != null) ? itemMap.get(name) : null;
        if (value == null) {
            if (m_parentCache != null) {
                // Nothing was found local, try the parent cache
                value = m_parentCache.getContentObject(contentID, name, fetcher, siteRequest);
                if (value == null) {
                     value = fetcher.fetchContent(contentID, siteRequest);
                }
                setContentObject(contentID, name, value);
            }
        }
        // Clone DataFile objects that may be shared to avoid corruption
        if (value instanceof DataFile) {
            // Cloned on the way out as well as on the way in, so each hit hands back its own copy
            // rather than the stored one.
            value = ((DataFile) value).clone();
        }
        return value;
    }

    @Override
    public <T> void setContentObject(ContentID contentID, Key<T> key, T object) {
        setContentObject(contentID, key.getName(), object);
    }

    public void setContentObject(ContentID contentID, String name, Object object) {
        Map<String,Object> contentItems = getItemMap(contentID, true);
        // Clone DataFile object to avoid corruption
        if (object instanceof DataFile) {
            contentItems.put(name, ((DataFile) object).clone());
        }
        else {
            contentItems.put(name, object);
        }
    }

    public void clearContentObjects(ContentID contentID) {
        m_cache.remove(contentID);
    }

    public boolean containsKey(ContentID contentID, String name) {
        // Without a fetcher the lookup may throw; treat that as not found
        try {
            // With a parent set and the parent returning null, the null fetcher is called and the
            // resulting NullPointerException ends up as false. A hit in the parent is copied into
            // the local map as a side effect.
            return getContentObject(contentID, name, null, null) != null;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Each row keys a LatestReleased ContentID by its dDocName and merges every row field into the
     * LazyLoadingContent stored under KEY_WEB_CONTENT, creating one if absent; an existing entry
     * keeps its other metadata. A row that fails is logged at debug level and skipped, so later
     * rows still load.
     */
    public void updateContentObjectsWithRS(DataResultSet resultSet) {
        if (resultSet == null) {
            return;
        }
        for (DataObject row : resultSet.getRows()) {
            ContentID contentID = new ContentID(row.get("dDocName"), ContentID.Revision.LatestReleased);
            Map<String,Object> itemMap = getItemMap(contentID, true);
            LazyLoadingContent content = (LazyLoadingContent) itemMap.get(CacheContainer.KEY_WEB_CONTENT.getName());
            try {
                if (content == null) {
                    content = new LazyLoadingContent(m_provider, contentID, null);
                    itemMap.put(CacheContainer.KEY_WEB_CONTENT.getName(), content);
                }
                for (String field : row.keySet()) {
                    content.setMetadataValue(field, row.get(field));
                }
            } catch (Exception exp) {
                // Ignore any exception while adding rows to cache
                if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                    m_log.log("Error loading content item", exp, ILog.Level.DEBUG);
                }
            }
        }
    }

    public void clear() {
        // Also the constructor's initializer; replacing the map rather than emptying it drops
        // every item map at once.
        m_cache = new HashMap<ContentID, Map<String, Object>>();
    }

    /**
     * Returns null on a miss unless create is true, in which case an empty inner map is added and
     * returned.
     */
    private Map<String,Object> getItemMap(ContentID contentID, boolean create) {
        Map<String,Object> itemMap = m_cache.get(contentID);
        if (itemMap == null && create) {
            itemMap = new HashMap<String, Object>();
            m_cache.put(contentID, itemMap);
        }
        return itemMap;
    }

    /**
     * Locking functions do nothing in this container.
     */
    @Override
    public <T> boolean lockForWrite(ContentID contentID, Key<T> key) {
        // Returning true tells callers they own a lock to release, although nothing is actually
        // held.
        return true;
    }
    @Override
    public boolean lockForWrite(String id, String name) {
        return true;
    }

    @Override
    public <T> void releaseWriteLock(ContentID contentID, Key<T> key) {
        // NOOP
    }
    @Override
    public void releaseWriteLock(String id, String name) {
        // NOOP
    }

    @Override
    public void convertToReadLock(ContentID contentID, String name) {
        // NOOP
    }


    @Override
    public void lockForRead(ContentID contentID, String name) {
        // NOOP
    }

    @Override
    public void releaseReadLock(ContentID contentID, String name) {
        // NOOP
    }
}
