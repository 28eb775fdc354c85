/*
 * Resolves friendly URL names to content IDs (dDocName) and back, caching each answer in both
 * directions. Both public lookups trim and lowercase the name, check the cache, and on a miss call
 * callServerAndUpdateCache. That method asks the content server for the name's document info and
 * stores the resulting pair in CacheMap. CacheMap guards one HashMap with a read/write lock. Flush
 * events empty the cache, and single-content update events drop the updated document's pair, so
 * the next lookup asks the server again.
 */
package oracle.stellent.wcm.server;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.core.event.WcmEvent;
import oracle.stellent.wcm.core.event.WcmEventDispatcher;
import oracle.stellent.wcm.core.event.WcmEventListener;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.server.events.IdcFlushEvent;
import oracle.stellent.wcm.server.events.IdcSingleContentUpdateEvent;

public class FriendlyNameResolver implements WcmEventListener {

    /**
     * Stored as the friendly-name value when the server returns an empty URL field, so "known to
     * have no friendly name" differs from "not cached"; the code compares it by reference because
     * the cache holds this same instance.
     */
    private final String FRIENDLY_NOT_EXIST = " Not Exist ";

    private IdcClientFactory idcClientFactory;

    private IdcClient idcClient;

    private CacheMap cache;

    /**
     * The IdcClient is fetched once here and reused for every lookup; the two registrations route
     * flush and content events to onWcmEvent.
     */
    public FriendlyNameResolver(IdcClientFactory idcClientFactory, WcmEventDispatcher eventDispatcher) {
        this.idcClientFactory = idcClientFactory;
        this.idcClient = idcClientFactory.getIdcClientAdapter().getIdcClient();
        this.cache = new CacheMap();
        eventDispatcher.registerListener("idcFlushEvent", this);
        eventDispatcher.registerListener("idcContentEvent", this);
    }

    public String getDocNameFromFriendlyName(String friendlyName) {

        if (friendlyName == null || friendlyName.trim().isEmpty())
            return null;

        // Cache keys are always trimmed and lowercased, so "About-Us " and "about-us" share one
        // entry.
        friendlyName = friendlyName.trim().toLowerCase();

        String docName = cache.getDocName(friendlyName);
        if (docName != null)
            return docName;
        // A String value under this key means the name was cached as a docName, not as a friendly
        // name, so no server call is made.
        if (cache.getFriendlyName(friendlyName) != null)
            return null;

        ServerNamePair namePair = callServerAndUpdateCache(friendlyName);

        // The server also tries the input as a dDocName, so a reply whose docName equals the input
        // did not resolve it as a friendly URL; for example, input "home" returning dDocName
        // "home" yields null.
        if (namePair == null) {
            // server error
            return null;
        }
        else if (namePair.docName.equals(friendlyName)) {
            // server says there is no such content.
            return null;
        }
        else {
            // got a match from server
            return namePair.docName;
        }

    }

    /**
     * Mirrors getDocNameFromFriendlyName: cache first, then the server, returning null for unknown
     * names, server failures and documents without a friendly URL.
     */
    public String getFriendlyNameFromDocName(String docName) {

        if (docName == null || docName.trim().isEmpty())
            return null;

        docName = docName.trim().toLowerCase();

        String friendlyName = cache.getFriendlyName(docName);

        if (friendlyName == FRIENDLY_NOT_EXIST)
            // Server said there is no friendlyName.
            return null;
        else if (friendlyName != null)
            // friendlyName is in cache.
            return friendlyName;

        // A DocNameString value under this key means the name was cached as a friendly name, so it
        // is not looked up as a docName.
        if (cache.getDocName(docName) != null)
            // docName is present in cache, we know there is no friendlyName of it.
            return null;

        // call server for the docName
        ServerNamePair namePair = callServerAndUpdateCache(docName);

        // The server's docName must equal the input; if "about-us" resolves as a friendly URL to
        // "doc123", the input was not a docName and null is returned.
        if (namePair == null || !namePair.docName.equals(docName)) {
            // Server was unable to validate the docname, may be docName does not exist in system.
            // or, we got incorrect result in response.
            return null;
        }
        else if (namePair.friendlyName == FRIENDLY_NOT_EXIST) {
            // server said there is no friendly URL of this docname.
            return null;
        }
        else {
            // docName is validated by server, and has a valid friendly URL.
            return namePair.friendlyName;
        }

    }

    @Override
    public void onWcmEvent(WcmEvent event) {

        if (event instanceof IdcFlushEvent) {
            cache.clear();
        }
        else if (event instanceof IdcSingleContentUpdateEvent) {
            DataObject docInfo = ((IdcSingleContentUpdateEvent) event).getDocInfo();
            // Normalized the same way as the lookups so remove finds the key; remove also drops
            // the paired friendly-name entry.
            String docName = docInfo.get("dDocName").trim().toLowerCase();
            cache.remove(docName);
        }

    }

    private class ServerNamePair {
        String docName;
        String friendlyName;

        ServerNamePair(String docName, String friendlyName) {
            this.docName = docName;
            this.friendlyName = friendlyName;
        }
    }

