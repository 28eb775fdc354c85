/*
 * Implements CacheConfiguration over a ContentCacheType JAXB model, created on first use when none
 * was passed in. The enabled flag is a model field; every other setting is a string in the model's
 * property list, read and written through PropertyTypeHelper. The typed getters parse those
 * strings and fall back to fixed defaults when a key is missing or unparsable, and each setter
 * writes straight into the model that getModel returns.
 */
package oracle.stellent.wcm.core.config.jaxb;

import java.util.Set;

import oracle.stellent.wcm.core.config.CacheConfiguration;
import oracle.stellent.wcm.core.config.jaxb.model.ContentCacheType;
import oracle.stellent.wcm.core.config.jaxb.model.PropertyType;

public class JAXBCacheConfiguration implements CacheConfiguration
{

  /*
   * Constructors
   */
  
  public JAXBCacheConfiguration()
  {
  }

  public JAXBCacheConfiguration(ContentCacheType cacheType)
  {
    m_cacheType = cacheType;
  }
  
  /*
   * Data
   */
  
  private ContentCacheType m_cacheType = null;

  
  /*
   * Methods
   */
  
  public ContentCacheType getModel()
  {
    // Lazy creation lets the no-arg constructor work: the first read or write builds an empty
    // model and later calls reuse it.
    if (m_cacheType == null)
      m_cacheType = new ContentCacheType();
    return m_cacheType;
  }
  
  public boolean isEnabled()
  {
    // The model holds a nullable Boolean; an absent flag counts as disabled.
    return (getModel().isEnabled() != null) ? getModel().isEnabled() : false;
  }

  public void setEnabled(boolean enabled)
  {
    getModel().setEnabled(enabled);
  }

  public String getCacheProperty(String name)
  {
    PropertyType propertyType = PropertyTypeHelper.getProperty(getModel().getProperty(), name);
    return propertyType != null ? propertyType.getValue() : null;
  }

  public void setCacheProperty(String name, String value)
  {
    PropertyTypeHelper.setProperty(getModel().getProperty(), name, value);
  }

  public Set<String> getCacheProperties()
  {
    return PropertyTypeHelper.getPropertyNames(getModel().getProperty());
  }

  public int getMaxSize()
  {
    // Default when the size key is missing or not an int: "250" yields 250, while "abc" or "2.5"
    // fails parseInt and leaves 1000.
    int size = 1000;
    PropertyType propertyType = PropertyTypeHelper.getProperty(getModel().getProperty(), PROPERTY_MAX_SIZE);
    if (propertyType != null)
    {
      try
      {
        size = Integer.parseInt(propertyType.getValue());
      }
      catch (NumberFormatException exp)
      {
        // ignore
      }
    }
    return size;
  }
  
  public void setMaxSize(int size)
  {
    PropertyTypeHelper.setProperty(getModel().getProperty(), PROPERTY_MAX_SIZE, String.valueOf(size));
  }

  public long getTimeoutMillis()
  {
    // Same fallback rule as getMaxSize: a missing or non-numeric timeoutMillis value leaves
    // 300000.
    long timeout = 5 * 60 * 1000; // five minutes
    PropertyType propertyType = PropertyTypeHelper.getProperty(getModel().getProperty(), PROPERTY_TIMEOUT_MILLIS);
    if (propertyType != null)
    {
      try
      {
        timeout = Long.parseLong(propertyType.getValue());
      }
      catch (NumberFormatException exp)
      {
        // ignore
      }
    }
    return timeout;
  }

  public void setTimeoutMillis(long timeout)
  {
    PropertyTypeHelper.setProperty(getModel().getProperty(), PROPERTY_TIMEOUT_MILLIS, String.valueOf(timeout));
  }
  
  /**
   * Not declared on CacheConfiguration, so callers need this class type to read the flag.
   */
  public boolean isCheckLocalFS() 
  {
    boolean checkLocalFS = false;
    PropertyType propertyType = PropertyTypeHelper.getProperty(getModel().getProperty(), PROPERTY_CHECK_LOCAL_FS);
    if ( propertyType != null )
    {
      // parseBoolean is true only for "true" in any letter case, so "yes" or "1" read as false.
      checkLocalFS = Boolean.parseBoolean( propertyType.getValue() );
    }
    return checkLocalFS;
  }
  
  public void setCheckLocalFS( boolean checkLocalFS )
  {
    PropertyTypeHelper.setProperty(getModel().getProperty(), PROPERTY_CHECK_LOCAL_FS, String.valueOf( checkLocalFS ) );
  }

}
