package oracle.stellent.wcm.server.content;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.impl.DataFactoryImpl;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.WCMMetadata;

/**
 * Parsed view of a cache-sync binder: changed content IDs, resources and dynamic conversions,
 * per-site monitor tokens and the reset flag. The binder is kept so it can be persisted again.
 */
public class CacheSyncInfo
{
  private DataBinder m_binder = null;
  private Set<ContentID> m_modifiedContentIDs = null;
  private Set<String> m_modifiedResources = null;
  private Map<String, String> m_modifiedConversions = null;
  private Map<String, String> m_siteMonitorTokens = null;
  private boolean m_resetCacheFlag = false;

  final HdaBinderSerializer m_serializer = new HdaBinderSerializer("UTF-8", new DataFactoryImpl());

  private ILog m_log = LogFactory.getLog(getClass());

  public CacheSyncInfo(DataBinder binder)
  {
    loadFromBinder(binder);
  }

  /**
   * A null stream or a read failure gives an info with no binder: empty collections, reset flag
   * false, null next token, and persistToStream writes nothing.
   */
  public CacheSyncInfo(InputStream stream)
  {
    DataBinder binder = null;
    try
    {
      if(stream != null)
        binder = m_serializer.parseBinder(stream);
    }
    catch (IOException e)
    {
      // ignore read failures; an empty info is loaded instead
    }
    loadFromBinder(binder);
  }


  private void loadFromBinder(DataBinder binder)
  {

    m_binder = binder;
    // Collections are rebuilt on every load, so the getters never return null.
    m_modifiedContentIDs = new HashSet<ContentID>();
    m_modifiedResources  = new HashSet<String>();
    m_modifiedConversions = new HashMap<String, String>();
    m_siteMonitorTokens = new HashMap<String, String>();

    if(binder == null)
      return;

    // Did the Cache Mode change or was cache cleared?
    String resetCache = binder.getLocal("ssxaResetCache");
    // Only "true", in any case, sets the flag; a missing or other value leaves it false.
    if (Boolean.parseBoolean(resetCache))
      m_resetCacheFlag = true;

    // The CacheSyncResults result set contains the list of items (content IDs)
    // that were modified.
    DataResultSet resultSet = binder.getResultSet("CacheSyncResults");
    if(resultSet != null)
    {
      List<DataObject> rows = resultSet.getRows();
      for (DataObject row : rows)
      {
        String type = row.get("dSsxaCacheType");
        // Rows of other types are skipped. G rows become LatestReleased ids with the "Web"
        // rendition and a lower-cased name.
        if (WCMMetadata.CacheItemType.G.name().equals(type))
          m_modifiedContentIDs.add(new ContentID(row.get("dSsxaCacheId"), ContentID.Revision.LatestReleased));
        else if (WCMMetadata.CacheItemType.R.name().equals(type))
          m_modifiedResources.add(row.get("dSsxaCacheId"));
        else if (WCMMetadata.CacheItemType.D.name().equals(type))
        {
          // dynamic conversion: keep the cache id together with its token
          String convToken = row.get("dSsxaToken");
          // A repeated cache id keeps the token of its last row.
          m_modifiedConversions.put(row.get("dSsxaCacheId"), convToken);
        }
      }
    }

    // The SiteMonitorTokens result set returns the set of sites and their monitor tokens
    // so we are able to detect if an entire site has been updated.
    resultSet = binder.getResultSet("SiteMonitorTokens");
    if(resultSet != null)
    {
      List<DataObject> rows = resultSet.getRows();
      for (DataObject row : rows)
      {
        // A repeated site id keeps the token of its last row.
        m_siteMonitorTokens.put(row.get("siteId"),
                                row.get("monitorToken"));
      }
    }

    if (m_log.isLogEnabled(ILog.Level.DEBUG))
      m_log.log(String.format("Updated items: '%s'; CacheReset flag: '%s'", m_modifiedContentIDs.size() + m_modifiedResources.size() + m_modifiedConversions.size(), isResetCacheFlag()),
              ILog.Level.DEBUG);
  }

  /**
   * Writes the binder as it stands, including changes made by clearResetCacheFlag.
   */
  public void persistToStream(OutputStream outputStream) throws IOException
  {
    if(m_binder == null)
      return;

    m_serializer.serializeBinder(outputStream, m_binder);

    if (m_log.isLogEnabled(ILog.Level.DEBUG))
      m_log.log(String.format("Persisted CacheSyncInfo binder: %s", m_binder.getLocalData().toString()), ILog.Level.DEBUG);

  }


  /**
   * The getters return the live collections; changes by the caller alter this info.
   */
  public Set<ContentID> getModifiedContentIDs()
  {
    return m_modifiedContentIDs;
  }

  /**
   * Modified resources (ie images).
   */
  public Set<String> getModifiedResources()
  {
    return m_modifiedResources;
  }

  /**
   * Modified dynamic conversions
   */
  public Map<String, String> getModifiedConversions()
  {
    return m_modifiedConversions;
  }

  public boolean isResetCacheFlag()
  {
    return m_resetCacheFlag;
  }

  /**
   * Allows us to clear out the flag for save to disk
   */
  public void clearResetCacheFlag()
  {
    // Only valid when a binder was loaded.
    m_resetCacheFlag = false;
    // mark in the binder that this was called
    m_binder.putLocal("clearResetCacheFlagCalled", "true");

    // make sure the flag is false by overriding it
    String oldValue = m_binder.getLocal("ssxaResetCache");
    // The old value is kept under ssxaResetCache_save and the flag forced to "false", so a
    // persisted binder loaded later does not reset the cache again. Blank values are left
    // untouched.
    if (! WCMCommonUtils.isBlankOrNull(oldValue))
    {
      m_binder.putLocal("ssxaResetCache_save", oldValue);
      m_binder.putLocal("ssxaResetCache", "false");
    }
  }

  public Map<String, String> getSiteMonitorTokens()
  {
    return m_siteMonitorTokens;
  }

  /**
   * Null when no binder was loaded.
   */
  public String getNextCacheToken()
  {
    String token = null;
    if(m_binder != null)
      token = m_binder.getLocal("ssxaNextCacheToken");
    return token;
  }
}
