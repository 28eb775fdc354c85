/*
 * Defines how content is loaded from a source: a web path, or a ContentID with its metadata, is
 * turned into a ContentURI, and a ContentURI is loaded into a ContentStream. The ContentID-based
 * resolvers take a DataBinder of metadata, and loadMetadata supplies one. Flushing works at three
 * scopes: all content, a set of resource names, or one ContentID. Two nested holders carry the
 * optional inputs for data-file and rendition URIs.
 */
package oracle.stellent.wcm.server.content;

import java.io.IOException;
import java.util.Set;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;

public interface ContentAdapter
{
  ContentStream loadContent(ContentURI contentURI) throws IdcClientException, IOException;
  /**
   * Same as the single-argument load, but with a user context passed along for the request.
   */
  ContentStream loadContent(ContentURI contentURI, IdcContext userContext) throws IdcClientException, IOException;
  DataBinder    loadMetadata(ContentID contentID) throws IdcClientException, IOException;
  ContentURI    parseWebPath(String webPath) throws IdcClientException, IOException;
  ContentURI    getContentUri(ContentID contentID, DataBinder metadata) throws IdcClientException;
  /**
   * The data-file variant takes DataFileParams for site, page, key and preview settings, any of
   * which may be null.
   */
  ContentURI    getDataFileUri(ContentID contentID, DataBinder metadata, DataFileParams dcParams) throws IdcClientException;
  ContentURI    getRenditionUri(ContentID contentID, DataBinder metadata, RenditionParams params) throws IdcClientException;
  void          flushAllContent() throws IOException;
  void          flushResourceContent(Set<String> content) throws IOException;
  void          flushContent(ContentID contentID) throws IOException;
  ContentStream getContent(ContentURI contentURI) throws IdcClientException, IOException;

  /**
   * Mutable holder of data-file options. Every field starts null and the constructors only fill a
   * leading subset, so the resource and params values can be set only through their setters.
   */
  public static class DataFileParams
  {
    private String m_siteID = null;
    private String m_dcPageNum = null;
    private String m_dcKey = null;
    private String m_dcResource = null;
    private String m_previewID = null;
    private String m_dcParams = null;

    public DataFileParams()
    {
    }

    public DataFileParams(String siteID)
    {
      m_siteID = siteID;
    }

    public DataFileParams(String siteID, String dcKey, String dcPageNum)
    {
      m_siteID = siteID;
      m_dcKey = dcKey;
      m_dcPageNum = dcPageNum;
    }

    public DataFileParams(String siteID, String dcKey, String dcPageNum, String previewID)
    {
      m_siteID = siteID;
      m_dcKey = dcKey;
      m_dcPageNum = dcPageNum;
      m_previewID = previewID;
    }

    public String getSiteID()
    {
      return m_siteID;
    }

    public void setSiteID(String siteID)
    {
      m_siteID = siteID;
    }

    public String getDcPageNum()
    {
      return m_dcPageNum;
    }

    public void setDcPageNum(String pageNum)
    {
      m_dcPageNum = pageNum;
    }

    public String getDcKey()
    {
      return m_dcKey;
    }

    public void setDcKey(String dcKey)
    {
      m_dcKey = dcKey;
    }

    public String getDcResource()
    {
      return m_dcResource;
    }

    public void setDcResource(String dcResource)
    {
      m_dcResource = dcResource;
    }

    public String getPreviewID()
    {
      return m_previewID;
    }

    public void setPreviewID(String previewID)
    {
      m_previewID = previewID;
    }

    public String getDcParams()
    {
      return m_dcParams;
    }

    public void setDcParams(String dcParams)
    {
      m_dcParams = dcParams;
    }
  }

  /**
   * Carries one rendition name for getRenditionUri.
   */
  public static class RenditionParams
  {
    private String m_rendition = null;

    public RenditionParams(String rendition)
    {
      m_rendition = rendition;
    }

    public String getRendition()
    {
      return m_rendition;
    }

    public void setRendition(String rendition)
    {
      m_rendition = rendition;
    }
  }
}
