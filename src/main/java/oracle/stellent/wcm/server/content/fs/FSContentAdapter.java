/*
 * Turns web paths for staged site content into cache locations and content server queries, and
 * serves metadata and content from a file-system cache that is filled from the server when a file
 * is missing. parseWebPath splits a path into a ContentID, loads its metadata binder through
 * loadMetadata, and builds a rendition, data-file, conversion or plain content URI from it.
 * loadContent then reads the cached file through the FileSystemLoader, passing an inner loader
 * that asks the server on a miss, guarded by the URI's lock keys. When the client factory is null
 * the adapter runs offline: no loader is built and latest-revision requests fail. Metadata file
 * paths are hashed with a pattern read once in the constructor, and the flush methods remove
 * cached metadata and queue content for deletion.
 */
package oracle.stellent.wcm.server.content.fs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.impl.DataBinderImpl;
import oracle.stellent.ridc.model.impl.DataFactoryImpl;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.common.http.HttpUtils;
import oracle.stellent.wcm.common.io.FileUtils;
import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.WCMStagingType;
import oracle.stellent.wcm.core.config.StagingConfiguration;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.core.idc.impl.ContentInfoApi;
import oracle.stellent.wcm.core.idc.impl.ServiceApi;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.content.CacheDeleteQueue;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ContentStream;
import oracle.stellent.wcm.server.content.ContentURI;
import oracle.stellent.wcm.server.content.Type;

public class FSContentAdapter implements ContentAdapter {

  /**
   * Cached metadata binders live under this directory and cached content under CONTENT_DIRECTORY,
   * both relative to the loader's staging directory.
   */
  private static final String METADATA_DIRECTORY = PathHelper.ensureStartingSlash("idc-meta");
  private static final String CONTENT_DIRECTORY = PathHelper.ensureStartingSlash("idc");
  
  private ILog m_log = LogFactory.getLog(this.getClass());
  private IdcClientFactory m_idcFactory = null;
  /**
   * Compiled from the dirHash value read in readDirHash and passed to FileUtils.getHashPath for
   * metadata paths; it stays null when no value could be read or configured.
   */
  private Pattern m_dirHash = null;

  private StagingConfiguration m_stagingConfig = null;
  private FileSystemLoader m_fsLoader = null;
  private CacheDeleteQueue m_cacheDeleteQueue = null;
  /**
   * Matches a name ending in '~' and digits, e.g. "doc1~3" gives group 1 "doc1" and group 2 "3";
   * because group 1 is greedy, "a~b~3" splits at the last tilde into "a~b" and "3".
   */
  private static final Pattern revisionPattern = Pattern.compile("^(.*)\\~(\\d+)$");
    
  /**
   * Set from a JVM system property through Boolean.getBoolean, so it is true only when the
   * property is present and equals "true" ignoring case.
   */
  private boolean attachRenditionToFileName;

  public FSContentAdapter(StagingConfiguration stagingConfig, FileSystemLoader fsLoader, IdcClientFactory idcFactory, CacheDeleteQueue cacheDeleteQueue) {
    m_stagingConfig = stagingConfig;
    m_fsLoader = fsLoader;
    m_idcFactory = idcFactory;
    m_cacheDeleteQueue = cacheDeleteQueue;
    // readDirHash reads m_fsLoader and m_stagingConfig, so it has to run after both are assigned.
    readDirHash();

    // When set, rendition file names are prefixed with the dDocName and '~'.
    attachRenditionToFileName = Boolean.getBoolean("ssxa.rendition.attachRenditionToFileName");
  }

  /**
   *
   * @return true if idcFactory is null.
   */
  private boolean offline() {
    return m_idcFactory == null;
  }


  /**
   * Non-latest metadata is read from a cache file whose path is hashed from the lowercased
   * dDocName; on a miss the metadata loader fetches the binder, which the file-system loader
   * stores and returns as a stream.
   */
  public DataBinder loadMetadata(ContentID contentID) throws IdcClientException, IOException {
    // The latest revision is always fetched from the server, bypassing the cache.
    if (contentID.getRevision() == ContentID.Revision.Latest) {
      if (offline()) {
        throw new IdcClientException(WCMMessages.core_idc_client_no_connection().toString());
      }  
      return new ContentInfoApi(m_idcFactory.getIdcClientAdapter().getIdcClient()).getSSXADocInfoByNameAndRev(m_idcFactory.getAdminContext(), contentID.getDDocName(), contentID.getRevision().name());
    }

    String cachedPath = getMetadataCachedPath(contentID);
    String relativePath = PathHelper.appendPath(METADATA_DIRECTORY, cachedPath);
    HdaBinderSerializer serializer = new HdaBinderSerializer("UTF-8", new DataFactoryImpl());
    
    // No server loader in offline mode.
    CSMetadataLoader metadataLoader = offline() ? null : new CSMetadataLoader(contentID, serializer);

    // The same relative path serves as both the cache location and the lock key for this metadata
    // file.
    ContentStream contentStream = m_fsLoader.readAndStoreStream(metadataLoader, relativePath, relativePath);
    
    if (contentStream == null) {
      // Nothing cached and nothing loaded.
      return new DataBinderImpl();
    }

    // The stream is closed and the lock released in finally, so both happen even when parsing the
    // binder throws.
    try {
      return serializer.parseBinder(contentStream.getInputStream());

    } finally {
      StreamUtil.closeStream(contentStream.getInputStream());
      contentStream.releaseLock();
    }
  }

