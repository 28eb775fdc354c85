/*
 * Routes content server service calls through an optional file-system cache keyed by service name,
 * user and a cache key. executeService first takes the cache control fields out of the request,
 * then either calls the server directly, reuses a cached response that is still within its
 * time-to-live, or runs the call through FileSystemLoader so the response is stored and served
 * from disk. Expired entries are handed to CacheDeleteQueue and answered live without being
 * cached. In disconnected mode only cached responses can be returned, and only when caching is
 * enabled for the call.
 */
package oracle.stellent.wcm.server.content.fs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.config.StagingConfiguration;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.server.content.CacheDeleteQueue;
import oracle.stellent.wcm.server.content.ContentStream;
import oracle.stellent.wcm.server.content.idc.IdcServiceAdapter;

public class FSServiceAdapter extends IdcServiceAdapter {
    /**
     * The four local-data field names callers set to control caching; CacheInfo removes them from
     * the binder before the call is made.
     */
    public static final String CACHE_KEY = "__ssxaCacheKey";
    public static final String CACHE_FIELDS = "__ssxaCacheFields";
    public static final String CACHE_ENABLED = "__ssxaCacheEnabled";
    public static final String CACHE_TTL = "__ssxaCacheTTL";
    public static final String SERVICE_CACHE_DIR = "idc-service";

    private ILog m_log = LogFactory.getLog(getClass());
    private StagingConfiguration m_stagingConfig = null;
    private FileSystemLoader m_fsLoader = null;
    private CacheDeleteQueue m_cacheDeleteQueue = null;

    /**
     * Caching options read from one request binder; the TTL is in milliseconds and defaults to
     * 300000 (five minutes) when absent or not a valid long.
     */
    public static class CacheInfo {
        private String m_key = null;
        private String m_fields = null;
        private long m_ttl = 300000;
        private boolean m_enabled = false;

        /**
         * Removing the fields means they are not sent to the server and do not feed into the
         * default cache key, which is built later from the remaining local data.
         */
        public CacheInfo(DataBinder dataBinder) {
            DataObject localData = dataBinder.getLocalData();
            m_enabled =
                Boolean.parseBoolean(localData.remove(CACHE_ENABLED));
            m_key = localData.remove(CACHE_KEY);
            m_fields = localData.remove(CACHE_FIELDS);
            String ttlString = localData.remove(CACHE_TTL);
            if (ttlString != null) {
                try {
                    m_ttl = Long.parseLong(ttlString);
                } catch (NumberFormatException exp) {
                    // ignore
                }
            }
        }

        public String getKey() {
            return m_key;
        }

        public String getFields() {
            return m_fields;
        }

        public long getTtl() {
            return m_ttl;
        }

        public boolean isEnabled() {
            return m_enabled;
        }
    }

    public FSServiceAdapter(IdcClientFactory idcClientFactory,
                            StagingConfiguration stagingConfig,
                            FileSystemLoader fsLoader,
                            CacheDeleteQueue cacheDeleteQueue) {
        super(idcClientFactory);
        m_stagingConfig = stagingConfig;
        m_fsLoader = fsLoader;
        m_cacheDeleteQueue = cacheDeleteQueue;
    }

    public StagingConfiguration getStagingConfig() {
        return m_stagingConfig;
    }

    public FileSystemLoader getFsLoader() {
        return m_fsLoader;
    }

    @Override
    public ServiceResponse executeService(final IdcContext context,
                                          final DataBinder dataBinder)
        throws IdcClientException {
        // Must run first: it strips the cache fields from the binder before any super call or key
        // calculation sees it.
        CacheInfo cacheInfo = new CacheInfo(dataBinder);
        // A missing client factory is treated the same as a configured disconnected mode.
        boolean disconnected =
            (getStagingConfig().isDisconnected() || getIdcFactory() == null);
        if (disconnected && !cacheInfo.isEnabled()) {
            throw new UnsupportedOperationException("Service calls not supported");
        }

        if (!cacheInfo.isEnabled()) {
            // no caching
            return super.executeService(context, dataBinder);
        }

        // The key pair is turned into a single string, for example user "Admin" with key "12345"
        // gives "[Admin, 12345]", which FileSystemLoader and CacheDeleteQueue take alongside the
        // path.
        String[] userAndCacheKey = calculateUserAndCacheKey(dataBinder, context, cacheInfo);
        final String path = calculatePath(dataBinder, context, userAndCacheKey);
        final String cacheKey = Arrays.toString(userAndCacheKey);

        try {
            ContentStream contentStream = null;
            // Disconnected mode skips this lookup and the TTL check, going straight to the loader
            // below, which refuses to contact the server.
            if (!disconnected) {
                // try the already cached stream first
                try {
                    contentStream =
                        getFsLoader().readAndStoreStream(null, path, cacheKey);

                    // check TTL
                    if (!checkTTL(dataBinder, context, contentStream,
                                  cacheInfo)) {
                        // failed TTL, pass along the request but don't cache
                        if (contentStream != null) {
                            // free resources
                            contentStream.releaseLock();
                        }

                        // schedule the "delete" of the cached file
                        m_cacheDeleteQueue.scheduleDeleteContent(path, cacheKey);

                        if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                            m_log.log(String.format("Expiring cache for service '%s' with cache ID '%s'",
                                    dataBinder.getLocal("IdcService"),
                                    cacheKey), ILog.Level.DEBUG);
                        }

                        // The live response goes straight back uncached; the stale file is only
                        // queued for removal here, not deleted inline.
                        return super.executeService(context, dataBinder);
                    }
                } catch (FileNotFoundException exp) {
                    // file not cached; execute and cache
                }
            }

            // Still null when the lookup threw FileNotFoundException or was skipped in
            // disconnected mode; a stream that passed the TTL check is reused as is.
            if (contentStream == null) {
                contentStream =
                    getFsLoader().readAndStoreStream(new FileSystemLoader.ContentLoader<String>() {
                        @Override
                        public ContentStream loadContent() throws IOException,
                                                                  IdcClientException {
                            // Without a server the loader cannot produce content, so a missing
                            // cache entry becomes a FileNotFoundException, which the IOException
                            // handler turns into an IdcClientException.
                            if (disconnected) {
                                throw new FileNotFoundException(path);
                            }

                            ServiceResponse response =
                                FSServiceAdapter.super.executeService(context,
                                                                      dataBinder);
                            // Stays -1 when the response has no Content-Length header or its value
                            // is not a number.
                            long length = -1;
                            String lengthHeader = response.getHeader("Content-Length");
                            if (!WCMCommonUtils.isBlankOrNull(lengthHeader)) {
                                try {
                                    length = Long.parseLong(lengthHeader);
                                } catch (NumberFormatException exp) {
                                    // ignore
                                }
                            }

                            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                                m_log.log(String.format("Caching service call '%s' for user '%s' with cacheID '%s'",
                                        dataBinder.getLocal("IdcService"),
                                        dataBinder.getLocal("dUser"),
                                        cacheKey), ILog.Level.DEBUG);
                            }
                            return new ContentStream(response.getResponseStream(),
                                                     "results.hda", length);
                        }

                        @Override
                        public String getDataObject() {
                            return path;
                        }
                    }, path, cacheKey);
            }

