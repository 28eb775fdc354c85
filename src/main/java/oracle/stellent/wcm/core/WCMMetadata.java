/*
 * Gathers string keys and values as static constants of an abstract class with no instance state:
 * metadata field names, request and revision settings, website object-type names, result set
 * names, service names and request parameter names, grouped by their inline comments. The only
 * logic is isTemplate, which compares an asset type, ignoring case, against the three template
 * object-type strings. The nested CacheItemType enum adds three bare constants with no fields.
 */
package oracle.stellent.wcm.core;

public abstract class WCMMetadata
{

    /**
     * IDC_SERVICE is camel case "IdcService", while the SERVICE_* values further down are upper
     * case with underscores, such as "GET_FILE", so the key and those values follow different
     * spelling rules.
     */
    public static final String IDC_SERVICE                       = "IdcService";
    public static final String STATUS_CODE                       = "StatusCode";
    public static final String STATUS_MESSAGE                    = "StatusMessage";
    /**
     * GET and POST are upper-case HTTP method names; an exact equals against "get" or "post" does
     * not match them, so lower-case input needs equalsIgnoreCase.
     */
    public static final String REQUEST_TYPE_GET                  = "GET";
    public static final String REQUEST_TYPE_POST                 = "POST";
    /**
     * Holds "QUERY_STRING", which is unrelated in spelling to QUERY_TEXT ("QueryText") further
     * down; the two are distinct keys and cannot stand in for each other.
     */
    public static final String REQUEST_QUERY_STRING              = "QUERY_STRING";
    public static final String WEBSITES                          = "xWebsites";
    public static final String WEBSITE_OBJECT_TYPE               = "xWebsiteObjectType";
    public static final String WEBSITE_SECTION                   = "xWebsiteSection";
    public static final String WEBSITE_DONT_SHOW_IN_LISTS        = "xDontShowInListsForWebsites";
    public static final String REGION_DEFINITION                 = "xRegionDefinition";
    public static final String COMMENTS                          = "xComments";
    /**
     * SITEID is "siteId"; RESULTSET_SITEID further down is "SiteIds", capitalized and plural, so
     * it is a separate name and not a variant of this key.
     */
    public static final String SITEID                            = "siteId";
    public static final String SITE_LABEL                        = "label";
    public static final String SITE_TYPE                         = "siteType";
    public static final String SITE_ROOT_NODE_ID                 = "rootNodeId";
    public static final String SITE_EXTERNAL                     = "external";
    /**
     * The WEBSITE_OBJECT_* values through WEBSITE_OBJECT_CUSTOM_CONFIG_SCRIPT are display-style
     * strings with capitals and spaces, such as "Page Template"; isTemplate matches three of them
     * ignoring case, so "page template" counts while "PageTemplate" without the space does not.
     */
    public static final String WEBSITE_OBJECT_PROJECT            = "Project";
    public static final String WEBSITE_OBJECT_PLACEHOLDER        = "Placeholder Definition";
    public static final String WEBSITE_OBJECT_CONVERSIONS_DEFINITION = "Conversions Definition";
    public static final String WEBSITE_OBJECT_PAGE_TEMPLATE      = "Page Template";
    public static final String WEBSITE_OBJECT_SUBTEMPLATE        = "Subtemplate";
    public static final String WEBSITE_OBJECT_REGION_TEMPLATE    = "Region Template";
    /**
     * The value is "Snippet File" although the constant name says only SNIPPET; a match must use
     * the full string, space included.
     */
    public static final String WEBSITE_OBJECT_SNIPPET            = "Snippet File";
    public static final String WEBSITE_OBJECT_DATA_FILE          = "Data File";
    /**
     * Holds "Native Document", so a lookup by the word "File" from the constant name would not
     * find it.
     */
    public static final String WEBSITE_OBJECT_NATIVE_FILE        = "Native Document";
    public static final String WEBSITE_OBJECT_REGION_DEFINITION  = "Region Definition";
    public static final String WEBSITE_OBJECT_ELEMENT_DEFINITION = "Element Definition";
    /**
     * CUSTOM_FORM maps to "Custom Element Form"; the word "Element" in the value does not appear
     * in the constant name.
     */
    public static final String WEBSITE_OBJECT_CUSTOM_FORM        = "Custom Element Form";
    public static final String WEBSITE_OBJECT_MANAGER_SETTINGS   = "Manager Settings";
    public static final String WEBSITE_OBJECT_STYLESHEET         = "Stylesheet";
    public static final String WEBSITE_OBJECT_VALIDATION_SCRIPT  = "Validation Script";
    public static final String WEBSITE_OBJECT_IMAGE              = "Image";
    public static final String WEBSITE_OBJECT_CUSTOM_CONFIG_SCRIPT = "Custom Configuration Script";
    /**
     * The four rendition and target-dir keys form two pairs: each cached variant inserts "Cached"
     * after "ssxa", so "ssxaWebRendition" becomes "ssxaCachedWebRendition" and "ssxaTargetDir"
     * becomes "ssxaCachedTargetDir".
     */
    public static final String SSXA_WEB_RENDITION                = "ssxaWebRendition";
    public static final String SSXA_TARGET_DIR                   = "ssxaTargetDir";
    public static final String SSXA_CACHED_WEB_RENDITION         = "ssxaCachedWebRendition";
    public static final String SSXA_CACHED_TARGET_DIR            = "ssxaCachedTargetDir";
    public static final String SSXA_SEARCH_FLAG                  = "ssxaSearchFlag";
    /**
     * These two Java names are mixed case, unlike the upper-case constants around them, and their
     * values shorten "Include" and "Exclude" to "Inc" and "Exc", as in "ssxaIncRenditionsRE".
     */
    public static final String SsxaIncludeRenditionsRE           = "ssxaIncRenditionsRE";
    public static final String SsxaExcludeRenditionsRE           = "ssxaExcRenditionsRE";
    /**
     * Both staging directory names begin with "~", a character listed in
     * WCMConstants.STR_NODEID_INVALIDCHARS and STR_SITEID_INVALIDCHARS, so any ID that passes a
     * check against those lists cannot equal either name.
     */
    public static final String STAGED_CONVERSIONS_DIR            = "~conversions";
    public static final String STAGED_RENDITIONS_DIR             = "~renditions"; //the directory name of cached rd, mirrored in DC Server directory structure
    public static final String SSXA_REQUEST_LINK_CONVERSION      = "ssxaRequestLinkConversion";
    public static final String SS_DEFAULT_DOCUMENT_TOKEN         = "ssDefaultDocumentToken";
    /**
     * The old-token key is this value with "Old" inserted after "ss": "ssChangeMonitorToken"
     * becomes "ssOldChangeMonitorToken", so both can sit in one map as separate entries.
     */
    public static final String SS_CHANGE_MONITOR_TOKEN           = "ssChangeMonitorToken";
    public static final String SS_OLD_CHANGE_MONITOR_TOKEN       = "ssOldChangeMonitorToken";
    public static final String SS_SITE_XML                       = "siteXml";
    /**
     * The four SS_WCMURL_* values are single lower-case words; "rendition" differs from RENDITION
     * ("Rendition") only by case, so the two are distinct under equals but collide under
     * equalsIgnoreCase.
     */
    public static final String SS_WCMURL_NODE                    = "node";
    public static final String SS_WCMURL_RESOURCE                = "resource";
    public static final String SS_WCMURL_RENDITION               = "rendition";
    public static final String SS_WCMURL_LINK                    = "link";
    public static final String SS_SET_DEFAULTWEBASSET_METADATA   = "ssSetDefaultWebAssetMetadata";
    /**
     * Their values differ only by the "Full" infix, "SSUrlFieldName" and "SSFullUrlFieldName", so
     * a one-word slip picks the other key.
     */
    public static final String SS_Url_Field_Name                 = "SSUrlFieldName";
    public static final String SS_Full_Url_Field_Name            = "SSFullUrlFieldName";
    /**
     * The CS_REVISION_* strings that follow are distinct, case-sensitive words; "Latest" is a
     * prefix of "LatestReleased", so a startsWith test would not tell those two apart while equals
     * does.
     */
    public static final String CS_REVISION_SELECTION_METHOD      = "RevisionSelectionMethod";
    public static final String CS_REVISION_LATEST                = "Latest";
    public static final String CS_REVISION_LATEST_RELEASED       = "LatestReleased";
    public static final String CS_REVISION_REV_LABEL             = "RevLabel";
    public static final String CS_REVISION_SPECIFIC              = "Specific";
    public static final String CS_IS_ALLOW_ANONYMOUS             = "IsAllowAnonymous";
    /**
     * DOCUMENT_ID holds "dID" while CONTENT_ID on the next line holds "dDocName"; despite the
     * similar Java names they are different keys.
     */
    public static final String DOCUMENT_ID                       = "dID";
    public static final String CONTENT_ID                        = "dDocName";
    public static final String TITLE                             = "dDocTitle";
    public static final String AUTHOR                            = "dDocAuthor";
    /**
     * RELEASE_DATE maps to "dInDate", while the key spelled "dReleaseDate" is DATE_TO_RELEASE;
     * choose between them by value, not by constant name.
     */
    public static final String RELEASE_DATE                      = "dInDate";
    public static final String DATE_TO_RELEASE                   = "dReleaseDate";
    public static final String CREATE_DATE                       = "dCreateDate";
    public static final String D_USER                            = "dUser";
    public static final String REVISION_LABEL                    = "dRevLabel";
    public static final String REVISION_ID                       = "dRevisionID";
    /**
     * FORMAT is singular "dFormat" and DOC_FORMAT is plural "dDocFormats"; the two are separate
     * keys.
     */
    public static final String FORMAT                            = "dFormat";
    public static final String DOC_FORMAT                        = "dDocFormats";
    public static final String DOC_TYPE                          = "dDocType";
    public static final String SECURITY_GROUP                    = "dSecurityGroup";
    /**
     * DOC_ACCOUNT and ACCOUNT_NAME further down both hold "dDocAccount", so comparing against
     * either matches the same key, and changing one value alone would make them name different
     * keys.
     */
    public static final String DOC_ACCOUNT                       = "dDocAccount";
    public static final String CLBRA_USER_LIST                   = "xClbraUserList";
    public static final String CLBRA_ALIAS_LIST                  = "xClbraAliasList";
    public static final String CLBRA_ROLE_LIST                   = "xClbraRoleList";
    public static final String EXTENSION                         = "dExtension";
    public static final String WEB_EXTENSION                     = "dWebExtension";
    public static final String RENDITION1                        = "dRendition1";
    public static final String RENDITION2                        = "dRendition2";
    /**
     * IS_CHECKED_OUT ("dIsCheckedOut") and CHECKEDOUT_USER ("dCheckoutUser") spell the word
     * differently, "CheckedOut" in one and "Checkout" in the other, so neither value can be built
     * from the other.
     */
    public static final String IS_CHECKED_OUT                    = "dIsCheckedOut";
    public static final String CHECKEDOUT_USER                   = "dCheckoutUser";
    public static final String STATUS                            = "dStatus";
    public static final String IS_PRIMARY                        = "dIsPrimary";
    /**
     * GROUP_NAME is "dGroupName" whereas SECURITY_GROUP above is "dSecurityGroup"; they are
     * separate keys.
     */
    public static final String GROUP_NAME                        = "dGroupName";
    public static final String ACCOUNT_NAME                      = "dDocAccount";
    public static final String ROLE_NAME                         = "dRoleName";
    // Cache run time sync fields
    public static final String SSXA_CACHE_ID                     = "dSsxaCacheId";
    /**
     * These keys share the "dSsxa" prefix with SSXA_CACHE_ID; SSXA_TOKEN ("dSsxaToken") is a
     * different string from SSXA_CACHE_TOKEN ("ssxaCacheToken") in the cache sync group below.
     */
    public static final String SSXA_CACHE_TYPE                   = "dSsxaCacheType";
    public static final String SSXA_TOKEN                        = "dSsxaToken";
    public static final String SSXA_TIME                         = "dSsxaTime";
    public static final String SSXA_MESSAGE                      = "dSsxaMessage";