  public ContentStream loadContent(ContentURI contentURI) throws IdcClientException, IOException {
    // Uses the admin context when connected; offline there is no factory and no context.
    return loadContent(contentURI, offline() ? null : m_idcFactory.getAdminContext());
  }

  /**
   * Only managed latest-revision requests go straight to the server; everything else, including
   * latest unmanaged paths, is read from the cache under CONTENT_DIRECTORY.
   */
  public ContentStream loadContent(ContentURI contentURI, IdcContext idcContext) throws IdcClientException, IOException {
    // The latest revision of managed content is always fetched from the server, bypassing the cache.
    if (contentURI.isManaged() && 
        (contentURI.getContentID().getRevision() == ContentID.Revision.Latest)) 
    {
      if (offline()) {
        // Offline, a latest request is reported as a missing file named by its cached path rather
        // than as a connection error.
        throw new FileNotFoundException(contentURI.getCachedPath());
      }  

      // The server response is returned directly and not written to the cache.
      return callContentServer(contentURI.getServerQuery(), idcContext);
    }

    
    String relativePath = PathHelper.appendPath(CONTENT_DIRECTORY, contentURI.getCachedPath());

    // Don't create an instance of CSContentLoader if in offline mode.
    CSContentLoader contentLoader = offline() ? null: new CSContentLoader(contentURI); 
    // The two lock keys come from the URI; for unmanaged paths only the first is set, to the web
    // path, by parseWebPath.
    return m_fsLoader.readAndStoreStream(contentLoader, relativePath, contentURI.getFirstLockKey(), contentURI.getSecondLockKey());
  }

