package oracle.stellent.wcm.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of constants required by the Stellent Web Center
 * Content Services applications.
 */
public abstract class WCMConstants 
{
    /**
    * Required SSXA design jar file version.
     */
    public static final String SSXA_DESIGN_TIME_NEEDED = "2.2";
    /**
    * Required SSXA runtime jar file version.
     */
    public static final String SSXA_RUN_TIME_NEEDED = "2.2";

    /**
     * Contains the list of packages (namespace) that is used by Site Studio.
     * JAXB bundles need to treat it as a single bundle.
     */
    public static final String XML_NAMESPACE = "http://www.stellent.com/wcm/ns/8.0.0";
    /**
     * Security context attribute for contributor mode.
     */
    public static final String CONTRIBUTION_MODE = "wcm.contributor.mode";
    /**
     * Security context attribute for design mode.
     */
    public static final String DESIGN_MODE = "wcm.design.mode";
    /**
     * Parameter name for specifing previewId
     */
    public static final String PARAM_PREVIEW_ID = "previewId";
    /**
     * Preview layout doc name
     */
    public static final String PREVIEW_LAYOUT_DOCNAME = "previewLayoutDocName";

    /**
     * proxy enabled identifier.
     */
    public static final String PROXY_ENABLED = "wcm.proxy";
    /**
     * proxy context path.
     */
    public static final String PROXY_CONTEXT_PATH = "wcm.proxy.contextPath";
    /**
     * proxy servlet path.
     */
    public static final String PROXY_CGI_PATH = "wcm.proxy.cgiPath";
    /**
     * proxy database absolute path.
     */
    public static final String PROXY_ABSOLUTE_PATH = "wcm.proxy.absolutePath";

    /**
     * Accepted parameter name template substitution "sitePath", set to site's context path.
     */
    public static final String PATTERN_PARAM_SITE_PATH     = "sitePath";
    /**
     * Accepted parameter name template substitution "url".
     */
    public static final String PATTERN_PARAM_URL           = "url";
    /**
     * Accepted parameter name template substitution "urlEncoded".
     */
    public static final String PATTERN_PARAM_URL_ENCODED   = "urlEncoded";

    /**
     * Invalid characters for Node IDs.
     */
    public static final String STR_NODEID_INVALIDCHARS  = " ;/\\?:@&=+\"#%<>*~|[]',^()`{}";
    /**
     * Invalid characters for Site IDs.
     */
    public static final String STR_SITEID_INVALIDCHARS  = " ;/\\?:@&=+\"#%<>*~|[]',^()`{}";
    /**
     * Invalid characters for URL mapping PatternName
     */
    public static final String STR_MAPPINGID_INVALIDCHARS = " ;/\\?:@&=+\"#%<>*~|[]',^()`{}";
    /**
     * MappingID Maxlength
     */
    public static final int MAPPING_ID_MAXLENGTH = 30;
    
    /**
     * The name of the parent directory for Site Studio content by WCM.
     */
    public static final String CONTENT_PARENT_DIR           = "wcm";
    /**
     * The name of the directory for Site Studio content by WCM.
     */
    public static final String CONTENT_DIR           = "idc";
    /**
     * The name of the template directory for Site Studio content by WCM.
     */
    public static final String TEMPLATE_DIR           = "app";
    /**
     * The name of the directory for Site Studio supporting files by WCM.
     */
    public static final String CONTENT_SUPPORT_DIR    = "support";
       
    /**
     * Application directory.
     */
    public static final String APP_DIR = "idc-app";
    /**
     * Datafile metadata directory.
     */
    public static final String APP_METADATA_DIR = "idc-meta";
    /**
     * Release file directory.
     */
    public static final String APP_ARCHIVE_DIR = "idc-archive";
    /**
     * Directory for service and utility placeholder definitions.
     */
    public static final String PLACEHOLDER_PATH = "idc-ph";
        
    /**
     * Filename format configuration flag.
     */
    public static final String RENDITION_NAME_IN_FILE_NAME = "ssxa.rendition.attachRenditionToFileName";
    
    /**
    * Adminserver HttpRequest Parameter.
    */
    public final static String USER_IDENTITY_KEY    = "wcmIdentity";
    
    /**
     * Hashtable key for storing/retrieving site context in a User object.
     */
    public static final String SITE_CONTEXT_KEY = "wcmContext";

    /**
     * SecurityContext name for identifying the authorizng application.
     */
    public static final String CLIENT_APPLICATION_KEY = "WCMApplication";
           
    /**
     * Abstract, so it cannot be instantiated directly; all of its members are static.
     */
    public abstract static class ContributorFiles
    {
        /**
         * Shared and mutable: entries added or removed anywhere are seen by every later reader,
         * and entries keep insertion order.
         */
        public static List<String> JS_FILES_BOOTSTRAP = new ArrayList<String>();
        
        static
        {
            // Runs once, when ContributorFiles is first initialized, so the entry is present
            // before any reader can get the list. With CONTENT_SUPPORT_DIR set to "support" the
            // path is "/support/resources/wcm.consumption.js"; renaming that directory changes
            // this path too.
            JS_FILES_BOOTSTRAP.add(String.format("/%s/resources/wcm.consumption.js", CONTENT_SUPPORT_DIR));
        }
    }
}