    // Custom fields
    public static final String SITE_MONITOR_TOKEN                = "monitorToken";
    //::DC Custom fields {
    // TODO rename all of the template type fields below to remove <template>
    public static final String DC_TEMPLATE_TYPE                  = "xTemplateType";
    //}

    public static final String VALUE                             = "Value";
    public static final String PROPERTY                          = "Property";
    /**
     * PRIMARY_FILE_PATH equals PRIMARY_FILE + ":path", so "primaryFile" plus the suffix gives
     * "primaryFile:path".
     */
    public static final String PRIMARY_FILE                      = "primaryFile";
    public static final String PRIMARY_FILE_PATH                 = "primaryFile:path";
    public static final String URL                               = "URL";
    public static final String SSXA_DESIGN_TIME                  = "SSXADesignTime";
    public static final String SSXA_RUN_TIME                     = "SSXARunTime";
    public static final String DC_CONVERTER_READY                = "DCConverterReady";
    // Placeholder rendering fields
    public static final String RELATIVE_URL                      = "relativeURL";
    // Custom fields
    public static final String FILE_URL                          = "fileUrl";
    // Configuration fields
    public static final String ALLOW_PRIMARY_META_FILE           = "AllowPrimaryMetaFile";
    // PreviewFile fields
    public static final String SUPPRESS_ALTERNATE_FILE           = "suppressAlternateFile";
    // Content Server fields
    //see also WCMConstants.USER_IDENTITY_KEY
    public static final String UPLOAD_APPLET                     = "UploadApplet";
    /**
     * UPLOAD_APPLET and MULTI_UPLOAD are upper camel case, as are configuration keys such as
     * "AllowPrimaryMetaFile", while lower camel keys such as "suppressAlternateFile" sit beside
     * them; each value must be copied exactly.
     */
    public static final String MULTI_UPLOAD                      = "MultiUpload";
    // PutFile arguments
    public static final String SSXA_CHECKIN                      = "SsxaCheckin";
    /**
     * Holds "SsxaPrimaryFile", a different key from PRIMARY_FILE ("primaryFile"); it shares the
     * capital "Ssxa" of SSXA_CHECKIN rather than the lower-case "ssxa" used in most keys here.
     */
    public static final String SSXA_PRIMARY_FILE                 = "SsxaPrimaryFile";
    // Updated metadata before commiting
    public static final String SSXA_ORIG_DDOCNAME                = "ssxaOrigDDocName";
    /**
     * The value is SS_DEFAULT_DOCUMENT_TOKEN's value with "xa" added after "ss", so
     * "ssDefaultDocumentToken" and "ssxaDefaultDocumentToken" are separate keys.
     */
    public static final String SSXA_DEFAULT_DOCUMENT_TOKEN       = "ssxaDefaultDocumentToken";  //signals that primary file is set NOT to be checked out
    // run time
    public static final String SS_URL                            = "ssUrl"; //dRendition1 or 2 in cache
    public static final String SSXA_ADD_RENDITIONLINKS           = "ssxaAddRenditionLinks";
    public static final String RENDITION                         = "Rendition";
    public static final String RENDITION_WEB                     = "Web";    //metadata value.
    public static final String QUERY_TEXT                        = "QueryText";
    // TODO rename all of the DC constants below to remove <DC>
    public static final String WCM_URL_PARAMS                    = "WCMUrlParams";
    /**
     * Camel-case "elementName" is separate from SS_ELEMENT_NAME ("ss_element_name") further down,
     * which uses underscores.
     */
    public static final String ELEMENT_NAME                      = "elementName";
    public static final String NODE_ID                           = "nodeId";
    // generic metadata
    public static final String SS_DATAFILE                       = "SS_DATAFILE";
    /**
     * SS_DATAFILE and SS_REGIONID hold their own constant names as values, upper case with
     * underscores, so the literal and the Java name read the same.
     */
    public static final String SS_REGIONID                       = "SS_REGIONID";

