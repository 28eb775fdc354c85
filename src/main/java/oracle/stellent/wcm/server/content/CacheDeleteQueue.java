package oracle.stellent.wcm.server.content;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.server.content.fs.FileSystemLoader;

/**
 * Wrapper for the list of schedule cache deletes.
 * 
 */
public class CacheDeleteQueue
{
  /**
   * Keyed by file path, so scheduling the same path again only replaces its lock key; each path is
   * queued once.
   */
  private Map<String /* filepath */, String /* lockkey */> m_deleteQueue = new HashMap<String, String>();
  private FileSystemLoader m_fileSystemLoader = null;

  private ILog m_log = LogFactory.getLog(getClass());

  public void setFileSystemLoader(FileSystemLoader fileSystemLoader)
  {
    m_fileSystemLoader = fileSystemLoader;
  }

  /**
   * Schedules a cache item for future deletion.
   * 
   * @param filePath
   */
  public void scheduleDeleteContent(String filePath, String lockKey)
  {
    synchronized(m_deleteQueue)
    {
      m_deleteQueue.put(filePath, lockKey);
      // Wakes threads blocked in park() so a new entry is handled without waiting for the timeout.
      m_deleteQueue.notifyAll();
    }
    
    m_log.log(String.format("Scheduled for Cache Clear: %s, %s", filePath, lockKey), ILog.Level.DEBUG);

  }

  /**
   * Entries whose removal fails stay queued and are retried on the next call. The
   * setFileSystemLoader call must come first.
   */
  public void processScheduledDeletes()
  {
    ArrayList<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>();
    // first extract keys to storage queue and release the lock while doing the deletes
    synchronized(m_deleteQueue)
    {
      for(Map.Entry<String, String> entry : m_deleteQueue.entrySet())
      {
        entryList.add(new AbstractMap.SimpleEntry<String, String>(entry));
      }
    }
    
    for(Map.Entry<String, String> entry : entryList)
    {
      String filepath = entry.getKey();
      String lockkey = entry.getValue();
      if(m_fileSystemLoader.tryRemoveFile(filepath, lockkey))
      {
        synchronized(m_deleteQueue)
        {
          // A path scheduled again with another key meanwhile stays queued.
          m_deleteQueue.remove(filepath, lockkey);
        }
        
        m_log.log(String.format("Removed from FS cache: '%s', (key: '%s')", filepath, lockkey), ILog.Level.DEBUG);
      }
      else
      {
        m_log.log(String.format("Cannot remove from FS cache: '%s', (key: '%s')", filepath, lockkey),
                  ILog.Level.DEBUG);  
      }
    }
  }
  
  /**
   * Enters the WaitObject until a new item is scheduled for deletion.
   * @param timeout
   */
  public void park(long timeout)
  {
    synchronized(m_deleteQueue)
    {
      // Returns at once when entries are pending; an interrupt just ends the wait early.
      if(m_deleteQueue.isEmpty())
      {
        try
        {
          m_deleteQueue.wait(timeout);
        }
        catch (InterruptedException e)
        {
        }
      }
    }
  }
}
