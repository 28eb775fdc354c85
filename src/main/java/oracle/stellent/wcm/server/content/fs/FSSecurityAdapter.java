package oracle.stellent.wcm.server.content.fs;

import java.util.Iterator;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.convenience.usersecurity.CacheId;
import oracle.stellent.ridc.convenience.usersecurity.ITrace;
import oracle.stellent.ridc.convenience.usersecurity.IUserSecurityCache;
import oracle.stellent.ridc.convenience.usersecurity.impl.Trace;
import oracle.stellent.ridc.convenience.usersecurity.impl.UserSGAcctAclCache;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.impl.DataObjectImpl;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.config.SecurityConfiguration;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.server.content.SecurityAdapter;

/**
 * FSSecurityAdapter
 *
 */
public class FSSecurityAdapter
      implements SecurityAdapter {
    
    /** security configuration instance */
    private SecurityConfiguration m_securityConfig = null;
    
    /** idc client factory instance */
    private IdcClientFactory m_idcFactory = null;
    
    /** security cache implementation */
    private IUserSecurityCache m_securityCache = null;
    
    /** IdcClient used to create the cache */
    private IdcClient m_idcClientUsedToCreateCache = null;
    
    /**
     * Log instance
     */
    private ILog m_log = LogFactory.getLog(getClass());

    /** Constructor */
    public FSSecurityAdapter(SecurityConfiguration securityConfig, IdcClientFactory idcFactory) {
        m_securityConfig = securityConfig;
        m_idcFactory = idcFactory;
        // The cache is built eagerly, so the factory must be non-null and able to return a client
        // during construction.
        m_securityCache = createSecurityCache();
    }
    
    /**
     * get the security configuration instance.
     * 
     * @return SecurityConfiguration
     */
    public SecurityConfiguration getSecurityConfig() {
        return m_securityConfig;    
    }
    
    /**
     * Get the IdcClient factory.
     *
     * @return IdcClientFactory instance
     */
    public IdcClientFactory getIdcFactory() {
        return m_idcFactory;
    }
    
    /**
     * get the IdcClient reference we'll be using on this call.
     *
     * @return IdcClient
     */
    public IdcClient getIdcClient() {
        return getIdcFactory().getIdcClientAdapter().getIdcClient();
    }

    /**
     * Get handle to security cache, recreate it if the IdcClient has changed.
     *
     * @return IUserSecurityCache instance
     */
    public IUserSecurityCache getSecurityCache() {
        // if we have a mis-match on the idcClient cache, then rebuild it
        if (m_idcClientUsedToCreateCache != m_idcFactory.getIdcClientAdapter().getIdcClient()) {
            // This compares by reference. Any new client instance from the factory rebuilds the
            // cache and discards all cached rights.
            m_securityCache = createSecurityCache();
        }
        
        return m_securityCache;
    }
    
    /**
     * @see SecurityAdapter#getAccessRights(IdcContext, DataBinder)
     */
    public int getAccessRights(IdcContext context, DataBinder metaBinder)
          throws IdcClientException {
        if (getSecurityConfig().isEnabled() == false) {
            // With security disabled, every check returns this value without touching the cache or
            // the server.
            return ACCESS_READ;
        }
        
        // set the context
        if (context == null) {
            // With no caller context, rights are evaluated as the guest user.
            context = getIdcFactory().getGuestContext();
        }
         
        // Cached rights are keyed by the context's user. metaBinder must carry a DOC_INFO result
        // set with at least one row, and only the first row is checked.
        CacheId cacheId = new CacheId(context.getUser(), context);
        
        // get the doc info from the result set
        DataObject docInfo = metaBinder.getResultSet("DOC_INFO").getRows().get(0);
        
        int result = 0;
        
        ITrace trace = null;
        if (m_log.isLogEnabled(ILog.Level.TRACE) == true) {
            // A Trace is allocated only when trace logging is on; otherwise the cache receives
            // null.
            trace = new Trace();
        }
                
        // get the access level
        result = getSecurityCache().getAccessLevelForDocument(cacheId, docInfo, trace);
        
        if (m_log.isLogEnabled(ILog.Level.TRACE)) {
            m_log.log(trace.formatTrace(), ILog.Level.TRACE);
        }
        
        return result;
    }

    /**
     * @see SecurityAdapter#getAccessRightsForSection(IdcContext, SectionNode)
     */
    public int getAccessRightsForSection(IdcContext context, SectionNode section)
         throws IdcClientException {
        if (getSecurityConfig().isEnabled() == false) {
            return ACCESS_READ;
        }
        
        // A section with no security group inherits from the first ancestor, in getAncestors
        // order, that has one.
        SectionNode secureNode = section;
        
           // first need to check if given node or any of it's ancestor has some accounts (like security group) assigned
        String securityGroup = secureNode.getModel().getDSecurityGroup();
        if (WCMCommonUtils.isBlankOrNull(securityGroup)) {
            // check and see if any ancestors have one assigned
            Iterator iterator = section.getAncestors().iterator();
                
            while (iterator.hasNext()) {
                // may need to use this ancestor as the secure node, if it has these properties
                SectionNode parent = (SectionNode)iterator.next();
                securityGroup = parent.getModel().getDSecurityGroup();
                    
                // if we found a security group, short-circuit out
                if (WCMCommonUtils.isBlankOrNull(securityGroup) == false) {
                    // The account and user, alias and role lists below are all read from this same
                    // node, never mixed across nodes.
                    secureNode = parent;
                    break;
                }
            }
        }
        
        // if there is no security group anywhere, then access is granted
        if (WCMCommonUtils.isBlankOrNull(securityGroup)) {
            // If neither the node nor any ancestor has a group, access is granted without a server
            // call.
            return ACCESS_READ;
        }
        
        // set the context
        if (context == null) {
            context = getIdcFactory().getGuestContext();
        }
         
        // A document-like record is built from the section so sections are checked through the
        // same cache call as documents.
        DataObject sectionData = new DataObjectImpl();
        
        sectionData.put("dSecurityGroup", secureNode.getModel().getDSecurityGroup());
        
        String dDocAccount = secureNode.getModel().getDDocAccount();
        // Blank optional fields are left out of the record entirely rather than stored as empty
        // strings.
        if (WCMCommonUtils.isBlankOrNull(dDocAccount) == false) {
            sectionData.put("dDocAccount", dDocAccount);
        }
        
        String xClbraUserList = secureNode.getModel().getXClbraUserList();
        if (WCMCommonUtils.isBlankOrNull(xClbraUserList) == false) {
            sectionData.put("xClbraUserList", xClbraUserList);
        }
        
        String xClbraAliasList = secureNode.getModel().getXClbraAliasList();
        if (WCMCommonUtils.isBlankOrNull(xClbraAliasList) == false) {
            sectionData.put("xClbraAliasList", xClbraAliasList);
        }
        
        String xClbraRoleList = secureNode.getModel().getXClbraRoleList();
        if (WCMCommonUtils.isBlankOrNull(xClbraRoleList) == false) {
            sectionData.put("xClbraRoleList", xClbraRoleList);
        }
        
        CacheId cacheId = new CacheId(context.getUser(), context);
        int result = 0;
        
        ITrace trace = null;
        if (m_log.isLogEnabled(ILog.Level.TRACE) == true) {
            trace = new Trace();
        }
                
        // get the access level
        result = getSecurityCache().getAccessLevelForDocument(cacheId, sectionData, trace);
        
        if (m_log.isLogEnabled(ILog.Level.TRACE)) {
            m_log.log(trace.formatTrace(), ILog.Level.TRACE);
        }
        
        return result;
    }

    /**
     * Create security cache instance.
     *
     * @return IUserSecurityCache instance
     */
    protected IUserSecurityCache createSecurityCache() {
        // store the IdcClient that we used to create this object, if they don't match when we need it
        // to do work, we'll recreate
        m_idcClientUsedToCreateCache = m_idcFactory.getIdcClientAdapter().getIdcClient();
        
        // Size, time to live and environment interval come from the security configuration. The
        // cache is built with the admin context, not the caller's.
        return new UserSGAcctAclCache(m_idcClientUsedToCreateCache,
                                      getSecurityConfig().getSize(),
                                      getSecurityConfig().getTimeToLiveMillis(),
                                      getSecurityConfig().getEnvironmentMillis(),
                                      getIdcFactory().getAdminContext());
    }
}