    //conversion metadata
    public static final String CONVERSIONKEY                     = "conversionKey";
    /**
     * The Java names drop the word breaks that the values keep, so CONVERSIONKEY is
     * "conversionKey" and DCPAGENUM is "dcPageNum".
     */
    public static final String DCPAGENUM                         = "dcPageNum";
    // Cache Sync 
    public static final String SSXA_MAX_CACHE_COUNT              = "ssxaMaxCacheCount";
    public static final String SSXA_CACHE_TOKEN                  = "ssxaCacheToken";
    /**
     * The value "ssxaAllDC" leaves out the word "Cache" that the constant name contains.
     */
    public static final String SSXA_CACHE_ALL_DC                 = "ssxaAllDC";
    /**
     * SSXA_NEXT_TOKEN is "ssxaNextToken" with no "d" prefix, so it does not follow the "dSsxa"
     * pattern of SSXA_TOKEN ("dSsxaToken").
     */
    public static final String SSXA_NEXT_TOKEN                   = "ssxaNextToken";
    public static final String SSXA_NEXT_CACHE_TOKEN             = "ssxaNextCacheToken";
    public static final String SSXA_RESET_CACHE                  = "ssxaResetCache";
    /**
     * "ssxaTokenCtr" shortens "Counter" to "Ctr" and leaves out "Cache", so it cannot be derived
     * from the constant name.
     */
    public static final String SSXA_CACHE_TOKEN_COUNTER          = "ssxaTokenCtr";
    //User Alerts
    public static final String ALERT_ID                          = "alertId";
    public static final String ALERT_MSG                         = "alertMsg";
    public static final String ALERT_URL                         = "alertUrl";
    // Set AssetToken Fields
    public static final String SSXA_COMPONENT_NOT_STARTED        = "SSXAComponentNotStarted";
    /**
     * The value is the bare word "token"; unlike prefixed keys such as "ssxaCacheToken", nothing
     * sets it apart from any other entry named "token".
     */
    public static final String ASSET_TOKEN_KEY                   = "token";
    // Search engine name
    public static final String SEARCH_ENGINE_NAME                = "SearchEngineName";
    // Database dataFile info metadata
    public static final String DATABASE_METADATA                 = "Database.Metadata";
    // Used as key by SSXADynamicUrl to see if missing docs are acceptable
    public static final String ALLOW_MISSING_DOC                 = "allowMissingDoc";
    // Content Server parameter value for site placeholder name.
    public static final String PLACEHOLDER_NAME                  = "placeholderName";
    // SQL query config parameter; lookForFriendlyName=1 causes dDocName search
    public static final String LOOK_FOR_FRIENDLY_NAME            = "lookForFriendlyName";
    //Identity Manager Configs
    public static final String USE_ACCOUNTS                      = "UseAccounts";
    public static final String USE_COLLABORATION                 = "UseCollaboration";
    public static final String USE_ENTITY_SECURITY               = "UseEntitySecurity";
    /**
     * The "Use" keys above join "Use" to a capitalized feature word, while this key spells every
     * word out in full: "AccessListPrivilegesGrantedWhenEmpty".
     */
    public static final String ACL_PRIV_GRANTED_WHEN_EMPTY       = "AccessListPrivilegesGrantedWhenEmpty";
    
