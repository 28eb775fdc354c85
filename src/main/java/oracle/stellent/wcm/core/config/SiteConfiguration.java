package oracle.stellent.wcm.core.config;

public interface SiteConfiguration
{
  /**
   * SitesConfiguration looks up and removes site configurations by this ID.
   */
  String getSiteID();

  void setSiteID(String siteID);

  String getUrlPattern();

  void setUrlPattern(String urlPattern);

  String getExtension();

  void setExtension(String extension);

  /**
   * Gets the flag to allow contribution mode to be enabled for the site 
   * @return if the contribution mode should be enabled for the site 
   */
  boolean isContributionEnabled();
  
  /**
   * Sets the flag to allow contribution mode to be enabled
   * @param contributionEnabled
   */
  void setContributionEnabled(boolean contributionEnabled);
}