            // return the raw, unparsed stream
            return new ServiceResponse(getDataFactory(), "UTF-8",
                                       Collections.<String, String>emptyMap(),
                                       contentStream.getInputStream(),
                                       ServiceResponse.ResponseType.BINDER);
        } catch (IOException exp) {
            // Any I/O failure while reading or storing the cache, including a missing entry in
            // disconnected mode, reaches the caller as an IdcClientException.
            throw new IdcClientException(exp);
        }
    }

    /**
     * Returns true when the entry is still fresh. A TTL of zero or less never expires. For
     * example, with TTL 300000 an entry last modified 200000 ms ago is valid, and one modified
     * 400000 ms ago is not.
     */
    protected boolean checkTTL(DataBinder dataBinder, IdcContext idcContext,
                               ContentStream contentStream,
                               CacheInfo cacheInfo) {
        if (cacheInfo.getTtl() <= 0) {
            return true;
        }

        long time =
            System.currentTimeMillis() - contentStream.getLastModified();
        boolean valid = cacheInfo.getTtl() >= time;
        if (m_log.isLogEnabled(ILog.Level.TRACE)) {
            m_log.log(String.format("TTL check for IdcService call '%s': %s",
                    dataBinder.getLocal("IdcService"),
                    valid), ILog.Level.TRACE);
        }
        return valid;
    }

    /**
     * Returns the user (or "anonymous" when there is no context) paired with either the caller's
     * explicit key or a CRC32 over field names and values.
     */
    protected String[] calculateUserAndCacheKey(DataBinder dataBinder,
                                            IdcContext context,
                                            CacheInfo cacheInfo) {
        String cacheKey = cacheInfo.getKey();
        if (cacheKey == null) {
            // user didn't specify the cache key; construct one
            String cacheFields = cacheInfo.getFields();
            List<String> fieldNames = null;
            if (cacheFields != null) {
                // Listed field names are used exactly as split; spaces after commas stay part of
                // the name.
                fieldNames = Arrays.asList(cacheFields.split(","));
            } else {
                // Without a field list every remaining local field counts, which excludes the
                // cache fields already removed by CacheInfo.
                fieldNames = new ArrayList<>(dataBinder.getLocalData().keySet());
            }
            // Sorting makes the key independent of the order fields are listed or stored in; "b,a"
            // and "a,b" give the same CRC.
            Collections.sort(fieldNames);
            CRC32 crc32 = new CRC32();
            try {
                for (String field : fieldNames) {
                    crc32.update(field.getBytes("UTF-8"));
                    // Fields with no value contribute only their name, so an absent field and an
                    // empty value can produce different keys.
                    String value = dataBinder.getLocal(field);
                    if (value != null) {
                        crc32.update(value.getBytes("UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException exp) {
                throw new UnsupportedOperationException(exp);
            }
            cacheKey = String.valueOf(crc32.getValue());
        }

        return new String[] {
            (context != null ? context.getUser() : "anonymous"), cacheKey };
    }

    /**
     * For example, service "GET_SEARCH_RESULTS" with keys ["Admin", "12345"] gives
     * "idc-service/get_search_results/admin/12345.hda"; lowercasing makes users whose names differ
     * only in case share a path.
     */
    protected String calculatePath(DataBinder dataBinder, IdcContext context, String[] cacheKeys) {
        StringBuilder sb = new StringBuilder(SERVICE_CACHE_DIR);
        sb.append("/");
        sb.append(dataBinder.getLocal("IdcService"));
        for (String key : cacheKeys) {
            sb.append("/");
            sb.append(key);
        }
        sb.append(".hda");

        return sb.toString().toLowerCase();
    }
}