    // DATALESS TLVs
    public static final String IS_LIST                           = "isList";

    // parameters for ss_element_name tag
    public static final String SS_ELEMENT_NAME                   = "ss_element_name";
    /**
     * ELEMENT_WIDTH and ELEMENT_HEIGHT are the plain words "width" and "height", distinct from
     * PLACEHOLDER_WIDTH_PARAM_NAME and PLACEHOLDER_HEIGHT_PARAM_NAME ("placeholderWidth",
     * "placeholderHeight") further down.
     */
    public static final String ELEMENT_WIDTH                     = "width";
    public static final String ELEMENT_HEIGHT                    = "height";

    //Result Set names
    public static final String RESULTSET_DOC_INFO                = "DOC_INFO";
    /**
     * Result set names mix two styles: "DOC_INFO", "FILE_DOC_INFO" and "USER_ALERTS" are upper
     * case with underscores, the rest are camel case like "SearchResults", and all are matched as
     * written.
     */
    public static final String RESULTSET_FILE_DOC_INFO           = "FILE_DOC_INFO";
    public static final String RESULTSET_DC_CONVERSIONS          = "DCConversions";
    public static final String RESULTSET_SITEID                  = "SiteIds";
    public static final String RESULTSET_SEARCHRESULTS           = "SearchResults";
    public static final String RESULTSET_ENTERPRISESEARCHRESULTS = "EnterpriseSearchResults";
    public static final String RESULTSET_RENDITION_LINKS         = "RenditionLinks";
    public static final String RESULTSET_CACHE_SYNC_RESULTS      = "CacheSyncResults";
    public static final String RESULTSET_SITE_MONITOR_TOKENS     = "SiteMonitorTokens";
    public static final String RESULTSET_DOCUMENT_PROFILES       = "DocumentProfiles";
    public static final String RESULTSET_USER_ALERTS             = "USER_ALERTS";

