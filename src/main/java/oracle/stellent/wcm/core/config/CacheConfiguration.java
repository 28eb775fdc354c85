/*
 * Declares the settings of a content cache: an enabled flag, a string property bag, and typed
 * maximum size, timeout and local file-system check values.
 */
package oracle.stellent.wcm.core.config;

import java.util.Set;

/**
 * Configuration for our caches
 * 
 */
public interface CacheConfiguration
{
  /**
   * Key names under which JAXBCacheConfiguration stores the three typed values as strings in the
   * property bag.
   */
  public static final String PROPERTY_MAX_SIZE = "size";
  public static final String PROPERTY_TIMEOUT_MILLIS = "timeoutMillis";
  public static final String PROPERTY_CHECK_LOCAL_FS = "checkLocalFS";


  boolean isEnabled();

  void setEnabled(boolean enabled);

  String getCacheProperty(String name);

  void setCacheProperty(String name, String value);

  Set<String> getCacheProperties();

  int getMaxSize();

  void setMaxSize(int size);

  long getTimeoutMillis();

  void setTimeoutMillis(long timeout);

  /**
   * Only the setter is declared here; the matching getter isCheckLocalFS exists on
   * JAXBCacheConfiguration alone.
   */
  void setCheckLocalFS(boolean checkLocalFS);
}
