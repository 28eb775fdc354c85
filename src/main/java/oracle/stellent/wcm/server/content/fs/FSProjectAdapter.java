package oracle.stellent.wcm.server.content.fs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.core.config.StagingConfiguration;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.server.content.ContentStream;
import oracle.stellent.wcm.server.content.ProjectAdapter;
import oracle.stellent.wcm.server.content.idc.IdcProjectAdapter;
import oracle.stellent.wcm.server.project.ProjectFileManager;

/**
 * FSProjectAdapter
 *
 */
public class FSProjectAdapter
      extends IdcProjectAdapter {
    
    /**
     * Directory name to store application specific resources.
     */
    public static final String APPLICATION_DIRECTORY = PathHelper.ensureStartingSlash("idc-app");
    
    /**
     * Staging configuration
     */
    private StagingConfiguration m_stagingConfig = null;

    /**
     * FileSystemLoader instance
     */
    private FileSystemLoader m_fsLoader = null;
    
    /**
     * boolean flag alerts we can get a connection
     */
    private boolean m_connected = false;
    
    /**
     * Constructor
     *
     * @param stagingConfig StagingConfiguration
     * @param fsLoader FileSystemLoader
     */
    public FSProjectAdapter(StagingConfiguration stagingConfig, FileSystemLoader fsLoader) {
        // With no IdcClientFactory, m_connected stays false. Projects then come only from files
        // already in the staging directory.
        initialize(stagingConfig, fsLoader);
    }
    
    /**
     * Constructor
     *
     * @param stagingConfig StagingConfiguration
     * @param fsLoader FileSystemLoader
     * @param idcFactory IdcClientFactory
     */
    public FSProjectAdapter(StagingConfiguration stagingConfig, FileSystemLoader fsLoader, IdcClientFactory idcFactory) {
        super(idcFactory);
        
        initialize(stagingConfig, fsLoader);
        // "Connected" means only that a factory was supplied; the server is not contacted here.
        m_connected = true;
    }

    public boolean isConnected() { return m_connected; }
    
    /**
     * Get the staging configuration
     *
     * @return StagingConfiguration
     */
    public StagingConfiguration getStagingConfig() {
        return m_stagingConfig;
    }
    
    /**
     * Get the file system loader
     *
     * @return FileSystemLoader
     */
    public FileSystemLoader getFsLoader() {
        return m_fsLoader;
    }
    
    /**
     * Initialize
     *
     * @param stagingConfig StagingConfiguration
     * @param fsLoader FileSystemLoader
     */
    protected void initialize(StagingConfiguration stagingConfig, FileSystemLoader fsLoader) {
        m_stagingConfig = stagingConfig;
        m_fsLoader = fsLoader;
    }
    
    /**
     * @see ProjectAdapter#loadProject(String)
     */
    public ProjectAdapter.ProjectStream loadProject(final String siteID) throws IdcClientException, IOException {
        final String projectPath = getProjectPath(siteID);
        // The token is filled only when the loader invokes the callback below. If the loader
        // serves a stored file instead, the token stays empty.
        final StringBuilder token = new StringBuilder();
        
        ContentStream contentStream = getFsLoader().readAndStoreStream(new FileSystemLoader.ContentLoader<String>() {
            /**
             * @see FileSystemLoader.ContentLoader#loadContent()
             */
            public ContentStream loadContent() throws IOException, IdcClientException {
                if (isConnected() == false) {
                    // When offline, the project is reported as missing instead of contacting the
                    // server.
                    throw new FileNotFoundException(projectPath);
                }
                
                // try and load the project from the server
                ProjectAdapter.ProjectStream ps = FSProjectAdapter.super.loadProject(siteID);
                
                // store the token
                token.append(ps.getToken());

                // return a ContentStream for the content
                return new ContentStream(ps.getStream(), siteID + ".xml", -1);
            }

            /**
             * @see FileSystemLoader.ContentLoader#getDataObject()
             */
            public String getDataObject() {
                // The site ID is the data object handed to the loader for this entry.
                return siteID;
            }
        }, projectPath, PathHelper.justFileName(projectPath));
        
        // The returned token is "" whenever the project did not come from the server on this call.
        return new ProjectAdapter.ProjectStream(contentStream.getInputStream(), token.toString());
    }
    
    /**
     * Get the absolute location of the project file within the staging directory
     *
     * @param siteID Site identifier
     * @return String
     */
    public String getProjectLocation(String siteID) {
        // This is the same path used for storing and flushing, made absolute under the current
        // staging cache directory.
        return new File(getFsLoader().getStagingDir(), getProjectPath(siteID)).getAbsolutePath();
    }

    // without a connection the project can never be updated from the server
    public boolean isProjectUpdated(ProjectFileManager projectManager, String siteID) throws IdcClientException {
      // The && short-circuit keeps the server from being queried at all when there is no
      // connection.
      return isConnected() && super.isProjectUpdated(projectManager, siteID);
    }

    /**
     * flush project files from FS cache
     *
     * @param siteID Site identifier
     * @exception IOException Error removing files
     */
    public void flushProject(String siteID) throws IOException {
        // get the path for the project
        String projectPath = getProjectPath(siteID);

        // This removes the stored copy, so the next loadProject has to go through the callback
        // again.
        getFsLoader().tryRemoveFile(projectPath, PathHelper.justFileName(projectPath));
    }
    
    /**
     * Get the project path
     *
     * @param siteID Site identifier
     * @return String
     */        
    protected String getProjectPath(String siteID) {
        // Site ID "MySite" gives "/mysite_project.xml" beneath APPLICATION_DIRECTORY. IDs that
        // differ only in case share one file.
        String location = String.format("/%s_project.xml", siteID).toLowerCase();
        return PathHelper.appendPath(new String[] {APPLICATION_DIRECTORY, location});
    }    
}
