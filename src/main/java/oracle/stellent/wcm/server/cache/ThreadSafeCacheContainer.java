/*
 * Caches objects by ContentID and name in a bounded, insertion-ordered map guarded by one
 * ReentrantReadWriteLock for the whole cache, so the id and name passed to the lock methods only
 * appear in trace logs. Plain reads take the read lock; writes, clearing and bulk loading from a
 * result set take the write lock. The fetching lookup reads first, then on a miss takes the write
 * lock, checks again and fetches at most once before storing the result. Each item map carries a
 * creation timestamp and reads as absent once older than the timeout. DataFile values are cloned
 * on store and on return.
 */
package oracle.stellent.wcm.server.cache;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.Provider;
import oracle.stellent.wcm.server.request.SiteRequest;

public class ThreadSafeCacheContainer implements CacheContainer {
    private ILog m_log = LogFactory.getLog(getClass());

    private ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();
    private Lock m_readLock = m_lock.readLock();
    private Lock m_writeLock = m_lock.writeLock();

    private Provider m_provider = null;
    /**
     * Upper bound on distinct ContentIDs; with 100, inserting a 101st evicts the one inserted
     * first.
     */
    private int m_cacheSize = 100;
    /**
     * Milliseconds an item map stays valid after creation; zero or less disables expiry.
     */
    private long m_timeout = 0;
    private Map<ContentID, ItemHashMap> m_cache = null;

    public ThreadSafeCacheContainer(Provider provider, int cacheSize, long timeout) {
        m_provider = provider;
        m_cacheSize = cacheSize;
        m_timeout = timeout;
        clear();
    }

    public <T> T getContentObject(ContentID contentID, Key<T> key) {
        return (T) getContentObject(contentID, key.getName());
    }

    /**
     * Holds the read lock for the whole lookup. An expired item map reads as missing but stays in
     * place until a write replaces it or eviction removes it. A stored null cannot be told apart
     * from a miss.
     */
    public Object getContentObject(ContentID contentID, String name) {
        lockForRead(contentID, name);
        try {
            ItemHashMap itemMap = getItemMap(contentID, false);
            if (itemMap == null) {
                return null;
            }
            else if (itemMap.expired()) {
                return null;
            }

            Object result = itemMap.get(name);

            // Clone DataFile object to avoid corruption
            if (result instanceof DataFile) {
                result = ((DataFile) result).clone();
            }
            return result;
        } finally {
            releaseReadLock(contentID, name);
        }
    }

    @Override
    public <T> void setContentObject(ContentID contentID, Key<T> key, T object) {
        setContentObject(contentID, key.getName(), object);
    }

    public void setContentObject(ContentID contentID, String name, Object object) {
        // False means this thread already held the write lock, as inside the fetching
        // getContentObject, so the outer holder stays responsible for releasing it.
        boolean release = lockForWrite(contentID, name);
        try {
            // Passing true also replaces an expired item map, discarding every name stored in it
            // and starting a fresh timestamp.
            ItemHashMap contentItems = getItemMap(contentID, true);
            // Clone DataFile object to avoid corruption
            if (object instanceof DataFile) {
                contentItems.put(name, ((DataFile) object).clone());
            }
            else {
                contentItems.put(name, object);
            }
        }
        finally {
            if (release) {
                releaseWriteLock(contentID, name);
            }
        }
    }

    public void clearContentObjects(ContentID contentID) {
        // The empty name only shows up in trace logs; the lock covers the whole cache regardless.
        boolean release = lockForWrite(contentID, "");
        try {
            m_cache.remove(contentID);
        }
        finally {
            if (release) {
                releaseWriteLock(contentID, "");
            }
        }
    }

    public boolean containsKey(ContentID contentID, String name) {
        // Never fetches, so a miss simply returns false.
        return getContentObject(contentID, name) != null;
    }

    /**
     * Takes the write lock directly; being reentrant, this also works when the caller already
     * holds it. Each row's fields merge into the LazyLoadingContent under KEY_WEB_CONTENT for a
     * LatestReleased ContentID, created when absent or when the item map had expired; rows that
     * throw are skipped without logging.
     */
    public void updateContentObjectsWithRS(DataResultSet resultSet) {
        if (resultSet == null) {
            return;
        }
        m_writeLock.lock();
        try {
            for (DataObject row : resultSet.getRows()) {
                ContentID contentID = new ContentID(row.get("dDocName"), ContentID.Revision.LatestReleased);
                ItemHashMap itemMap = getItemMap(contentID, true);
                LazyLoadingContent content = (LazyLoadingContent) itemMap.get(KEY_WEB_CONTENT.getName());
                try {
                    if (content == null) {
                        content = new LazyLoadingContent(m_provider, contentID, null);
                        itemMap.put(KEY_WEB_CONTENT.getName(), content);
                    }
                    for (String field : row.keySet()) {
                        content.setMetadataValue(field, row.get(field));
                    }
                } catch (Exception exp) {
                    // Ignore any exception while adding rows to cache
                }
            }
        } finally {
            m_writeLock.unlock();
        }
    }