    /**
     * This function calls server to lookup anyName as dDocName as well as DynamicURL
     * 
     * @param anyName
     *        can be either dDocName or friendly URL of any metadata filed.
     * @return ServerNamePair set
     */
    private ServerNamePair callServerAndUpdateCache(String anyName) {
        // Callers pass names that are already trimmed and lowercased; any failure below is caught
        // and returns null with nothing cached, so a later lookup retries the server.
        try {
            if (anyName.trim() != anyName)
                throw new Exception("Name must not have leading and trailing spaces.");

            DataBinder requestBinder = idcClient.createBinder();
            requestBinder.putLocal("IdcService", "SSXA_DOC_INFO_BY_NAME");
            requestBinder.putLocal("RevisionSelectionMethod", "LatestReleased");
            requestBinder.putLocal("lookForFriendlyName", "1");
            requestBinder.putLocal("dDocName", anyName);
            ServiceResponse response = idcClient.sendRequest(idcClientFactory.getAdminContext(), requestBinder);
            DataBinder responseBinder = response.getResponseAsBinder();

            // A StatusCode local in the response marks a service error; its StatusMessage becomes
            // the exception text.
            if (responseBinder.getLocal("StatusCode") != null)
                throw new Exception(responseBinder.getLocal("StatusMessage"));

            DataResultSet docInfoSet = responseBinder.getResultSet("DOC_INFO");
            DataObject docInfoRow = docInfoSet.getRows().get(0);
            // The friendly URL is read from the first DOC_INFO row, in the field whose name the
            // factory supplies.
            String friendlyName = docInfoRow.get(idcClientFactory.getSSUrlFieldName()).trim().toLowerCase();

            if (friendlyName.isEmpty())
                friendlyName = FRIENDLY_NOT_EXIST;

            // The docName comes from the response, not the request, so a friendly-name input
            // yields its real document name.
            String docName = responseBinder.getLocal("dDocName").trim().toLowerCase();
            if (docName.isEmpty())
                throw new Exception("docName can not be empty.");

            // For example, server docName "DOC123" with URL "About-Us" caches "doc123" ->
            // "about-us" and "about-us" -> wrapper("doc123").
            cache.set(docName, friendlyName);
            return new ServerNamePair(docName, friendlyName);

        }
        catch (Exception e) {
            // Any exception here means, server is unable to verify from its records.
            return null;
        }

    }

    /**
     * One map holds both directions; the value's type tells them apart: a String value means the
     * key is a docName, a DocNameString value means the key is a friendly name.
     */
    private class CacheMap {

        /**
         * Lookups take the shared read lock; set, remove and clear take the exclusive write lock,
         * so readers never see half of a pair.
         */
        ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

        /**
         * cacheMap contains the following entries
         * key=docName, value=friendlyName
         * key=friendlyName, value=wrapper of docName
         */
        HashMap<String, Object> cacheMap = new HashMap<String, Object>();

        /**
         * Wrapper type that lets instanceof tell docName values from friendly-name values in the
         * shared map.
         */
        private class DocNameString {
            String docName = null;

            DocNameString(String docName) {
                this.docName = docName;
            }

            @Override
            public int hashCode() {
                return docName.hashCode();
            }
        }

        String getFriendlyName(String docName) {
            rwLock.readLock().lock();
            try {
                Object friendlyNameObj = cacheMap.get(docName);
                if (!(friendlyNameObj instanceof String))
                    return null;

                return (String) friendlyNameObj;
            }
            finally {
                rwLock.readLock().unlock();
            }

        }

        String getDocName(String friendlyName) {
            rwLock.readLock().lock();
            try {
                Object docNameObj = cacheMap.get(friendlyName);
                if (!(docNameObj instanceof DocNameString))
                    return null;

                return ((DocNameString) docNameObj).docName;
            }
            finally {
                rwLock.readLock().unlock();
            }

        }

        /**
         * Both entries are written under one write lock, so the pair appears atomically.
         */
        void set(String docName, String friendlyName) {
            rwLock.writeLock().lock();
            try {
                cacheMap.put(docName, friendlyName);
                cacheMap.put(friendlyName, new DocNameString(docName));
            }
            finally {
                rwLock.writeLock().unlock();
            }

        }

        /**
         * Accepts either side of a pair: the removed value names the partner key, which is removed
         * too.
         */
        void remove(String anyName) {
            rwLock.writeLock().lock();
            try {
                Object valueObj = cacheMap.remove(anyName);
                if (valueObj instanceof String)
                    cacheMap.remove(valueObj);
                else if (valueObj instanceof DocNameString)
                    cacheMap.remove(((DocNameString) valueObj).docName);
            }
            finally {
                rwLock.writeLock().unlock();
            }

        }

        /**
         * Replaces the map instead of emptying it; readers must hold the lock to see the new map.
         */
        void clear() {
            rwLock.writeLock().lock();
            try {
                cacheMap = new HashMap<String, Object>();
            }
            finally {
                rwLock.writeLock().unlock();
            }

        }

    }

}