  public ContentURI parseWebPath(String webPath) throws IdcClientException, IOException {
    
    // For an unmanaged path the web path doubles as the cached path and the first lock key, and
    // the server query asks for the dynamic URL without a dID.
    if (!m_stagingConfig.isManagedPath(webPath)) {
      Map<String, String> serverQuery = getDynamicUrlQuery(webPath, null);
      ContentURI contentURI = new ContentURI(webPath, webPath, serverQuery);
      contentURI.setFirstLockKey(webPath);
      return contentURI;
    }

    // tagPos keeps the index of the tag that was found; it later bounds the dDocName and the
    // conversion key.
    boolean isParsed = false;
    boolean isConversion = false;
    boolean isRendition = false;
    String dDocName = null;
    String renditionNameOrFile = null;
    int tagPos = -1;

    // Renditions tagged with '@p~', '@t~' or '@g~' map to the default
    // page, thumbnail and graphic renditions.
    if (!isParsed && webPath.indexOf("@") > -1) {
      // The tags are tried in the order p, t, g, so a path containing several takes the first in
      // that order, not the first in the string: "/x/doc@t~a@p~b" yields rendition P.
      if (!isParsed) {
        tagPos = webPath.indexOf("@p~");
        if (tagPos > -1) {
          isParsed = true;
          isRendition = true;
          renditionNameOrFile = "rendition:P";
        }
      }
      if (!isParsed) {
        tagPos = webPath.indexOf("@t~");
        if (tagPos > -1) {
          isParsed = true;
          isRendition = true;
          renditionNameOrFile = "rendition:T";
        }
      }
      if (!isParsed) {
        tagPos = webPath.indexOf("@g~");
        if (tagPos > -1) {
          isParsed = true;
          isRendition = true;
          renditionNameOrFile = "rendition:G";
        }
      }
    }
    
    // Check rendition syntax.
    if (!isParsed) {
      // For a path such as "/site/doc1~renditions/thumb.jpg" the last path segment becomes the
      // rendition name or file to look up in the RenditionLinks rows.
      tagPos = webPath.indexOf("~renditions");
      if (tagPos > -1) {
        isParsed = true;
        isRendition = true;
        renditionNameOrFile = PathHelper.getLastPathSegment(webPath);
        // The rendition file name may be prefixed with the dDocName and '~'.
        int pos;
        // With the flag on, a segment like "doc1~thumb.jpg" splits at its last '~' into dDocName
        // "doc1" and rendition "thumb.jpg"; without a tilde the whole segment stays the rendition
        // and the dDocName is taken from the path below.
        if (attachRenditionToFileName && ((pos = renditionNameOrFile.lastIndexOf('~')) > -1)) {
          dDocName = renditionNameOrFile.substring(0, pos);
          renditionNameOrFile = renditionNameOrFile.substring(pos + 1);
        }
      }
    }

    // Check conversion syntax.
    if (!isParsed) {
      // Only the position is recorded here; the conversion key and resource are cut from the path
      // after the metadata is loaded.
      tagPos = webPath.indexOf("~conversions");
      if (tagPos > -1) {
        isParsed = true;
        isConversion = true;
      }
    }

    // Derive dDocName from the path if not already set.
    if (dDocName == null) {
      // For tagged paths the dDocName is the last segment before the tag, so "/a/doc1@p~x" looks
      // at "/a/doc1"; untagged paths use the file-name part of the whole path.
      if (isParsed) {
        dDocName = PathHelper.getLastPathSegment(webPath.substring(0, tagPos));
      } else {
        dDocName = PathHelper.justFileName(webPath);
      }
    }

    // A trailing "~digits" selects a revision label: "doc1~2" becomes ContentID("doc1", RevLabel,
    // "2"), while "doc1" asks for the latest released revision.
    Matcher revisionMatcher = revisionPattern.matcher(dDocName);

    ContentID contentID = null;
    if (revisionMatcher.matches()) {
      dDocName = revisionMatcher.group(1);
      contentID = new ContentID(dDocName, ContentID.Revision.RevLabel, revisionMatcher.group(2), null);
    } else {
      contentID = new ContentID(dDocName, ContentID.Revision.LatestReleased);
    }

    
    // All branches below need the binder; for non-latest IDs it comes from the cache or is fetched
    // and cached.
    DataBinder metaBinder = loadMetadata(contentID);
    
    
    if (isRendition) {
      // Returns null when no RenditionLinks row matches or its query or paths are missing.
      return getRenditionUri(contentID, metaBinder, renditionNameOrFile);
    } 
    
    // Determine if the request is a dynamic conversion 'data' or 'folders' file.
    if (isDataFile(metaBinder)) {
      ContentAdapter.DataFileParams params = new ContentAdapter.DataFileParams();
      return getDataFileUri(contentID, metaBinder, params);
      
    } else if (isConversion) {
      // The conversion key and resource are taken from the path after '~conversions'.
      DataObject docInfo = metaBinder.getResultSet("DOC_INFO").getRows().get(0);
      String siteID = docInfo.get("xWebsites");
      int slashPos = webPath.lastIndexOf("/");
      // For ".../doc1~conversions/key/page.html" the +1 skips the slash after the tag, giving key
      // "key" and resource "page.html"; with deeper nesting the key keeps the inner slashes.
      String dcKey = webPath.substring(tagPos + "~conversions".length() + 1, slashPos);
      String dcResource = webPath.substring(slashPos + 1);
      
      ContentAdapter.DataFileParams params = new ContentAdapter.DataFileParams(siteID);
      params.setDcKey(dcKey);
      params.setDcResource(dcResource);
      return getDataFileUri(contentID, metaBinder, params);
    }

    return getContentUri(contentID, metaBinder);
  }

  /**
   * The web path and cached path come from ssxaWebRendition and ssxaCachedWebRendition; the URI is
   * rejected when the cached target directory or cached web rendition is blank, and these two
   * become the lock keys.
   */
  public ContentURI getContentUri(ContentID contentID, DataBinder metaBinder) throws IdcClientException {
    String dID = metaBinder.getLocal("dID");
    String webPath = metaBinder.getLocal("ssxaWebRendition");
    String cachedPath = metaBinder.getLocal("ssxaCachedWebRendition");

    // Passing the dID pins the dynamic URL query to the revision described by this metadata.
    Map<String, String> serverQuery = getDynamicUrlQuery(webPath, dID);
    ContentURI contentURI = new ContentURI(webPath, cachedPath, serverQuery, contentID, metaBinder);
       
    String targetDir = metaBinder.getLocal("ssxaCachedTargetDir");
    if (WCMCommonUtils.isBlankOrNull(targetDir)) {
      throw new IdcClientException(WCMMessages.core_server_content_staged_location_not_found("ssxaCachedTargetDir", contentID).toString());
    }

    String webRendition = metaBinder.getLocal("ssxaCachedWebRendition");
    if (WCMCommonUtils.isBlankOrNull(webRendition)) {
      throw new IdcClientException(WCMMessages.core_server_content_staged_location_not_found("ssxaCachedWebRendition", contentID).toString());
    }

    contentURI.setFirstLockKey(targetDir);
    contentURI.setSecondLockKey(webRendition);

    return contentURI;
  }

