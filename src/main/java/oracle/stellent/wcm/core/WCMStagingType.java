package oracle.stellent.wcm.core;

/**
 * Names of staging directory structures
 */
public enum WCMStagingType {

    /**
     * {@link WCMConstants#CONTENT_DIR}
     */
    Content(WCMConstants.CONTENT_DIR),
    /**
     * {@link WCMConstants#APP_DIR}
     */
    Application(WCMConstants.APP_DIR),
    /**
     * {@link WCMConstants#APP_METADATA_DIR}
     */
    Metadata(WCMConstants.APP_METADATA_DIR),
    /**
     * datafiles gallery
     */
    DCGallery("/dcgallery"),
    /**
     * {@link WCMConstants#CONTENT_DIR} + "/resources"
     */
    Resources(Content.getValue() + "/resources"),
    /**
     * {@link WCMConstants#CONTENT_DIR}
     */
    NonStaged(Content.getValue()),
    
    /**
     * The value includes the leading dot.
     */
    DataBinderFileExtension(".hda"),
    
    ProjectFile("project.xml");
    
    private String m_value;
    public String getValue()
    {
        return m_value;
    }
    
    /**
     * Resources and NonStaged read Content.getValue() while being built, so Content must stay
     * declared before them; Resources becomes "idc/resources".
     */
    private WCMStagingType(String value)
    {
        m_value = value;
    }
}
