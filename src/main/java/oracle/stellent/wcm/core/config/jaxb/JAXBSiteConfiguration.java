package oracle.stellent.wcm.core.config.jaxb;

import oracle.stellent.wcm.core.config.SiteConfiguration;
import oracle.stellent.wcm.core.config.jaxb.model.SiteType;

/**
 * Wraps the JAXB SiteType of one site; every setting is read from and written to that model.
 */
public class JAXBSiteConfiguration implements SiteConfiguration
{

  /*
   * Constructors
   */

  public JAXBSiteConfiguration()
  {
  }

  public JAXBSiteConfiguration(SiteType siteType)
  {
    m_siteType = siteType;
  }

  /*
   * Data
   */

  private SiteType m_siteType = null;

  /*
   * Methods
   */

  public SiteType getModel()
  {
    if (m_siteType == null)
      m_siteType = new SiteType();
    return m_siteType;
  }

  public String getSiteID()
  {
    return getModel().getId();
  }

  public void setSiteID(String siteID)
  {
    getModel().setId(siteID);
  }

  public String getUrlPattern()
  {
    return getModel().getUrlPattern();
  }

  public void setUrlPattern(String urlPattern)
  {
    getModel().setUrlPattern(urlPattern);
  }

  public String getExtension()
  {
    return getModel().getExtension();
  }

  public void setExtension(String extension)
  {
    getModel().setExtension(extension);
  }

  public boolean isContributionEnabled()
  {
    // Unset in the model means allowed, as for a site that has no configuration at all.
    return (getModel().isContributionEnabled() != null) ? getModel().isContributionEnabled() : true;
  }

  public void setContributionEnabled(boolean contributionEnabled)
  {
    getModel().setContributionEnabled(contributionEnabled);
  }
}
