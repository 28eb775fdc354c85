/*
 * Implements Configuration over a ConfigType JAXB model, built empty on first use when not
 * supplied. The system and mappings sections are wrapped lazily: the first call adds a missing
 * child element to the model, wraps it, and caches the wrapper. The description is a plain field
 * of this object, not part of the model.
 */
package oracle.stellent.wcm.core.config.jaxb;

import oracle.stellent.wcm.core.config.Configuration;
import oracle.stellent.wcm.core.config.MappingsConfiguration;
import oracle.stellent.wcm.core.config.SystemConfiguration;
import oracle.stellent.wcm.core.config.jaxb.model.ConfigType;
import oracle.stellent.wcm.core.config.jaxb.model.MappingsType;
import oracle.stellent.wcm.core.config.jaxb.model.SystemType;

/*
 * Class which provides the JAXB implementation for the configuration object
 * 
 */
public class JAXBConfiguration implements Configuration
{

  /*
   * Constructors
   */
  
  public JAXBConfiguration()
  {
  }

  public JAXBConfiguration(ConfigType configType)
  {
    m_configType = configType;
  }

  
  /*
   * Data
   */
  private String m_description = "internal";

  private ConfigType m_configType = null;
  
  private SystemConfiguration m_systemConfiguration = null;
  private MappingsConfiguration m_mappingsConfiguration = null;

  
  /*
   * Methods
   */
  
  public ConfigType getModel()
  {
    if (m_configType == null)
      m_configType = new ConfigType();
    return m_configType; 
  }
  
  public String getDescription()
  {
    return m_description;
  }
  
  public void setDescription(String description)
  {
    m_description = description;
  }

  public SystemConfiguration getSystemConfig()
  {
    // The wrapper is created once and returned on every later call, even if the model's system
    // element is replaced afterwards.
    if (m_systemConfiguration == null)
    {
      if (getModel().getSystem() == null)
        getModel().setSystem(new SystemType());
      m_systemConfiguration = new JAXBSystemConfiguration(getModel().getSystem());
    }
    return m_systemConfiguration;
  }

  public MappingsConfiguration getMappingsConfig()
  {
    if (m_mappingsConfiguration == null)
    {
      // Same create-then-wrap-once pattern as getSystemConfig, applied to the mappings section.
      if (getModel().getMappings() == null)
        getModel().setMappings(new MappingsType());
      m_mappingsConfiguration = new JAXBMappingsConfiguration(getModel().getMappings());
    }
    return m_mappingsConfiguration;
  }

  /**
   * Returns "internal" unless setDescription changed it.
   */
  public String toString()
  {
    return getDescription();
  }
  
}
