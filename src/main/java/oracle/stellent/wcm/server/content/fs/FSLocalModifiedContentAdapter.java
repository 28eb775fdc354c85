package oracle.stellent.wcm.server.content.fs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.wcm.common.io.FileUtils;
import oracle.stellent.wcm.core.config.StagingConfiguration;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.server.content.CacheDeleteQueue;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ContentStream;
import oracle.stellent.wcm.server.content.ContentURI;

/**
 * FSLocalModifiedContentAdapter
 *
 */
public class FSLocalModifiedContentAdapter
      extends FSContentAdapter {
    
    /**
     * Set of content IDs that have been served from the local root directory
     */
    private final Set<ContentID> m_files = new HashSet<>();
    
    /**
     * Root dir
     */
    private File m_rootDir = null;
    
    /**
     * Constructor
     *
     * @param stagingConfig StagingConfiguration
     * @param fsLoader FileSystemLoader
     * @param idcFactory IdcClientFactory
     * @param cacheDeleteQueue CacheDeleteQueue
     * @param rootDir Root directory to pull modified files from
     */
    public FSLocalModifiedContentAdapter(StagingConfiguration stagingConfig, 
                                         FileSystemLoader fsLoader, 
                                         IdcClientFactory idcFactory, 
                                         CacheDeleteQueue cacheDeleteQueue,
                                         File rootDir) {
        super(stagingConfig, fsLoader, idcFactory, cacheDeleteQueue);
        m_rootDir = rootDir;
    }
    
    /**
     * Get the root directory
     *
     * @return File
     */
    public File getRootDir() {
        return m_rootDir;        
    }
    
    /**
     * ModifiedContentStream
     *
     */
    protected static class ModifiedContentStream extends ContentStream {
        
        /**
         * Base ContentStream
         */
        private ContentStream m_base = null;
        
        /**
         * Last Modified Time
         */
        private long m_lastModified = System.currentTimeMillis();
        
        /**
         * Constructor
         *
         * @param base Base ContentStream
         */
        public ModifiedContentStream(ContentStream base) {
            m_base = base;    
        }

        /**
         * @see ContentStream#getInputStream()
         */
        public InputStream getInputStream() throws IOException {
            return m_base.getInputStream();
        }

        /**
         * @see ContentStream#getFileName()
         */
        public String getFileName() {
            return m_base.getFileName();
        }

        /**
         * @see ContentStream#getContentLength()
         */
        public long getContentLength() {
            return m_base.getContentLength();
        }

        /**
         * @see ContentStream#getMimeType()
         */
        public String getMimeType() {
            return m_base.getMimeType();
        }

        /**
         * @see ContentStream#getLastModified()
         */
        public long getLastModified() {
            // This is the time the wrapper was created, not the server's timestamp. The content
            // therefore reports a last-modified time no earlier than the wrap.
            return m_lastModified;
        }

        /**
         * @see ContentStream#releaseLock()
         */
        public void releaseLock() {
            m_base.releaseLock();
        }        
    }
    
    /**
     * @see FSContentAdapter#loadContent(ContentURI)
     */
    public ContentStream loadContent(ContentURI contentURI) throws IdcClientException, IOException {
        boolean wrap = false;
        
        // The web path is resolved against the working directory. It may contain ".." segments,
        // which is why the canonical check follows.
        File file = new File(getRootDir(), contentURI.getWebPath());
        // Resolving the canonical path touches the file system, so it is done outside the lock.
        // Its IOException reaches the caller.
        boolean inRootDir = isWithinRootDir(file);
        
        // The lock guards m_files, which concurrent loads read and change.
        synchronized (m_files) {
            if (inRootDir && FileUtils.validateFile(file, false) == true) {
                // add it to the files list
                m_files.add(contentURI.getContentID());
                
                // A local file always wins. Its ID is recorded so the next server load for the
                // same ID is marked as modified.
                return new ContentStream(file);
            }
            
            // check the list for a match on the content ID
            if (m_files.contains(contentURI.getContentID()) == true) {
                // we have to wrap the content stream, but we'll only wrap it once
                m_files.remove(contentURI.getContentID());
                // Only the first server load after the local copy disappears is wrapped. Later
                // loads return the server stream unchanged.
                wrap = true;
            }
        }
        
        // The server load runs outside the lock so a slow fetch does not block other loads.
        ContentStream stream = super.loadContent(contentURI);
        if (wrap == true) {
            stream = new ModifiedContentStream(stream);
        }
        
        return stream;
    }
    
    /**
     * Check whether the given file resolves to a location within the root directory
     *
     * @param file File to check
     * @return true if the file lies within the root directory
     * @throws IOException Error resolving the paths
     */
    private boolean isWithinRootDir(File file) throws IOException {
        String root = getRootDir().getCanonicalPath();
        String path = file.getCanonicalPath();
        // The separator is appended so a root of "/a/site" does not match "/a/site2/x.html".
        String rootPrefix = root.endsWith(File.separator) ? root : root + File.separator;
        // Only the root itself or paths below it pass. Whether the target is a usable file is
        // decided by the caller.
        return path.equals(root) || path.startsWith(rootPrefix);
    }
}
