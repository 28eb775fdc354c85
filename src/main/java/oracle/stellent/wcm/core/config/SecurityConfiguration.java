/*
 * Declares security cache settings: an enabled flag, a string property bag, and typed size,
 * time-to-live and environment-time values, plus an AccessType choice of groups, accounts or ACL.
 * The PROPERTY_ constants are key strings whose names match the three typed accessors.
 */
package oracle.stellent.wcm.core.config;

import java.util.Set;

public interface SecurityConfiguration
{
  public static enum AccessType { Groups, Accounts, Acl };
  
  public static final String PROPERTY_SIZE = "size";
  public static final String PROPERTY_TTL_MILLIS = "timeToLiveMillis";
  public static final String PROPERTY_CACHE_ENV_MILLIS = "cacheEnvironmentMillis";

  boolean isEnabled();

  void setEnabled(boolean enabled);

  String getProperty(String name);

  void setProperty(String name, String value);

  Set<String> getProperties();

  int getSize();

  void setSize(int size);

  long getTimeToLiveMillis();

  void setTimeToLiveMillis(long timeToLiveMillis);

  long getEnvironmentMillis();

  void setEnvironmentMillis(long environmentMillis);

}