    public void clear() {
        m_writeLock.lock();
        try {
            // Default insertion order keeps get free of structural changes, which lets lookups run
            // under the shared read lock; putting an existing key again keeps its place in the
            // order.
            m_cache = new LinkedHashMap<ContentID,ItemHashMap>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<ContentID, ItemHashMap> eldest) {
                    // Checked after each put of a new key: with m_cacheSize 2 and keys A, B, then
                    // C, size reaches 3 and A is removed.
                    return size() > m_cacheSize;
                }
            };
        }
        finally {
            m_writeLock.unlock();
        }
    }

    /**
     * Lists every entry, expired or not, using the toString of the ContentID and of the item map.
     */
    public String dumpCache() {
        String msg = "\n";
        m_readLock.lock();
        try {
            for (Map.Entry<ContentID, ItemHashMap> element : m_cache.entrySet()) {
                msg += String.format("* %s %s\n", element.getKey(), element.getValue());
            }
        } finally {
            m_readLock.unlock();
        }
        return String.format("\n***\n* Cache Contents\n* %s*\n***", msg);
    }

    /**
     * Callers must hold the lock: the read lock suffices when create is false, the write lock is
     * needed when it is true. Without create an expired map is returned as is, and
     * getContentObject checks expired itself.
     */
    private ItemHashMap getItemMap(ContentID contentID, boolean create) {
        ItemHashMap itemMap = m_cache.get(contentID);
        if (itemMap == null) {
            // If it is not found then put it in the cache
            if (create) {
                itemMap = new ItemHashMap();
                m_cache.put(contentID, itemMap);
            }
        }
        else if (create && itemMap.expired()) {
            itemMap = new ItemHashMap();
            m_cache.put(contentID, itemMap);
        }
        return itemMap;
    }

    @Override
    public boolean lockForWrite(ContentID contentID, Key key) {
        return lockForWrite(contentID.getDDocName(), key.getName());
    }

    public boolean lockForWrite(ContentID contentID, String name) {
        return lockForWrite(contentID.getDDocName(), name);
    }

    /**
     * Returning false on reentry tells the caller not to release, so a nested call inside a locked
     * section cannot unlock it early. A thread holding only the read lock blocks here, since
     * ReentrantReadWriteLock does not upgrade a read lock to a write lock.
     */
    @Override
    public boolean lockForWrite(String id, String name) {
        // Already holding the write lock, so there is nothing to acquire
        if (m_lock.isWriteLockedByCurrentThread()) {
            return false;
        }
        if (m_log.isLogEnabled(ILog.Level.TRACE)) {
            m_log.log(String.format("\n\n*** {%s} WAITING for write LOCK\n",
                Thread.currentThread().getId()), ILog.Level.TRACE);
        }

        m_lock.writeLock().lock();
        if (m_log.isLogEnabled(ILog.Level.TRACE)) {
            m_log.log(String.format("\n\n*** {%s} >>> %s(%x) OBTAINED write LOCK " +
                    "(waiters %s) for [%s] type: %s\n***", Thread.currentThread().getId(),
                    getClass().getSimpleName(), hashCode(), m_lock.getQueueLength(), id, name), ILog.Level.TRACE);
        }
        return true;
    }

    @Override
    public void releaseWriteLock(ContentID contentID, CacheContainer.Key key) {
        releaseWriteLock(contentID.getDDocName(), key.getName());
    }

    public void releaseWriteLock(ContentID contentID, String name) {
        releaseWriteLock(contentID.getDDocName(), name);
    }

    @Override
    public void releaseWriteLock(String id, String name) {
        // Does nothing when the calling thread lacks the write lock; otherwise each call drops one
        // hold.
        if (m_lock.isWriteLockedByCurrentThread()) {
            if (m_log.isLogEnabled(ILog.Level.TRACE)) {
                m_log.log(String.format("\n\n*** {%s} <<< %s(%x) RELEASED write LOCK for [%s] " +
                        "type: %s\n***", Thread.currentThread().getId(), getClass().getSimpleName(), hashCode(), id, name), ILog.Level.TRACE);
            }
            m_lock.writeLock().unlock();
        }
    }

    /**
     * If the thread holds the write lock, taking the read lock first means no writer can get in
     * between the two steps; otherwise only the read lock is taken.
     */
    public void convertToReadLock(ContentID contentID, String name) {
        // Take the read lock before giving up the write lock
        lockForRead(contentID, name);
        // We don't need the write lock anymore
        releaseWriteLock(contentID.getDDocName(), name);
    }

    @Override
    public void lockForRead(ContentID contentID, String name) {
        if (m_log.isLogEnabled(ILog.Level.TRACE)) {
            m_log.log(String.format("\n\n {%s} WAITING for read LOCK\n",
                Thread.currentThread().getId()), ILog.Level.TRACE);
        }

        // Also succeeds for a thread holding the write lock, which lets the fetching
        // getContentObject re-check the cache inside its write-locked section.
        m_lock.readLock().lock();
        if (m_log.isLogEnabled(ILog.Level.TRACE)) {
            m_log.log(String.format("\n\n*** {%s} >>> %s(%x) OBTAINED read LOCK " +
                    "(holders %s) for [%s] type: %s\n***", Thread.currentThread().getId(),
                    getClass().getSimpleName(), hashCode(), m_lock.getReadHoldCount(), contentID, name), ILog.Level.TRACE);
        }
    }

    @Override
    public void releaseReadLock(ContentID contentID, String name) {
        if (m_log.isLogEnabled(ILog.Level.TRACE)) {
            m_log.log(String.format("\n\n*** {%s} <<< %s(%x) RELEASED read LOCK " +
                        "for [%s] type %s\n***", Thread.currentThread().getId(),
                        getClass().getSimpleName(), hashCode(), contentID, name), ILog.Level.TRACE);
        }
        // Throws IllegalMonitorStateException if the thread holds no read lock, so each call must
        // pair with an earlier lockForRead.
        m_lock.readLock().unlock();
    }

    public <T> T getContentObject(ContentID contentID, Key<T> key, IContentFetcher<T> fetcher, SiteRequest siteRequest) throws Exception {
        return (T) getContentObject(contentID, key.getName(), fetcher, siteRequest);
    }
    /**
     * Fetching happens only when both fetcher and siteRequest are non-null; otherwise a miss
     * returns null. An exception from the fetcher propagates after the write lock is released.
     */
    public Object getContentObject(ContentID contentID, String name, IContentFetcher fetcher, SiteRequest siteRequest) throws Exception {
        Object cacheContent = getContentObject(contentID, name);
        if (cacheContent == null && fetcher != null && siteRequest != null) {
            boolean release = true;
            try {
                // Threads that miss at the same time queue here; thanks to the re-check only the
                // first fetches and the rest find its result.
                release = lockForWrite(contentID.getDDocName(), name);
                // Check again now that the write lock is held
                cacheContent = getContentObject(contentID, name);
                if (cacheContent == null) {
                    Object content = fetcher.fetchContent(contentID, siteRequest);
                    if (content instanceof DataFile) {
                        // In contribution or designer mode a fetched DataFile is returned
                        // directly, neither cached nor cloned, so it is not kept for other
                        // requests.
                        if (!siteRequest.isContributionOrDesignerMode()) {
                            setContentObject(contentID, name, content);
                        }
                        else {
                            cacheContent = content;
                        }
                    }
                    else {
                        setContentObject(contentID, name, content);
                    }
                }
            }
            finally {
                if (release) {
                    releaseWriteLock(contentID.getDDocName(), name);
                }
            }
            // If it wasn't available go grab it again
            if (cacheContent == null) {
                // Cached results are read back after the lock is released, so a DataFile comes
                // back as a fresh clone; a fetcher that returned null gives null here.
                cacheContent = getContentObject(contentID, name);
            }
        }
        return cacheContent;
    }

    private class ItemHashMap extends HashMap<String, Object> {
        /**
         * Set once when the map is created; later puts do not refresh it, so all names in an item
         * expire together.
         */
        long m_timestamp = System.currentTimeMillis();

        ItemHashMap() {
            super(5);
        }

        /**
         * With m_timeout 60000, a map created at time t reads as expired from t+60000 on.
         */
        boolean expired() {
            return m_timeout > 0 && (System.currentTimeMillis() - m_timestamp) >= m_timeout;
        }
    }
}
