package oracle.stellent.wcm.core.config.jaxb;

import java.util.Set;

import oracle.stellent.wcm.core.config.SecurityConfiguration;
import oracle.stellent.wcm.core.config.jaxb.model.PropertyType;
import oracle.stellent.wcm.core.config.jaxb.model.SecurityType;

/**
 * Wraps a JAXB SecurityType; the cache settings live in its property list.
 */
public class JAXBSecurityConfiguration implements SecurityConfiguration
{

  /*
   * Constructors
   */

  public JAXBSecurityConfiguration()
  {
  }

  public JAXBSecurityConfiguration(SecurityType securityType)
  {
    m_securityType = securityType;
  }

  /*
   * Data
   */

  private SecurityType m_securityType = null;

  /*
   * Methods
   */

  public SecurityType getModel()
  {
    if (m_securityType == null)
      m_securityType = new SecurityType();
    return m_securityType;
  }

  public boolean isEnabled()
  {
    // Unset in the model reads as disabled.
    return (getModel().isEnabled() != null) ? getModel().isEnabled() : false;
  }

  public void setEnabled(boolean enabled)
  {
    getModel().setEnabled(enabled);
  }

  public String getProperty(String name)
  {
    PropertyType propertyType = PropertyTypeHelper.getProperty(getModel().getProperty(), name);
    return propertyType != null ? propertyType.getValue() : null;
  }

  public void setProperty(String name, String value)
  {
    PropertyTypeHelper.setProperty(getModel().getProperty(), name, value);
  }

  public Set<String> getProperties()
  {
    return PropertyTypeHelper.getPropertyNames(getModel().getProperty());
  }

  public int getSize()
  {
    // Default of 1000 when the property is missing or not an integer.
    try
    {
      return Integer.parseInt(getProperty(PROPERTY_SIZE));
    }
    catch (NumberFormatException exp)
    {
      return 1000;
    }
  }

  public void setSize(int size)
  {
    setProperty(PROPERTY_SIZE, String.valueOf(size));
  }

  public long getTimeToLiveMillis()
  {
    // Default 5 * 60 * 1000 = 300000 ms when the property is missing or not a long.
    return getLongProperty(PROPERTY_TTL_MILLIS, 5 * 60 * 1000);
  }

  public void setTimeToLiveMillis(long timeToLiveMillis)
  {
    setProperty(PROPERTY_TTL_MILLIS, String.valueOf(timeToLiveMillis));
  }

  public long getEnvironmentMillis()
  {
    // Same default as the time to live.
    return getLongProperty(PROPERTY_CACHE_ENV_MILLIS, 5 * 60 * 1000);
  }

  public void setEnvironmentMillis(long environmentMillis)
  {
    setProperty(PROPERTY_CACHE_ENV_MILLIS, String.valueOf(environmentMillis));
  }

  private long getLongProperty(String name, long defaultValue)
  {
    try
    {
      // Long.parseLong also throws NumberFormatException on null.
      return Long.parseLong(getProperty(name));
    }
    catch (NumberFormatException exp)
    {
      return defaultValue;
    }
  }
}
