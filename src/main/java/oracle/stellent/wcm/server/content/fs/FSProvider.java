/*
 * Supplies content, project, service, security and cache-sync adapters that read through a local
 * staging cache, and drops cached entries when server events arrive. The constructor fixes the
 * connection state from whether an IdcClientFactory was given, then builds the shared
 * CacheDeleteQueue, FileSystemLoader and cache-sync adapter before any event can arrive. The other
 * adapters are built on their first request and reused after that. Each one is handed the same
 * loader and delete queue, so the cache they flush is the one they read from.
 */
package oracle.stellent.wcm.server.content.fs;

import java.io.File;
import java.io.IOException;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.io.FileUtils;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.config.SitesConfiguration;
import oracle.stellent.wcm.core.config.SystemConfiguration;
import oracle.stellent.wcm.core.event.WcmEvent;
import oracle.stellent.wcm.core.event.WcmEventDispatcher;
import oracle.stellent.wcm.core.event.WcmEventListener;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.server.content.CacheDeleteQueue;
import oracle.stellent.wcm.server.content.CacheSyncInfoAdapter;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ProjectAdapter;
import oracle.stellent.wcm.server.content.Provider;
import oracle.stellent.wcm.server.content.SecurityAdapter;
import oracle.stellent.wcm.server.content.ServiceAdapter;
import oracle.stellent.wcm.server.events.IdcFlushEvent;
import oracle.stellent.wcm.server.events.IdcProjectFileUpdateEvent;
import oracle.stellent.wcm.server.events.IdcResourceFlushEvent;
import oracle.stellent.wcm.server.events.IdcSingleContentUpdateEvent;

/**
 * FSProvider
 *
 */