    //Service names
    public static final String SERVICE_SSXA_DOC_INFO_BY_NAME                  = "SSXA_DOC_INFO_BY_NAME";
    /**
     * Most SERVICE_* values equal the constant name without the SERVICE_ prefix, as
     * SERVICE_GET_FILE gives "GET_FILE"; several below differ, so read each value instead of
     * deriving it from the name.
     */
    public static final String SERVICE_SSXA_GET_CACHE_SYNC_INFO               = "SSXA_GET_CACHE_SYNC_INFO";
    public static final String SERVICE_SSXA_GET_CONFIG_INFO                   = "SSXA_GET_CONFIG_INFO";
    public static final String SERVICE_SSXA_GET_DATAFILE                      = "SSXA_GET_DATAFILE";
    public static final String SERVICE_SSXA_GET_DC_ZIP                        = "SSXA_GET_DC_ZIP";
    public static final String SERVICE_SSXA_GET_DYNAMIC_LIST_RESULTS          = "SSXA_GET_DYNAMIC_LIST_RESULTS";
    public static final String SERVICE_SSXA_GET_DYNAMIC_URL                   = "SSXA_GET_DYNAMIC_URL";
    public static final String SERVICE_CHECK_USER_CREDENTIALS                 = "CHECK_USER_CREDENTIALS";
    public static final String SERVICE_CHECKIN_LIST                           = "CHECKIN_LIST";
    public static final String SERVICE_CHECKIN_NEW_FORM                       = "CHECKIN_NEW_FORM";
    public static final String SERVICE_CHECKIN_SEL_FORM                       = "CHECKIN_SEL_FORM";
    public static final String SERVICE_CHECKIN_SIMILAR_FORM                   = "CHECKIN_SIMILAR_FORM";
    public static final String SERVICE_CHECKIN_UNIVERSAL                      = "CHECKIN_UNIVERSAL";
    public static final String SERVICE_CHECKOUT_BY_NAME                       = "CHECKOUT_BY_NAME";
    /**
     * Holds "GET_DOC_CONFIG_INFO", which adds a "GET_" that the constant name lacks.
     */
    public static final String SERVICE_DOC_CONFIG_INFO                        = "GET_DOC_CONFIG_INFO";
    public static final String SERVICE_DOC_INFO_BY_NAME                       = "DOC_INFO_BY_NAME";
    public static final String SERVICE_GET_DOCPROFILES                        = "GET_DOCPROFILES";
    public static final String SERVICE_GET_FILE                               = "GET_FILE";
    public static final String SERVICE_GET_SEARCH_RESULTS                     = "GET_SEARCH_RESULTS";
    public static final String SERVICE_SET_USER_ALERT                         = "SET_USER_ALERT";
    public static final String SERVICE_UNDO_CHECKOUT_BY_NAME                  = "UNDO_CHECKOUT_BY_NAME";
    /**
     * The value "UPDATE_DOCINFO" has no underscore between "DOC" and "INFO", unlike the constant
     * name.
     */
    public static final String SERVICE_UPDATE_DOC_INFO                        = "UPDATE_DOCINFO";
    public static final String SERVICE_SS_ADD_NODE                            = "SS_ADD_NODE";
    public static final String SERVICE_SS_COMMIT_SITE_CHANGES                 = "SS_COMMIT_SITE_CHANGES";
    /**
     * The value is "SS_CREATE_NEW_SITE_EX2", which adds "NEW_" and an "_EX2" suffix to the
     * constant name's words.
     */
    public static final String SERVICE_SS_CREATE_SITE                         = "SS_CREATE_NEW_SITE_EX2";
    public static final String SERVICE_SS_CREATE_SITE_NAV_JS                  = "SS_CREATE_SITE_NAV_JS";
    public static final String SERVICE_SS_DEFAULT_VALIDATION_SCRIPT           = "SS_DEFAULT_VALIDATION_SCRIPT";
    public static final String SERVICE_SS_DELETE_NODE                         = "SS_DELETE_NODE";
    /**
     * Holds "SS_GET_CONFIG_INFO", with no "DOC", and differs from SERVICE_SSXA_GET_CONFIG_INFO
     * ("SSXA_GET_CONFIG_INFO") by its prefix.
     */
    public static final String SERVICE_SS_DOC_CONFIG_INFO                     = "SS_GET_CONFIG_INFO";
    public static final String SERVICE_SS_GET_ALL_NODE_PROPERTIES             = "SS_GET_ALL_NODE_PROPERTIES";
    public static final String SERVICE_SS_GET_ALL_SITE_PROPERTIES             = "SS_GET_ALL_SITE_PROPERTIES";
    /**
     * The value ends in "_EX2", which the constant name does not carry.
     */
    public static final String SERVICE_SS_GET_ALL_SITES                       = "SS_GET_ALL_SITES_EX2";
    /**
     * The value spells out "CONTRIBUTION_MODE" and ends in "PLACEHOLDER_MARKUP"; the next constant
     * ends in "ELEMENT_MARKUP" instead.
     */
    public static final String SERVICE_SS_GET_CONTRIBUTION_MARKUP             = "SS_GET_CONTRIBUTION_MODE_PLACEHOLDER_MARKUP";
    public static final String SERVICE_SS_GET_ELEMENT_CONTRIBUTION_MARKUP     = "SS_GET_CONTRIBUTION_MODE_ELEMENT_MARKUP";
    public static final String SERVICE_SS_GET_CONVERSION_RULES                = "SS_GET_CONVERSION_RULES";
    public static final String SERVICE_SS_GET_DC_RULES                        = "SS_GET_DC_RULES";
    public static final String SERVICE_SS_GET_NODE_PROPERTY                   = "SS_GET_NODE_PROPERTY";
    public static final String SERVICE_SS_GET_SITE_CHANGE_MONITOR_TOKEN       = "SS_GET_SITE_CHANGE_MONITOR_TOKEN";
    public static final String SERVICE_SS_GET_SITE_DEFINITION                 = "SS_GET_SITE_DEFINITION";
    public static final String SERVICE_SS_GET_SITE_DEFINITION_FOR_USER        = "SS_GET_SITE_DEFINITION_FOR_USER";
    public static final String SERVICE_SS_GET_SITE_INFO                       = "SS_GET_SITE_INFO";
    public static final String SERVICE_SS_GET_SITE_PROPERTY                   = "SS_GET_SITE_PROPERTY";
    public static final String SERVICE_SS_MOVE_NODE                           = "SS_MOVE_NODE";
    /**
     * The value inserts "NODE" before "PROP_DEFS", giving "SS_SET_ALL_CUSTOM_NODE_PROP_DEFS".
     */
    public static final String SERVICE_SS_SET_ALL_CUSTOM_PROP_DEFS            = "SS_SET_ALL_CUSTOM_NODE_PROP_DEFS";
    public static final String SERVICE_SS_SET_CONVERSION_RULES                = "SS_SET_CONVERSION_RULES";
    public static final String SERVICE_SS_SET_NODE_PROPERTY                   = "SS_SET_NODE_PROPERTY";
    public static final String SERVICE_SS_SET_SITE_PROPERTY                   = "SS_SET_SITE_PROPERTY";
    /**
     * "SS_GET_SEARCH_RESULTS" is a different service string from SERVICE_GET_SEARCH_RESULTS
     * ("GET_SEARCH_RESULTS") above.
     */
    public static final String SERVICE_SS_GET_SEARCH_RESULTS                  = "SS_GET_SEARCH_RESULTS";
    public static final String SERVICE_SS_GET_DOCUMENT_USAGE                  = "SS_GET_DOCUMENT_USAGE";
    public static final String SERVICE_SS_GET_SITE_REPORT                     = "SS_GET_SITE_REPORT";
    public static final String SERVICE_GET_IDOC_DYNAMIC_CONVERSION_SUB        = "GET_IDOC_DYNAMIC_CONVERSION_SUB";
    public static final String SERVICE_SS_GET_PLACEHOLDER_ASSIGNMENTS         = "SS_GET_PLACEHOLDER_ASSIGNMENTS";
    public static final String SERVICE_SCT_GET_DOCUMENT_INFO_ADMIN            = "SCT_GET_DOCUMENT_INFO_ADMIN";
    public static final String SERVICE_GET_UPDATE_FORM                        = "GET_UPDATE_FORM";
    public static final String SERVICE_COLLECTION_DISPLAY                     = "COLLECTION_DISPLAY";

