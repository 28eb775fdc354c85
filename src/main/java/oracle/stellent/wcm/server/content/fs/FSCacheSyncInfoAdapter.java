package oracle.stellent.wcm.server.content.fs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.stellent.wcm.common.io.FileUtils;
import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.server.content.CacheSyncInfo;
import oracle.stellent.wcm.server.content.Provider;
import oracle.stellent.wcm.server.content.idc.IdcCacheSyncInfoAdapter;

/**
 * File-system backed sync adapter. It keeps the last CacheSyncInfo in memory and in the staging
 * directory, so tokens survive a restart and polling still returns data while there is no server
 * connection.
 */
public class FSCacheSyncInfoAdapter
      extends IdcCacheSyncInfoAdapter {
    
    /**
     * Log instance
     */
    private ILog m_log = LogFactory.getLog(getClass());

    /**
     * File within the staging directory that will store the cache info
     */
    static final String CACHE_INFO_FILE = "cacheSyncInfo.hda";
    
    /**
     * Cache Sync Info instance
     */
    private CacheSyncInfo m_cacheSyncInfo = null;
    
    /**
     * only 1st poll after staging
     */
    private boolean m_isFirstTime = true;
                                                    
    /**
     * Associated provider
     */
    private Provider m_provider = null;
    
    /**
     * Constructor 
     *
     * @param provider Provider
     * @param idcFactory IdcClientFactory
     */
    public FSCacheSyncInfoAdapter(Provider provider, IdcClientFactory idcFactory) {
        // FSProvider builds this adapter inside its own initialize(), so
        // provider.getServiceAdapter() and getFsLoader() must already work at that point. The
        // provider's loader and delete queue have to be set before this constructor runs.
        super(provider.getServiceAdapter(), idcFactory);
        m_provider = provider;
        
        // attempt to load existing cache sync info from the staging directory
        m_cacheSyncInfo = new CacheSyncInfo(getCacheInfoStream());
        
        // set the conversion cache from that data
        m_provider.getFsLoader().setConversionCacheMap(m_cacheSyncInfo.getModifiedConversions());
    }

    /**
     * @see CacheSyncInfoAdapter#pollServerForCacheSyncInfo(String)
     */
    public CacheSyncInfo pollServerForCacheSyncInfo(String previousToken) {
        // This is true only for the first poll of this instance, and only when neither the caller
        // nor the persisted file supplied a token.
        boolean isIgnoreFirstReset = false; // for flags whether to ignore first 'ResetCacheFlag's
        
        // A blank token counts as missing. The in-memory token came either from the staging file
        // at construction or from the last successful poll.
        if (WCMCommonUtils.isBlankOrNull(previousToken)) {
            // we've never been passed an external token, check our memory
            previousToken = m_cacheSyncInfo.getNextCacheToken();
            
            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("No previous token passed in, fetched token from memory: %s", previousToken),
                          ILog.Level.DEBUG);
            }
        }
        
        // to ignore the first reset flag, we need to know that we've never polled before
        // so check and see if: 1) no external token was provided and 2) there is no
        // saved token...if either condition is false then we need to respect the results
        if (m_isFirstTime && previousToken == null) {
            // The first-time flag is cleared before the connection check. If the first poll
            // happens offline or fails, later polls never ignore a reset flag.
            m_isFirstTime = false;
            isIgnoreFirstReset = true;
            
            m_log.log("set isIgnoreFirstReset true", ILog.Level.DEBUG);
        }
        
        // only try and poll if we have a connection
        if (m_provider.isConnected()) {
            // check for any new sites and add them to our list
            addSiteIds(WCMCommonUtils.getCsvFromCollection(m_provider.getSitesConfig().getSiteIDs()));
            
            // Sites are added before polling, so sites added to the configuration since the last
            // call are included in this poll.
            CacheSyncInfo info = super.pollServerForCacheSyncInfo(previousToken);
                                 
            // if the associated action was successful, apply the info, if not return null
            if (info == null) {
                // On failure the in-memory info, the file and the conversion cache map are all
                // left unchanged.
                return null;
            }
            
            // if ignoreFirstReset is true, clear it all
            if (isIgnoreFirstReset) {
                // There is no earlier token on this path, so a reset reported by the server is
                // dropped rather than acted on.
                info.clearResetCacheFlag();
            }
            
            // keep the info in memory and persist it to the filesystem
            persistCacheInfo(info);
        }
        else {
            // no server connection, so re-read from the filesystem
            m_cacheSyncInfo = new CacheSyncInfo(getCacheInfoStream());
        }
        
        // set the conversion cache from that data
        m_provider.getFsLoader().setConversionCacheMap(m_cacheSyncInfo.getModifiedConversions());
        
        // When offline, this is the info re-read from the staging file. If the file is missing or
        // unreadable, it is whatever CacheSyncInfo builds from a null stream.
        return m_cacheSyncInfo;
    }
    
    /**
     * Get a stream to the cached sync info
     *
     * @return InputStream to sync data, null if error
     */
    private InputStream getCacheInfoStream() {
        // The returned stream is not closed here; the code that reads it owns it. A null return
        // covers both a missing file and a read error.
        try {
            // if the file does not exist, return null so a new cacheSyncInfo gets created
            File cacheInfoFile = new File(m_provider.getFsLoader().getStagingDir(), CACHE_INFO_FILE);
            
            if (!FileUtils.validateFile(cacheInfoFile, false)) {
                return null;
            }
            
            return new FileInputStream(cacheInfoFile);
        }
        catch (IOException exp) {
            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                // A read failure is logged only at debug level. Callers cannot tell it apart from
                // a missing file.
                m_log.log(String.format("Unable to read token: '%s'", CACHE_INFO_FILE), exp, ILog.Level.DEBUG);
            }
        }
        
        return null;   
    }
    
    /**
     * Persist the CacheSyncInfo data within the file system
     *
     * @param info CacheSyncInfo to persist
     */
    private void persistCacheInfo(CacheSyncInfo info) {
        // A null info leaves both memory and the file untouched.
        if (info == null) {
            return; // do nothing
        }
        
        // persist the data in our memory
        m_cacheSyncInfo = info;
        
        // persist the data in the filesystem
        File cacheInfoFile = new File(m_provider.getFsLoader().getStagingDir(), CACHE_INFO_FILE);
        
        // Memory is updated before the write. If the write fails, this process keeps using the new
        // token while the file still holds the older one.
        try {
            // The staging directory is created on the first write. If it cannot be created,
            // nothing is written and nothing is logged.
            if ((cacheInfoFile.getParentFile().exists() == true) ||
                (cacheInfoFile.getParentFile().mkdirs() == true)) {
                // Opening the file truncates it, so each successful poll replaces the whole file.
                FileOutputStream out = new FileOutputStream(cacheInfoFile);
                
                try {
                    m_cacheSyncInfo.persistToStream(out);
                }
                finally {
                    StreamUtil.closeStream(out);
                }
            }
        }
        catch (IOException exp) {
            // Only the file write failed here; the new info stays in memory.
            if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                m_log.log(String.format("Unable to write cacheInfo file:'%s'", cacheInfoFile), ILog.Level.DEBUG);
            }
        }
    }
 }