public class FSProvider
      implements Provider, WcmEventListener {
    
    private ILog m_log = LogFactory.getLog(getClass());

    /**
     * FileSystemLoader instance
     */
    private FileSystemLoader m_fsLoader = null;
    
    /** SystemConfig instance */
    private SystemConfiguration m_systemConfig = null;
    
    /** IdcClientFactory instance */
    private IdcClientFactory m_idcFactory = null;
    
    /**
     * Content Adapter instance
     */
    private FSContentAdapter m_contentAdapter = null;
    
    /**
     * Project Adapter instance
     */
    private FSProjectAdapter m_projectAdapter = null;
    
    /**
     * Service Adapter instance
     */
    private ServiceAdapter m_serviceAdapter = null;
    
    /**
     * Security Adapter instance
     */
    private SecurityAdapter m_securityAdapter = null;
    
    /**
     * is this server connected and contacting server?
     */
    private boolean m_connected = false;
    
    /**
     * Cache Sync Info Adapter instance
     */
    private CacheSyncInfoAdapter m_cacheSyncInfoAdapter = null;
    
    /**
     * Cache Delete Queue
     */
    private CacheDeleteQueue m_cacheDeleteQueue = null;
    
    /** Constructor */
    public FSProvider(ClientApplication clientApplication, IdcClientFactory idcFactory)
          throws IOException, IdcClientException {
        m_systemConfig = clientApplication.getConfiguration().getSystemConfig();
        m_idcFactory = idcFactory;
        // Connected only when a factory is supplied, and the value never changes after this.
        // FSCacheSyncInfoAdapter polls the server only while this is true; otherwise it re-reads
        // its saved file from the staging directory.
        m_connected = (idcFactory != null);
        
        // initialize the provider
        initialize();
        
        // register for Idoc events
        WcmEventDispatcher eventDispatcher = clientApplication.getEventDispatcher();
        
        // The four names only route events here; onWcmEvent picks its action by the event's class,
        // so an event type it does not test for is ignored.
        eventDispatcher.registerListener("idcContentEvent", this);
        eventDispatcher.registerListener("idcFlushEvent", this);
        eventDispatcher.registerListener("idcResourceFlushEvent", this);
        eventDispatcher.registerListener("projectUpdatedEvent", this);
    }
    
    /**
     * Get SystemConfig
     *
     * @return SystemConfiguration
     */
    private SystemConfiguration getSystemConfig() {
        return m_systemConfig;
    }
        
    /**
     * Get IdcClientFactory
     *
     * @return IdcClientFactory
     */
    private IdcClientFactory getIdcFactory() {
        return m_idcFactory;
    }
    
    public FileSystemLoader getFsLoader() {
        return m_fsLoader;
    }
    
    /**
     * Get the sites config from the system
     *
     * @return SitesConfiguration
     */
    public SitesConfiguration getSitesConfig() {
        return getSystemConfig().getSitesConfig();
    }
    
    public CacheDeleteQueue getCacheDeleteQueue() { return m_cacheDeleteQueue; }
    
    public boolean isConnected() { return m_connected; }
    
    /**
     * @see Provider#getContentAdapter()
     */
    public ContentAdapter getContentAdapter() {
        // Built on the first call and reused, so a change to the development-mode properties after
        // that first call has no effect.
        if (m_contentAdapter == null) 
        {
            // check the development mode flag, if so, use the local modified content adapter
            boolean devMode = Boolean.parseBoolean(getSystemConfig().getProperty("developmentMode.enabled"));
            
            // Boolean.parseBoolean gives false for a missing property and for any text other than
            // "true" in any letter case, so the default adapter is used in those cases.
            if (devMode == true) {
                String path = getSystemConfig().getProperty("developmentMode.workingDir");
                // A blank path, or one that fails FileUtils.validateFile with true, leaves
                // m_contentAdapter null, and the fallback below takes over without raising an
                // error.
                if (WCMCommonUtils.isBlankOrNull(path) == false && FileUtils.validateFile(new File(path), true)) {
                  // This adapter first looks for a content item's web path under the working
                  // directory and falls back to the staging cache when it is not found there.
                  m_contentAdapter = new FSLocalModifiedContentAdapter(getSystemConfig().getStagingConfig(), m_fsLoader, getIdcFactory(), m_cacheDeleteQueue, new File(path));
                }
            }
            
            // if we weren't able to create the custom adapter (or didn't have it create), then use a default
            if (m_contentAdapter == null) {
                m_contentAdapter = new FSContentAdapter(getSystemConfig().getStagingConfig(), m_fsLoader, getIdcFactory(), m_cacheDeleteQueue);   
            }
        }
        
        return m_contentAdapter;
    }

    /**
     * @see Provider#getProjectAdapter()
     */
    public ProjectAdapter getProjectAdapter() {
        if (m_projectAdapter == null) {
            // Only the constructor that takes a factory marks the project adapter as connected.
            // Without a factory, a project missing from the cache fails with
            // FileNotFoundException, and isProjectUpdated always returns false.
            if (getIdcFactory() == null) {
                m_projectAdapter = new FSProjectAdapter(getSystemConfig().getStagingConfig(), m_fsLoader);
            }
            else {
                m_projectAdapter = new FSProjectAdapter(getSystemConfig().getStagingConfig(), m_fsLoader, getIdcFactory());
            }
        }
        
        return m_projectAdapter;
    }

    /**
     * @see Provider#getServiceAdapter()
     */
    public ServiceAdapter getServiceAdapter() {
        if (m_serviceAdapter == null) {
            // A null factory is passed through unchanged when the provider is disconnected.
            m_serviceAdapter = new FSServiceAdapter(getIdcFactory(),  getSystemConfig().getStagingConfig(), m_fsLoader, m_cacheDeleteQueue);   
        }
        
        return m_serviceAdapter;
    }
    
    /**
     * @see Provider#getSecurityAdapter()
     */
    public SecurityAdapter getSecurityAdapter() {
        if (m_securityAdapter == null) {
            // With no server connection, an anonymous adapter grants ACCESS_READ to every document
            // and section without checking anything.
            if (getIdcFactory() == null) {
                m_securityAdapter = new SecurityAdapter() {
                    public int getAccessRights(IdcContext context, DataBinder metaBinder) throws IdcClientException {
                        // this is the 'guest' security adapter, it always grants access
                        return ACCESS_READ;
                    }

                    public int getAccessRightsForSection(IdcContext context, SectionNode section)
                         throws IdcClientException {
                        // this is the 'guest' security adapter, it always grants access
                        return ACCESS_READ;
                    }                    
                };
            }
            else {
                // FSSecurityAdapter asks the user security cache for each access check, and
                // rebuilds that cache when the factory's IdcClient changes.
                m_securityAdapter = new FSSecurityAdapter(getSystemConfig().getSecurityConfig(), getIdcFactory());
            }
        }
        
        return m_securityAdapter;
    }
    
    /**
     * @see Provider#getCacheSyncInfoAdapter()
     */
    public CacheSyncInfoAdapter getCacheSyncInfoAdapter() {
        // Never null after construction, because initialize always creates it.
        return m_cacheSyncInfoAdapter;
    }

    protected void initialize()
          throws IOException {
        m_cacheDeleteQueue = new CacheDeleteQueue();
        // The loader receives the same file name that FSCacheSyncInfoAdapter reads and writes in
        // the staging directory, so both refer to one cacheSyncInfo.hda.
        m_fsLoader = new FileSystemLoader(getSystemConfig().getStagingConfig(), m_cacheDeleteQueue, FSCacheSyncInfoAdapter.CACHE_INFO_FILE);
        // This constructor loads any saved sync info from the staging directory and sets the
        // loader's conversion cache from it, so the cached state is in place before the first
        // poll.
        m_cacheSyncInfoAdapter = new FSCacheSyncInfoAdapter(this, getIdcFactory());
    }
    
    /**
     * @see WcmEventListener#onWcmEvent(WcmEvent)
     */
    public void onWcmEvent(WcmEvent wcmEvent) {
        // Every exception, including an unknown revision name or a missing field, is logged. A bad
        // event is dropped and the cache keeps the stale entry.
        try {
            // The checks use instanceof, so an event that is a subclass of one of these types
            // takes the first branch it matches.
            if (wcmEvent instanceof IdcFlushEvent) {
                getContentAdapter().flushAllContent();
            }
            else if (wcmEvent instanceof IdcResourceFlushEvent) {
                // Only the listed modified resources are flushed here, not the whole cache.
                getContentAdapter().flushResourceContent(((IdcResourceFlushEvent)wcmEvent).getModifiedResources());
            }
            else if (wcmEvent instanceof IdcSingleContentUpdateEvent) {
                DataObject eventData = ((IdcSingleContentUpdateEvent)wcmEvent).getDocInfo();
                
                String dDocName = eventData.get("dDocName");
                
                // When the event carries no RevisionSelectionMethod, the latest released revision
                // is flushed. For example, an event that has only dDocName flushes
                // ContentID(dDocName, LatestReleased).
                ContentID.Revision revision = ContentID.Revision.LatestReleased;
                
                String revSelMethod = eventData.get("RevisionSelectionMethod");
                if (revSelMethod != null) {
                    // valueOf needs the exact enum constant name. Any other value throws
                    // IllegalArgumentException, which the catch below logs.
                    revision = ContentID.Revision.valueOf(revSelMethod);
                }
                
                // flush the content in our cache
                ContentID contentID = new ContentID(dDocName, revision);
                // Only the entry for this exact name and revision is flushed. Entries cached for
                // the same dDocName under another revision stay in place.
                getContentAdapter().flushContent(contentID);
            }
            else if (wcmEvent instanceof IdcProjectFileUpdateEvent) {
                // flush the cached project file
                getProjectAdapter().flushProject(((IdcProjectFileUpdateEvent)wcmEvent).getSiteID());
            }
        }
        catch (Exception exp) {
            // failures while flushing cached content are logged
            m_log.log(String.format("Error while flushing the cache for event '%s'", wcmEvent.getEventName()), exp, ILog.Level.ERROR);
        }
    }
}