    /**
     * Like SS_DATAFILE, the value repeats the constant name exactly.
     */
    public static final String LOCAL_MODIFICATION = "LOCAL_MODIFICATION";

    // simple search
    public static final String SEARCH_SUBSTRING = "<substring>";
    /**
     * Both search values include their angle brackets, "<substring>" and "<matches>", so a plain
     * "matches" does not equal SEARCH_MATCHES.
     */
    public static final String SEARCH_MATCHES   = "<matches>";

    
    
    public static final String DC_CRITERIA_NAME   = "dcCriteriaName";


    
    // Content Block Manager ::
    /**
     * The page type name used as a parameter to name pages.
     * This is specifies the page type.
     */
    public static final String NAMEDPAGE_PAGE_TYPE = "page";
    
    /**
     * Holds "regionDefinition", whereas REGION_DEFINITION near the top holds "xRegionDefinition";
     * the two name different keys and are not interchangeable.
     */
    public static final String REGION_DEFINITION_PARAM_NAME = "regionDefinition";
    public static final String TEMPLATE_PARAM_NAME = "template";
    /**
     * "dataFile" is a different string from SS_DATAFILE ("SS_DATAFILE") and from
     * WEBSITE_OBJECT_DATA_FILE ("Data File").
     */
    public static final String DATAFILE_PARAM_NAME = "dataFile";
    public static final String PLACEHOLDER_HEIGHT_PARAM_NAME = "placeholderHeight";
    public static final String PLACEHOLDER_WIDTH_PARAM_NAME = "placeholderWidth";
    // :: Content Block Manager
    
    public static boolean isTemplate(String assetType)
    {
        // equalsIgnoreCase is called on each constant with assetType as its argument, so a null
        // assetType returns false instead of throwing. "SUBTEMPLATE" returns true at the third
        // test, "Region Template " with a trailing space returns false because nothing is trimmed,
        // and "Snippet File" returns false.
        return (WEBSITE_OBJECT_PAGE_TEMPLATE.equalsIgnoreCase(assetType)
                || WEBSITE_OBJECT_REGION_TEMPLATE.equalsIgnoreCase(assetType)
                || WEBSITE_OBJECT_SUBTEMPLATE.equalsIgnoreCase(assetType));
    }
    
    /**
     * The constants carry no fields, so name() and ordinal() are all they expose; the declared
     * order G, R, D gives them ordinals 0, 1 and 2.
     */
    public enum CacheItemType
    {
        /**
        * Accessible by guest users
        */
        G,
        /**
        * for accessible items, Available only to registered
        */
        R,
        /**
        * not applicable because accessibility is not data
        */
        D
    }
}
