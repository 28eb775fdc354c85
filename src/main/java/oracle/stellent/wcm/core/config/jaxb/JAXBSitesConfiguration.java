package oracle.stellent.wcm.core.config.jaxb;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.stellent.wcm.core.config.SiteConfiguration;
import oracle.stellent.wcm.core.config.SitesConfiguration;
import oracle.stellent.wcm.core.config.jaxb.model.SiteType;
import oracle.stellent.wcm.core.config.jaxb.model.SitesType;

/**
 * Wraps a JAXB SitesType. Site configurations are views over the model's site list, keyed by site
 * ID (compared exactly), so changes made through them are kept when the model is marshalled.
 */
public class JAXBSitesConfiguration implements SitesConfiguration
{

  /*
   * Constructors
   */

  public JAXBSitesConfiguration()
  {
  }

  public JAXBSitesConfiguration(SitesType sitesType)
  {
    m_sitesType = sitesType;
  }

  /*
   * Data
   */

  private SitesType m_sitesType = null;

  /*
   * Methods
   */

  public SitesType getModel()
  {
    if (m_sitesType == null)
      m_sitesType = new SitesType();
    return m_sitesType;
  }

  public Set<String> getSiteIDs()
  {
    // Document order; the set is a copy.
    Set<String> siteIDs = new LinkedHashSet<String>();
    for (SiteType siteType : getModel().getSite())
      siteIDs.add(siteType.getId());
    return siteIDs;
  }

  /**
   * Returns null when no site has this ID.
   */
  public SiteConfiguration getSiteConfig(String siteID)
  {
    SiteType siteType = getSiteType(siteID);
    return (siteType != null) ? new JAXBSiteConfiguration(siteType) : null;
  }

  public List<SiteConfiguration> getSiteConfigs()
  {
    List<SiteConfiguration> siteConfigs = new ArrayList<SiteConfiguration>();
    for (SiteType siteType : getModel().getSite())
      siteConfigs.add(new JAXBSiteConfiguration(siteType));
    return siteConfigs;
  }

  /**
   * A site with the same ID is replaced. A JAXB site configuration adds its own model; any other
   * implementation is copied into a new one.
   */
  public void addSiteConfig(SiteConfiguration siteConfig)
  {
    removeSiteConfig(siteConfig.getSiteID());
    JAXBSiteConfiguration jaxbSiteConfig;
    if (siteConfig instanceof JAXBSiteConfiguration)
    {
      jaxbSiteConfig = (JAXBSiteConfiguration)siteConfig;
    }
    else
    {
      jaxbSiteConfig = new JAXBSiteConfiguration();
      jaxbSiteConfig.setSiteID(siteConfig.getSiteID());
      jaxbSiteConfig.setUrlPattern(siteConfig.getUrlPattern());
      jaxbSiteConfig.setExtension(siteConfig.getExtension());
      jaxbSiteConfig.setContributionEnabled(siteConfig.isContributionEnabled());
    }
    getModel().getSite().add(jaxbSiteConfig.getModel());
  }

  public void removeSiteConfig(String siteID)
  {
    SiteType siteType = getSiteType(siteID);
    if (siteType != null)
      getModel().getSite().remove(siteType);
  }

  public String getSiteRoot()
  {
    return getModel().getSiteRoot();
  }

  public void setSiteRoot(String siteRoot)
  {
    getModel().setSiteRoot(siteRoot);
  }

  public String getModePattern()
  {
    return getModel().getModePattern();
  }

  public void setModePattern(String modePattern)
  {
    getModel().setModePattern(modePattern);
  }

  protected SiteType getSiteType(String siteID)
  {
    for (SiteType siteType : getModel().getSite())
    {
      if (siteType.getId() != null && siteType.getId().equals(siteID))
        return siteType;
    }
    return null;
  }
}