  public ContentURI getDataFileUri(ContentID contentID, DataBinder metaBinder, DataFileParams params) throws IdcClientException  {

    // Determine if the request is for a dynamic conversion 'folders' file. 
    boolean isDCFile = isDynamicConversionEligibleFile(metaBinder);
    
    String webPath, cachedPath;
    Map<String, String> serverQuery;
    String firstLockKey;
    String secondLockKey;
    
    if (isDCFile) {
      // Dynamic conversion files have a web path and a cached path.
      webPath = getDCFilePath(metaBinder, contentID, "ssxaTargetDir", params);
      cachedPath = getDCFilePath(metaBinder, contentID, "ssxaCachedTargetDir", params);
      serverQuery = getDCFileQuery(contentID, params);
      
      firstLockKey = metaBinder.getLocal("ssxaCachedTargetDir");
      // The second lock key is the directory holding the cached file, so every conversion file in
      // one key folder shares a lock; an empty target directory makes getDCFilePath throw before
      // this.
      secondLockKey = cachedPath.substring(0, cachedPath.lastIndexOf("/"));
    } else {
      webPath = metaBinder.getLocal("ssxaWebRendition");
      
      if (WCMCommonUtils.isBlankOrNull(webPath)) {
        throw new IdcClientException(WCMMessages.core_server_content_staged_location_not_found("ssxaWebRendition", contentID).toString());
      }    
    
      cachedPath = metaBinder.getLocal("ssxaCachedWebRendition");
      if (WCMCommonUtils.isBlankOrNull(cachedPath)) {
        throw new IdcClientException(WCMMessages.core_server_content_staged_location_not_found("ssxaCachedWebRendition", contentID).toString());
      }
      // For non-folder data files the query is SSXA_GET_DATAFILE with the revision, site and
      // optional page or preview parameters.
      serverQuery = getDataFileQuery(contentID, metaBinder, params);
      String targetDir = metaBinder.getLocal("ssxaCachedTargetDir");

      if (WCMCommonUtils.isBlankOrNull(targetDir)) {
        throw new IdcClientException(WCMMessages.core_server_content_staged_location_not_found("ssxaCachedTargetDir", contentID).toString());
      }
      
      firstLockKey = targetDir;
      secondLockKey = metaBinder.getLocal("ssxaCachedWebRendition");
    }

    ContentURI contentURI = new ContentURI(webPath, cachedPath, serverQuery, contentID, metaBinder);
    contentURI.setFirstLockKey(firstLockKey);
    contentURI.setSecondLockKey(secondLockKey);


    return contentURI;
  }

  /**
   * Delegates to the private overload using the rendition name taken from the params.
   */
  public ContentURI getRenditionUri(ContentID contentID, DataBinder metaBinder, RenditionParams params) throws IdcClientException {
    return getRenditionUri(contentID, metaBinder, params.getRendition());
  }

  public void flushAllContent() throws IOException {
    // clearCache returns the directory it cleared, and the message is logged only when that is
    // non-null.
    File cacheDir = m_fsLoader.clearCache();
    if (m_log.isLogEnabled(ILog.Level.INFO) && cacheDir != null) {
      m_log.log(WCMMessages.core_spi_content_cache_flushed(cacheDir.getAbsolutePath()), ILog.Level.INFO);
    }
  }

  /**
   * Deletion of each modified cached path is queued rather than done here, and no metadata is
   * touched.
   */
  public void flushResourceContent(Set<String> modifiedResources) throws IOException {
    for (String cachedPath : modifiedResources) {
      String relativePath = PathHelper.appendPath(CONTENT_DIRECTORY, cachedPath);
      m_cacheDeleteQueue.scheduleDeleteContent(relativePath, cachedPath);
    }
  }

  public void flushContent(ContentID contentID) throws IOException {
    try {
      String metaCachedPath = getMetadataCachedPath(contentID);
      String metaRelativePath = PathHelper.appendPath(METADATA_DIRECTORY, metaCachedPath);
      // Returning when the metadata file is absent means loadMetadata below runs only when a
      // cached binder exists.
      File metaFile = new File(m_fsLoader.getStagingDir(), metaRelativePath);
      
      // There is nothing to clear - meta data doesn't exist on the file system.
      if (!metaFile.exists()) return; 

      // The binder supplies the cached target directory whose content is queued for deletion; a
      // blank value is only logged at debug level.
      DataBinder metaBinder = loadMetadata(contentID);
      String dIdTargetDir = metaBinder.getLocal("ssxaCachedTargetDir");
      
      if (WCMCommonUtils.isBlankOrNull(dIdTargetDir)) {
        m_log.log(WCMMessages.core_server_content_staged_location_not_found("ssxaCachedTargetDir", contentID), ILog.Level.DEBUG);
      } else {
        String dIdRelativePath = PathHelper.appendPath(CONTENT_DIRECTORY, dIdTargetDir);
        m_cacheDeleteQueue.scheduleDeleteContent(dIdRelativePath, dIdTargetDir);
      }

      // The metadata file is removed right away, after its content deletion has been queued, with
      // its path again used as the lock key.
      m_fsLoader.removeFile(metaRelativePath, metaRelativePath);

    } catch(IdcClientException ice) {
      // Server errors are wrapped so this method only throws IOException.
      throw new IOException(ice);
    }
  }

