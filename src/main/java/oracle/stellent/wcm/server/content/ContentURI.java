package oracle.stellent.wcm.server.content;

import java.util.Map;

import oracle.stellent.ridc.model.DataBinder;

/**
 * Pairs a requested web path with the loadable cached path and server query; lock keys are set
 * afterwards.
 */
public class ContentURI
{
  private String webPath;
  private String cachedPath;
  private Map<String, String> serverQuery;
  private DataBinder metadata = null;
  private ContentID contentID = null;
  private String firstLockKey = null;
  private String secondLockKey = null;
  private boolean isPreview = false;

  /**
   * @param webPath The path that was originally requested which can include query strings.
   * @param cachedPath The path that can be loaded, such as a file path to a file in the cache.
   * @param serverQuery The map of query strings for a Content Server URL.
   */
  public ContentURI(String webPath, String cachedPath, Map<String, String> serverQuery)
  {
    this(webPath, cachedPath, serverQuery, null, null);
  }

  public ContentURI(String webPath, String cachedPath, Map<String, String> serverQuery, ContentID contentID, DataBinder metadata)
  {
    this.webPath = webPath;
    this.cachedPath = cachedPath;
    this.serverQuery = serverQuery;
    this.contentID = contentID;
    this.metadata = metadata;
    // Fixed at construction: true when the id names a specific revision number.
    isPreview = contentID != null && contentID.getRevisionNumber() != null;
  }

  public String getWebPath()
  {
    return webPath;
  }

  public String getCachedPath()
  {
    return cachedPath;
  }

  public Map<String, String> getServerQuery()
  {
    return serverQuery;
  }

  /**
   * True only when metadata was supplied.
   */
  public boolean isManaged()
  {
    return metadata != null;
  }

  /**
   * Preview means an explicit revision number in the id or a previewId key in the server query.
   */
  public boolean isPreview()
  {
    // if ContentID is populated and is for preview then return true
    if (isPreview)
      return isPreview;

    // otherwise look for a previewId in the query string
    if (serverQuery != null)
      return serverQuery.containsKey("previewId");

    return false;
  }

  public ContentID getContentID()
  {
    return contentID;
  }


  public DataBinder getMetadata()
  {
    return metadata;
  }

  /**
   * Only valid when isManaged() is true.
   */
  public String getDocumentID()
  {
    return getMetadata().getLocal("dID");
  }

  public String getFirstLockKey()
  {
    return firstLockKey;
  }

  public void setFirstLockKey(String firstLockKey)
  {
    this.firstLockKey = firstLockKey;
  }

  public String getSecondLockKey()
  {
    return secondLockKey;
  }

  public void setSecondLockKey(String secondLockKey)
  {
    this.secondLockKey = secondLockKey;
  }

  @Override
  public String toString()
  {
    // Returns the web path, query string included.
    return getWebPath();
  }

}
