/*
 * Exposes a JAXB SystemType through the SystemConfiguration interface, giving one wrapper per
 * model section and reading and writing free-form name/value properties. All getters go through
 * getModel, so they share one model tree that is created on first use when none was given. Each
 * section wrapper is built on its first request and then kept in a field, so later calls return
 * the same object, bound to the same section. Property reads and writes go through
 * PropertyTypeHelper on the model's properties list.
 */
package oracle.stellent.wcm.core.config.jaxb;

import java.util.HashSet;
import java.util.Set;

import oracle.stellent.wcm.core.config.CacheConfiguration;
import oracle.stellent.wcm.core.config.IdcConfiguration;
import oracle.stellent.wcm.core.config.SecurityConfiguration;
import oracle.stellent.wcm.core.config.SitesConfiguration;
import oracle.stellent.wcm.core.config.StagingConfiguration;
import oracle.stellent.wcm.core.config.SystemConfiguration;
import oracle.stellent.wcm.core.config.jaxb.model.ContentCacheType;
import oracle.stellent.wcm.core.config.jaxb.model.ContentServerType;
import oracle.stellent.wcm.core.config.jaxb.model.PropertiesType;
import oracle.stellent.wcm.core.config.jaxb.model.PropertyType;
import oracle.stellent.wcm.core.config.jaxb.model.SecurityType;
import oracle.stellent.wcm.core.config.jaxb.model.SitesType;
import oracle.stellent.wcm.core.config.jaxb.model.StagingType;
import oracle.stellent.wcm.core.config.jaxb.model.SystemType;

/**
 * Wraps a JAXB SystemType: one wrapper per section, and the free-form system properties in its
 * properties list.
 */
public class JAXBSystemConfiguration implements SystemConfiguration
{

  /*
   * Constructors
   */

  public JAXBSystemConfiguration()
  {
  }

  /**
   * A null argument acts like the no-argument constructor, because getModel creates a model when
   * the field is null.
   */
  public JAXBSystemConfiguration(SystemType systemType)
  {
    m_systemType = systemType;
  }

  /*
   * Data
   */

  private SystemType m_systemType = null;

  /**
   * Each of these stays null until its getter first runs. After that, the wrapper stays bound to
   * the section object it was built on.
   */
  private StagingConfiguration m_stagingConfiguration = null;
  private SecurityConfiguration m_securityConfiguration = null;
  private IdcConfiguration m_idcConfiguration = null;
  private SitesConfiguration m_sitesConfiguration = null;
  private CacheConfiguration m_cacheConfiguration = null;

  /*
   * Methods
   */

  public SystemType getModel()
  {
    // Creating the model on demand lets a configuration built without one still be filled in and
    // marshalled.
    if (m_systemType == null)
      m_systemType = new SystemType();
    return m_systemType;
  }

  // In each getter a missing section is created in the model first, so values set through the
  // wrapper are kept when the model is marshalled.

  public StagingConfiguration getStagingConfig()
  {
    if (m_stagingConfiguration == null)
    {
      if (getModel().getStaging() == null)
        getModel().setStaging(new StagingType());
      // The wrapper shares the model's StagingType object, so values set through it change the
      // tree itself.
      m_stagingConfiguration = new JAXBStagingConfiguration(getModel().getStaging());
    }
    return m_stagingConfiguration;
  }

  public SecurityConfiguration getSecurityConfig()
  {
    if (m_securityConfiguration == null)
    {
      if (getModel().getSecurity() == null)
        getModel().setSecurity(new SecurityType());
      m_securityConfiguration = new JAXBSecurityConfiguration(getModel().getSecurity());
    }
    return m_securityConfiguration;
  }

  public IdcConfiguration getIdcConfig()
  {
    if (m_idcConfiguration == null)
    {
      if (getModel().getContentServer() == null)
        getModel().setContentServer(new ContentServerType());
      m_idcConfiguration = new JAXBIdcConfiguration(getModel().getContentServer());
    }
    return m_idcConfiguration;
  }

  public SitesConfiguration getSitesConfig()
  {
    if (m_sitesConfiguration == null)
    {
      if (getModel().getSites() == null)
        getModel().setSites(new SitesType());
      m_sitesConfiguration = new JAXBSitesConfiguration(getModel().getSites());
    }
    return m_sitesConfiguration;
  }

  public CacheConfiguration getCacheConfig()
  {
    if (m_cacheConfiguration == null)
    {
      if (getModel().getContentCache() == null)
        getModel().setContentCache(new ContentCacheType());
      m_cacheConfiguration = new JAXBCacheConfiguration(getModel().getContentCache());
    }
    return m_cacheConfiguration;
  }

  /**
   * Returns null when the property, or the whole properties section, is missing.
   */
  public String getProperty(String name)
  {
    // This check comes first so that a read never adds an empty properties section; only
    // setProperty adds one.
    if (getModel().getProperties() == null)
      return null;
    PropertyType propertyType = PropertyTypeHelper.getProperty(getModel().getProperties().getProperty(), name);
    return propertyType != null ? propertyType.getValue() : null;
  }

  /**
   * Never null: without a properties section the set is empty.
   */
  public Set<String> getProperties()
  {
    // A fresh set on each call. Properties with duplicate names show up as one entry.
    if (getModel().getProperties() == null)
      return new HashSet<String>();
    return PropertyTypeHelper.getPropertyNames(getModel().getProperties().getProperty());
  }

  public void setProperty(String name, String value)
  {
    // The section is created only when something is written. For example, setProperty("a", "1")
    // and then setProperty("a", "2") leave one property "a" with value "2", because the helper
    // updates the first match in place.
    if (getModel().getProperties() == null)
      getModel().setProperties(new PropertiesType());
    PropertyTypeHelper.setProperty(getModel().getProperties().getProperty(), name, value);
  }
}