  /**
   * Returns null when the row, its query, the web path or the cached path is missing, but throws
   * when the cached target directory is blank.
   */
  private ContentURI getRenditionUri(ContentID contentID, DataBinder metaBinder, String renditionNameOrFile) throws IdcClientException {

    DataObject rlinkRow = getRenditionDataObject(metaBinder, renditionNameOrFile);

    if (WCMCommonUtils.isBlankOrNull(rlinkRow)) {
      return null;
    }

    Map<String, String> serverQuery = getRenditionQuery(rlinkRow);
    if (WCMCommonUtils.isBlankOrNull(serverQuery)) {
      return null;
    }

    String webPath = getWebRenditionPath(rlinkRow, metaBinder, contentID);
    if (WCMCommonUtils.isBlankOrNull(webPath)) {
        return null;
    }

    // The cached path is built on ssxaCachedTargetDir while the web path is built on
    // ssxaTargetDir, and only the web path carries the dDocName prefix.
    String cachedPath = getCachedRenditionPath(rlinkRow, metaBinder);
    if (WCMCommonUtils.isBlankOrNull(cachedPath)) {
      return null;
    }

    ContentURI contentURI = new ContentURI(webPath, cachedPath, serverQuery, contentID, metaBinder);
    
    String targetDir = metaBinder.getLocal("ssxaCachedTargetDir");
    if (WCMCommonUtils.isBlankOrNull(targetDir)) {
      throw new IdcClientException(WCMMessages.core_server_content_staged_location_not_found("ssxaCachedTargetDir", contentID).toString());
    }

    contentURI.setFirstLockKey(targetDir);
    // As in getContentUri, the second lock key is the document's cached web rendition, not the
    // rendition file.
    contentURI.setSecondLockKey(metaBinder.getLocal("ssxaCachedWebRendition"));
    
    return contentURI;
  }

  /**
   * Sets up the dirHash regex {@link java.util.regex.Pattern} used to calculate the hashed path.  The value is read from the
   * dirHash.txt file in the meta-data directory. If no file is found, the dirHash value of the staging configuration is used
   * to create the file, if it is valid.  The regex pattern is only used if the resulting hash is non-null.
   */
  private void readDirHash() {
    // The hash value is stored in the metadata directory under the staging directory.
    File dirHashFolder = new File(m_fsLoader.getStagingDir(), METADATA_DIRECTORY);
    String dirHash = null; 
    try {
      dirHash = FileUtils.readDirHashFile(dirHashFolder);
    } catch (FileNotFoundException fnf) {
      //Does not exist;  create from the dirHash value provided in the staging configuration.
      dirHash = createDefaultDirHash(dirHashFolder);
    } catch (IOException exp) {
      // Other read errors are logged and leave dirHash null, so m_dirHash stays null and metadata
      // paths are hashed without a pattern.
      if (m_log.isLogEnabled(ILog.Level.INFO)) {
        m_log.log(WCMMessages.core_serverapp_config_unable_to_read_dirhash(), ILog.Level.INFO);
      }
      if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
        m_log.log(String.format("Error reading dirHash.txt at '%s'", dirHashFolder.getAbsolutePath()), exp, ILog.Level.DEBUG); 
      }
    }    

