/*
 * Declares a set of site configurations keyed by site ID, with add, remove and lookup, plus a site
 * root and a mode pattern string.
 */
package oracle.stellent.wcm.core.config;

import java.util.List;
import java.util.Set;

public interface SitesConfiguration
{
  Set<String> getSiteIDs();

  SiteConfiguration getSiteConfig(String siteID);

  List<SiteConfiguration> getSiteConfigs();

  void addSiteConfig(SiteConfiguration siteConfig);

  void removeSiteConfig(String siteID);

  String getSiteRoot();

  void setSiteRoot(String siteRoot);

  String getModePattern();

  void setModePattern(String modePattern);

}
