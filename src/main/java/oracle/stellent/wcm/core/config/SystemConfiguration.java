/*
 * Declares the system section of a configuration: getters for the staging, security, content
 * server, sites and cache sub-configurations, and a string property bag read, written and listed
 * by name. The constants are fixed property name strings, grouped by dotted prefixes (proxy,
 * developmentMode, render, consumption), plus a security handler extension key and two not-found
 * error-code keys.
 */
package oracle.stellent.wcm.core.config;

import java.util.Set;

/*
 * Interface to define the system configuration
 * 
 */
public interface SystemConfiguration
{
  public static final String EXTENSION_SECURITY_HANDLER = "securityHandler";

  public static final String PROXY_CORECONTENTONLY_PROPERTY = "proxy.coreContentOnly";
  public static final String PROXY_ISSIMPLEPAGE_PROPERTY = "proxy.isSimplePage";

  
  public static final String DEV_MODE_ENABLED = "developmentMode.enabled";
  public static final String DEV_MODE_WORKING_DIR = "developmentMode.workingDir";
  public static final String RENDER_DEFAULT_REGION_TEMPLATE = "render.defaultRegionTemplate";
  public static final String RENDER_DEFAULT_TAG_ERROR = "render.defaultTagError";
  public static final String CONSUMPTION_ERRORS_HIDDEN = "consumption.errors.hidden";

  public static final String SECTION_NOTFOUND_ERRORCODE = "section.notfound.errorcode";
  public static final String LAYOUT_NOTFOUND_ERRORCODE = "layout.notfound.errorcode";
  
  
  StagingConfiguration getStagingConfig();

  SecurityConfiguration getSecurityConfig();

  IdcConfiguration getIdcConfig();

  SitesConfiguration getSitesConfig();

  CacheConfiguration getCacheConfig();

  String getProperty(String name);
  
  Set<String> getProperties();

  void setProperty(String name, String value);

}