    if (dirHash != null) {
      m_dirHash = Pattern.compile(dirHash);
    }
  }

  /**
   * A blank configured value gives null; otherwise the value is returned even when writing it
   * fails, so this run still uses it.
   */
  private String createDefaultDirHash(File dirHashFolder) {
    String dirHash = m_stagingConfig.getDirHash();
    if (WCMCommonUtils.isBlankOrNull(dirHash)) {
      return null;
    }
    
    try {
      FileUtils.writeDirHashFile(dirHash, dirHashFolder);
    } catch(IOException e) {
      if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
        m_log.log(String.format("Error creating dirHash.txt at '%s' with value '%s'", dirHashFolder.getAbsolutePath(), dirHash), e, ILog.Level.DEBUG);
      }
    }

    return dirHash;
  }

  /**
   * Executes the service described by the given parameters and returns its response as a stream.
   */
  private ContentStream callContentServer(Map<String, String> params, IdcContext idcContext) throws IdcClientException, IOException {
    // Each call builds a fresh binder from the client and copies every query entry into its local
    // data.
    IdcClient idcClient = m_idcFactory.getIdcClientAdapter().getIdcClient();
    DataBinder dataBinder = idcClient.createBinder();
    dataBinder.getLocalData().putAll(params);
    ServiceApi serviceApi = new ServiceApi(idcClient);
    ServiceResponse response = serviceApi.executeService(idcContext, dataBinder);
    return getContentStream(response, idcClient);
  }


  private String getMetadataCachedPath(ContentID contentID) {
    // The dDocName is lowercased, so "Doc1" and "doc1" map to the same metadata file.
    return FileUtils.getHashPath(contentID.getDDocName().toLowerCase(), m_dirHash) + WCMStagingType.DataBinderFileExtension.getValue();
  }

  /**
   * Determines whether the given doc info is a 'folders' dynamic conversion (dC) file. Not relevant for 'data' files.
   * 
   * @param metaBinder
   * @return
   */
  private boolean isDynamicConversionEligibleFile(DataBinder metaBinder) {
    // Only the first DOC_INFO row is read; its xWebsiteObjectType gives the Type checked here.
    DataObject docInfoObj = metaBinder.getResultSet("DOC_INFO").getRows().get(0);
    Type docType = Type.getTypeByMetaName(docInfoObj.get("xWebsiteObjectType"));
    return Type.isDynamicConversionEligibleFile(docType);
  }

  /**
   * Returns true if the document type is a data file, false otherwise
   * @param metaBinder
   * @return
   */
  private boolean isDataFile(DataBinder metaBinder) {
    DataObject docInfoObj = metaBinder.getResultSet("DOC_INFO").getRows().get(0);
    Type docType = Type.getTypeByMetaName(docInfoObj.get("xWebsiteObjectType"));
    return Type.isDataFile(docType);
  }
  
  /**
   * The dID entry is added only when non-blank; unmanaged paths pass null and get the query
   * without it.
   */
  private Map<String, String> getDynamicUrlQuery(String fileUrl, String dID) {
    HashMap<String, String> query = new HashMap<String, String>();

    query.put("IdcService", "SSXA_GET_DYNAMIC_URL");
    query.put("wcm.responseType", "html");
    query.put("wcm.errorType", "hda");
    query.put("wcm.errorType.NotFound", "hda");
    query.put("fileUrl", fileUrl);
    if (!WCMCommonUtils.isBlankOrNull(dID)) {
      query.put("dID", dID);
    }

    return query;
  }

  /**
   * Returns the parameter map for the data file query.
   * 
   * @param contentID
   * @param metaBinder
   * @param params
   * @return
   */
  private Map<String, String> getDataFileQuery(ContentID contentID, DataBinder metaBinder, DataFileParams params) {
    Map<String, String> query = new HashMap<String, String>();
    query.put("IdcService", "SSXA_GET_DATAFILE");
    query.put("wcm.responseType", "html");
    query.put("wcm.errorType", "hda");

    // dRevLabel is added only when the ContentID has a revision number, which parseWebPath sets
    // from a trailing "~digits".
    if (contentID.getRevisionNumber() == null) {
      query.put("RevisionSelectionMethod", contentID.getRevision().name());
    } else {
      query.put("RevisionSelectionMethod", contentID.getRevision().name());
      query.put("dRevLabel", contentID.getRevisionNumber());
    }


    query.put("siteId", params.getSiteID());
    query.put("Rendition", "Web");
    query.put("dDocName", contentID.getDDocName());

    // Only latest requests ask for SSCheckSaveCache and pass the dUser stored in the metadata,
    // when there is one.
    if ("Latest".equals(contentID.getRevision().name())) {
      query.put("SSCheckSaveCache", "1");
      if (metaBinder.getLocal("dUser") != null) {
        query.put("dUser", metaBinder.getLocal("dUser"));
      }
    }

    // Page number and preview ID are sent only when non-blank.
    if (!WCMCommonUtils.isBlankOrNull(params.getDcPageNum()))
      query.put("dcPageNum", params.getDcPageNum());

    if (!WCMCommonUtils.isBlankOrNull(params.getPreviewID()))
      query.put("previewId", params.getPreviewID());

    return query;
  }

  /**
   * Returns the resource cache path for the Dynamic Conversion 'folders' file
   * 
   * @param metaBinder
   * @param contentID
   * @param targetDirTag
   *          - the metadata key of the target directory the path is built on
   * @param params
   * @return
   */
  private String getDCFilePath(DataBinder metaBinder, ContentID contentID, String targetDirTag, DataFileParams params) throws IdcClientException {
    // An explicit resource is used as the file name; otherwise it is the dID, plus "-page" when
    // the page is non-empty and not "0", plus ".html": dID 123 with page 2 gives "123-2.html",
    // with page "0" or null "123.html".
    String dcKey = params.getDcKey();
    String dcResource = params.getDcResource();
    String filename;
    
    if (!WCMCommonUtils.isBlankOrNull(dcResource)) {
      filename = dcResource;
    } else {
      String page = params.getDcPageNum();
      filename = metaBinder.getLocal("dID");
      if (page != null && page.length() > 0 && !page.equals("0")) {
        filename = filename + "-" + page;
      }
      filename = filename + ".html";
    }
    
    String targetDir = metaBinder.getLocal(targetDirTag);
    if (WCMCommonUtils.isBlankOrNull(targetDir)) {
      throw new IdcClientException(WCMMessages.core_server_content_staged_location_not_found(targetDirTag, contentID).toString());
    }

    // Produces a path like targetDir/~conversions/key/123.html; a null key is passed as is.
    return PathHelper.appendPath(targetDir, "~conversions", dcKey, filename);
  }

  /**
   * Returns the parameter map for the dynamic conversion (dC) query.
   *
   * Utilized for 'folders' files only.
   * 
   * @param contentID
   * @param params
   * @return
   */
  private Map<String, String> getDCFileQuery(ContentID contentID, DataFileParams params) {
    Map<String, String> query = new HashMap<String, String>();
    
    // Latest requests use the data-file service; every other revision selection asks for the
    // conversion archive.
    if ("Latest".equals(contentID.getRevision().name())) {
      query.put("IdcService", "SSXA_GET_DATAFILE");       
    } else {
      query.put("IdcService", "SSXA_GET_DC_ZIP");
    }
    
    if (contentID.getRevisionNumber() == null) {
      query.put("RevisionSelectionMethod", contentID.getRevision().name());
    } else {
      query.put("RevisionSelectionMethod", contentID.getRevision().name());    
      query.put("dRevLabel", contentID.getRevisionNumber());    
    }
    query.put("wcm.responseType", "html");
    query.put("wcm.errorType", "hda");

    query.put("siteId", params.getSiteID());
    query.put("dDocName", contentID.getDDocName());
    // conversionKey is null when the params were made without a key, as for data files found in
    // parseWebPath.
    query.put("conversionKey", params.getDcKey());

    if (!WCMCommonUtils.isBlankOrNull(params.getDcPageNum()))
      query.put("dcPageNum", params.getDcPageNum());

    if (!WCMCommonUtils.isBlankOrNull(params.getPreviewID()))
      query.put("previewId", params.getPreviewID());
    
    return query;
  }

  /**
   * Utility to get the managed server file path relative to the export 'rendition' directory.
   * @param rlinkRow
   * @return
   */
  private String getWebRenditionPath(DataObject rlinkRow, DataBinder metaBinder, ContentID contentID) {

    // The rendition file name comes from the row's target column, and the directory from the
    // uncached ssxaTargetDir.
    String rendFile = rlinkRow.get("target");
    String targetDir = metaBinder.getLocal("ssxaTargetDir");
    // With the flag on the file name becomes "dDocName~target", the form parseWebPath splits at
    // its last '~' to recover both parts.
    if (attachRenditionToFileName) {
      rendFile = contentID.getDDocName() + "~" + rendFile;
    }
    return PathHelper.appendPath(targetDir, "~renditions", rendFile);
  }

  /**
   * Utility to get the managed cache file path relative to the cache 'rendition' directory.
   * @param rlinkRow
   * @return
   */
  private String getCachedRenditionPath(DataObject rlinkRow, DataBinder metaBinder) {
    try
    {
      // A row with no target makes toString throw NullPointerException, which is caught and turned
      // into null, so getRenditionUri returns null.
      String fileName = rlinkRow.get("target").toString();
      String targetDir = metaBinder.getLocal("ssxaCachedTargetDir");
      return PathHelper.appendPath(targetDir, "~renditions", fileName);
    }
    catch (NullPointerException npe)
    {
      return null;
    }
  }

  private Map<String, String> getRenditionQuery(DataObject rlinkRow) {

    try {
      // The query is the text after the first '?', or the whole source when there is none:
      // "x?a=1&b=2" gives "a=1&b=2"; a source ending in '?' gives an empty string and so null.
      String queryStr = rlinkRow.get("source").toString();

      int index = queryStr.indexOf('?');
      if (index > -1) {
        queryStr = queryStr.substring((index+1));
      }

      if (queryStr.isEmpty())
        return null;

      return HttpUtils.createParametersFromQuery(queryStr);
    } catch (NullPointerException npe) {
      return null;
    }
  }

  private DataObject getRenditionDataObject(DataBinder metaBinder, String renditionNameOrFile) {
    DataResultSet rendLinkSet = metaBinder.getResultSet("RenditionLinks");

    if (rendLinkSet != null) {
      // Only names containing '+' or '%' are URL-decoded, so "my%20file.jpg" becomes "my file.jpg"
      // and '+' becomes a space.
      if (renditionNameOrFile != null && ((renditionNameOrFile.indexOf('+') > -1) || renditionNameOrFile.indexOf('%') > -1)) {
        try {
          renditionNameOrFile = URLDecoder.decode(renditionNameOrFile, "UTF-8");
        } catch (UnsupportedEncodingException uee) {}
      }
      if (renditionNameOrFile != null) {
        // The first row whose target or name equals the requested value, ignoring case, is
        // returned.
        for (DataObject row : rendLinkSet.getRows()) {
          if (renditionNameOrFile.equalsIgnoreCase(row.get("target")) ||
              renditionNameOrFile.equalsIgnoreCase(row.get("name")))
          {
            return row;
          }
        }
      }
    }

    return null;
  }

  
    /**
     * Fetches the binder from the server on a cache miss and serializes it with the same
     * serializer loadMetadata parses with, so the stored file reads back as the same binder.
     */
    private class CSMetadataLoader implements FileSystemLoader.ContentLoader<ContentID> {
      HdaBinderSerializer serializer;
      ContentID contentID;

      CSMetadataLoader(ContentID contentID, HdaBinderSerializer serializer) {
        this.serializer = serializer;
        this.contentID = contentID;
      }
      
      public ContentStream loadContent() throws IOException, IdcClientException {
        DataBinder binder = new ContentInfoApi(m_idcFactory.getIdcClientAdapter().getIdcClient()).getSSXADocInfoByNameAndRev(m_idcFactory.getAdminContext(), contentID.getDDocName(), contentID.getRevision().name());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        
        serializer.serializeBinder(buf, binder);
        
        // A stream of the entire binder as configured.
        InputStream stream = new ByteArrayInputStream(buf.toByteArray());

        // The length is the serialized buffer size and no content type is given.
        return new ContentStream(stream, null, buf.size());
      }

      public ContentID getDataObject() {
        return contentID;
      }
    }

    /**
     * Always calls the server with the admin context, whatever context was passed to loadContent.
     */
    private class CSContentLoader implements FileSystemLoader.ContentLoader<ContentURI> {
      ContentURI contentURI;

      CSContentLoader(ContentURI contentURI) {
        this.contentURI = contentURI;
      }
      
      public ContentStream loadContent() throws IOException, IdcClientException {
        return callContentServer(contentURI.getServerQuery(), m_idcFactory.getAdminContext());
      }

      public ContentURI getDataObject() {
        return contentURI;
      }
    }

  /**
   * Fetches the file of an exact revision label with GET_FILE, bypassing the cache; URIs without a
   * ContentID or revision number give null.
   */
  public ContentStream getContent(ContentURI contentURI) throws IdcClientException, IOException {
    ContentID contentID = contentURI.getContentID();
    if (contentID != null && contentID.getRevisionNumber() != null) {
      IdcClient idcClient = m_idcFactory.getIdcClientAdapter().getIdcClient();
      DataBinder dataBinder = idcClient.createBinder();
      Map<String, String> params = new HashMap<String, String>();
      params.put("IdcService", "GET_FILE");
      params.put("dDocName", contentID.getDDocName());
      params.put("RevisionSelectionMethod", contentID.getRevision().name());
      params.put("dRevLabel", contentID.getRevisionNumber());
      dataBinder.getLocalData().putAll(params);
      ServiceApi serviceApi = new ServiceApi(idcClient);
      ServiceResponse response = serviceApi.executeService(m_idcFactory.getAdminContext(), dataBinder);
      return getContentStream(response, idcClient);
    }
    return null;
  }

  private ContentStream getContentStream(ServiceResponse response, IdcClient idcClient)throws IdcClientException, IOException {
    // Binder responses are serialized to HDA text in UTF-8 and returned as a text/plain stream
    // stamped with the current time; any other response passes its raw stream through.
    if (response.getResponseType() == ServiceResponse.ResponseType.BINDER) {
      DataBinder responseBinder = response.getResponseAsBinder();
      StringWriter swBuf = new StringWriter();
      new HdaBinderSerializer("UTF-8", idcClient.getDataFactory()).serializeBinder(swBuf, responseBinder);
      byte[] bytes = swBuf.toString().getBytes("UTF-8");
      return new ContentStream(new ByteArrayInputStream(bytes), null, bytes.length, "text/plain", System.currentTimeMillis());
    } else {
      // Length stays -1 when the Content-Length header is missing or not a number.
      long length = -1;
      String lengthHeader = response.getHeader("Content-Length");
      if (!WCMCommonUtils.isBlankOrNull(lengthHeader)) {
        try {
          length = Long.parseLong(lengthHeader);
        } catch (NumberFormatException exp) {}
      }

      return new ContentStream(response.getResponseStream(), null, length);
    }
  }


}
