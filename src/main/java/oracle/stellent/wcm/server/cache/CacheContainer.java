package oracle.stellent.wcm.server.cache;

import java.util.Map;

import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.core.definition.conversion.ConversionsDefinition;
import oracle.stellent.wcm.core.definition.element.ElementDefinition;
import oracle.stellent.wcm.core.definition.element.RegionDefinition;
import oracle.stellent.wcm.core.definition.placeholder.PlaceholderDefinition;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.request.SiteRequest;

/**
 * <code>CacheContainer</code> provides a map-like interface to the cache. A content
 * object cache is keyed by ContentID.
 */
public interface CacheContainer {
    /**
     * Typed key of an object stored in a cache.
     */
    public static class Key<T> {
        /**
         * Name under which the value is stored. The String overloads of the container take this
         * same kind of name directly.
         */
        private String m_name = null;

        public Key(String name) {
            m_name = name;
        }

        public String getName() {
            return m_name;
        }
    }

    /**
     * Typed keys bind the value type to the key. The generic get and set methods therefore return
     * and accept that type without casts at the call site.
     */
    Key<Long> KEY_TIMESTAMP = new Key<Long>("timestamp");
    Key<LazyLoadingContent> KEY_WEB_CONTENT = new Key<LazyLoadingContent>("webContent");
    Key<PlaceholderDefinition> KEY_PLACEHOLDER_DEFINITION = new Key<PlaceholderDefinition>("placeholderConfig");
    Key<DataFile> KEY_MANAGED_DATAFILE = new Key<DataFile>("managedDataFile");
    Key<ConversionsDefinition> KEY_CONVERSION_DEFINITION = new Key<ConversionsDefinition>("conversionsDefinition");
    Key<RegionDefinition> KEY_REGION_DEFINITION = new Key<RegionDefinition>("regionDefinition");
    Key<ElementDefinition> KEY_ELEMENT_DEFINITION = new Key<ElementDefinition>("elementDefinition");
    /**
     * Named after the result set it caches, not after this constant.
     */
    Key<Map<String, DataObject>> KEY_CONTENT_INFO = new Key<Map<String, DataObject>>("SSDefaultAssets");
    Key<Map<String, DataObject>> KEY_ASSET_TYPES = new Key<Map<String, DataObject>>("SSDefaultAssetCategories");
    Key<DataObject> KEY_DOC_INFO = new Key<DataObject>("DOC_INFO");

    /**
     * Locks the specified content object for write.
     * 
     * @param cid Content id.
     */
    <T> boolean lockForWrite(ContentID cid, Key<T> key);

    /**
     * Untyped lock variant keyed by a content name and an object name.
     */
    boolean lockForWrite(String id, String name);

    /**
     * Releases the write lock. The object will be immediately available for read access.
     * 
     * @param cid Content id.
     */
    <T> void releaseWriteLock(ContentID cid, Key<T> key);

    /**
     * Must be called with the same id and name used in lockForWrite(String, String).
     */
    void releaseWriteLock(String id, String name);

    /**
     * Converts a write lock to a read lock. The object will still be protected from concurrent write access
     * but multiple callers will not be blocked.
     * 
     * @param cid Content id.
     */
    void convertToReadLock(ContentID cid, String name);

    /**
     * Hint that the object will need to be accessed for read in the future. A read lock may not be immediately taken,
     * but the cache may attempt to prefetch the object.
     * 
     * @param cid Content id.
     */
    void lockForRead(ContentID cid, String name);

    /**
     * Releases a read lock.
     * 
     * @param cid Content id.
     */
    void releaseReadLock(ContentID cid, String name);

    /**
     * Gets an object from the cache. If an object does not exist in the cache, then one is created lazily
     * using the {@link IContentFetcher} mechanism.
     * 
     * @param contentID
     *            Content to lookup.
     * @param key
     *            Key of object.
     * @param fetcher
     *            Fetcher that creates new instance.
     * @param siteRequest
     *            Current site request.
     * @param <T>
     *            Object type.
     * @return
     *        Object from the cache.
     */
    <T> T getContentObject(ContentID contentID, Key<T> key, IContentFetcher<T> fetcher, SiteRequest siteRequest)
            throws Exception;

    <T> Object getContentObject(ContentID contentID, String key, IContentFetcher<T> fetcher, SiteRequest siteRequest)
            throws Exception;

    /**
     * Methods for cache set/get
     * contentID is the key in Level 1 (to reference the content fields map)
     * Key is the actual key for this object
     * 
     * @param contentID
     *            Content to search.
     * @param key
     *            Object key.
     * @param value
     *            New object to set to cache.
     * @param <T>
     *            Object type.
     */
    <T> void setContentObject(ContentID contentID, Key<T> key, T value);

    /**
     * Untyped setter. Nothing ties the value's type to the key, so readers must cast.
     */
    void setContentObject(ContentID contentID, String key, Object value);

    /**
     * Remove all items from a single content.
     * 
     * @param contentID Content to clear.
     */
    void clearContentObjects(ContentID contentID);

    /**
     * Checks by plain name, the same name a typed key returns from getName().
     */
    boolean containsKey(ContentID contentID, String key);

    void updateContentObjectsWithRS(DataResultSet resultSet);

    /**
     * Clear the whole cache.
     */
    void clear();
}
