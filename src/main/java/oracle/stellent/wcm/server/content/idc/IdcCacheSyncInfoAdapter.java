/*
 * Polls the content server for cache sync information and wraps the reply in a CacheSyncInfo,
 * sending the previous token so the server can answer from that point. The request goes through
 * the shared ServiceAdapter with the factory's admin context, limited by an optional maximum count
 * and the stored site IDs. A client failure makes the poll return null, and repeated failures are
 * logged at most once every ten minutes until a poll succeeds; the first successful poll after a
 * logged failure announces the reconnection.
 */
package oracle.stellent.wcm.server.content.idc;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.content.CacheSyncInfo;
import oracle.stellent.wcm.server.content.CacheSyncInfoAdapter;
import oracle.stellent.wcm.server.content.ServiceAdapter;

public class IdcCacheSyncInfoAdapter implements CacheSyncInfoAdapter
{
	protected IdcClientFactory m_idcFactory = null;
	protected ServiceAdapter m_serviceAdapter = null;
	
	/**
	 * -1 means no limit, since only values above zero are sent as ssxaMaxCacheCount.
	 */
	private long m_maxCount = -1;
	private String m_siteIds = "";
	
	private boolean m_announceWhenConnectionRestored = false;
	/**
	 * Time in milliseconds of the last logged failure; 0 lets the next failure be logged at once.
	 */
	private long m_lastCSContactAttempt = 0L;
	
	private ILog m_log = LogFactory.getLog(getClass());
	
	public IdcCacheSyncInfoAdapter(ServiceAdapter serviceAdapter, IdcClientFactory idcFactory)
	{
		this.m_serviceAdapter = serviceAdapter;
		if (idcFactory != null)
		{
			this.m_idcFactory = idcFactory;
		}
	}
	
	public ServiceAdapter getServiceAdapter()
	{
		return this.m_serviceAdapter;
	}
	
	public IdcClientFactory getIdcFactory()
	{
		return this.m_idcFactory;
	}
	
	public long getMaxCount()
	{
		return this.m_maxCount;
	}
	
	public void setMaxCount(int maxCount)
	{
		this.m_maxCount = maxCount;
	}
	
	/**
	 * Replaces the stored value; getSiteIds reports a null here as empty.
	 */
	public void addSiteIds(String siteIds)
	{
		m_siteIds = siteIds;
	}
	
	public String getSiteIds()
	{
		return (null == m_siteIds) ? "" : m_siteIds;
	}
	
	public CacheSyncInfo pollServerForCacheSyncInfo(String previousToken)
	{
		DataBinder responseBinder = null;
    	try
    	{
			DataBinder binder = this.getServiceAdapter().createBinder();
			binder.putLocal("ssxaAllDC", "1");
			binder.putLocal("IdcService", "SSXA_GET_CACHE_SYNC_INFO");
			// On the first poll the token is null or blank and is left out, so the request carries
			// no starting point.
			if (!WCMCommonUtils.isBlankOrNull(previousToken))
			{ binder.putLocal("ssxaCacheToken", previousToken); }
			if (getMaxCount() > 0)
			{ binder.putLocal("ssxaMaxCacheCount", String.valueOf(getMaxCount())); }
			binder.putLocal("siteId", getSiteIds());
            responseBinder = this.getServiceAdapter().executeService(
                this.getIdcFactory().getAdminContext(),
				binder).getResponseAsBinder();
    		
    		if (m_log.isLogEnabled(ILog.Level.DEBUG))
    		{
    			String nextToken = responseBinder.getLocal("ssxaNextCacheToken");
	    		m_log.log(String.format("PollForUpdates: sent '%s', received '%s'",
	    			previousToken, nextToken), ILog.Level.DEBUG);
    		}
    	}
    	catch (IdcClientException ce)
    	{
    		String rootMessage = "";
    		 Throwable root = ce.getCause();
    		if (null != root)
			{ rootMessage = root.getMessage(); }
    		// Example: a failure at time T is logged and records T; one at T plus 5 minutes stays
    		// silent because T minus 5 minutes is not above T; one at T plus 11 minutes is logged
    		// again.
    		long suppressTime = 600000L;
    		long tenMinutesAgo = System.currentTimeMillis() - suppressTime; 
    		if (tenMinutesAgo > m_lastCSContactAttempt)
    		{
    			// throttling down messages; every 10 minutes do following:
    			//	1. log error
    			//	2. log that system is not logging that error for a declared period of time 
    			//	3. change/record time when those two lines of code was logged
    			//	4. enable the success message
    			m_lastCSContactAttempt = System.currentTimeMillis();
    			m_announceWhenConnectionRestored = true;
	    		m_log.log(String.format("%s: %s: %s", WCMMessages.core_event_idc_polling_error(),
	    			ce.getMessage(), rootMessage), ILog.Level.WARN);
	    		m_log.log(WCMMessages.core_event_idc_polling_log_suppressed((suppressTime/60000L)), ILog.Level.WARN);
    		}
    	}
    	
    	// Only a successful call leaves responseBinder set, so this fires once after a logged
    	// failure; resetting the time to 0 lets the next failure log immediately.
    	if ((null != responseBinder) && m_announceWhenConnectionRestored)
    	{
    		m_announceWhenConnectionRestored = false;
			m_lastCSContactAttempt = 0L;
			m_log.log(WCMMessages.core_event_idc_polling_reconnected().toString(), ILog.Level.WARN);
    	}

    	return (null == responseBinder) ? null : new CacheSyncInfo(responseBinder);
	}
}
