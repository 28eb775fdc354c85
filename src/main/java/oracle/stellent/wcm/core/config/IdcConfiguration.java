package oracle.stellent.wcm.core.config;

import java.util.Set;

import oracle.stellent.wcm.server.content.ContentID;

public interface IdcConfiguration
{
  /**
   * Connection property key; when its value is blank or missing, getIdcServerUrl falls back to the
   * connection URL.
   */
  public static final String IDC_SERVER_URL = "idcServerURL";
  public static final boolean DEFAULT_POLLER_ANABLED = true;
  /**
   * 10 * 1000 = 10000 ms, used when no valid interval is configured.
   */
  public static final long    DEFAULT_POLLER_INTERVAL_MILLIS = 10 * 1000; // 10s

  /**
   * The JAXB implementation always returns LatestReleased and ignores setRevision.
   */
  ContentID.Revision getRevision();

  void setRevision(ContentID.Revision revision);

  String getConnectionName();

  void setConnectionName(String name);

  String getConnectionProperty(String name);

  void setConnectionProperty(String name, String value);

  Set<String> getConnectionProperties();

  String getConnectionUrl();

  void setConnectionUrl(String intradocServerPortUrl);

  /**
   * Gets the IdcServerUrl property or ConnectionUrl
   * @return String
   */
  String getIdcServerUrl();

  /**
   * Sets the IdcServerUrl property
   * @param url 
   */
  void setIdcServerUrl(String url);

  String getAdminUser();

  void setAdminUser(String adminUser);

  String getAdminPassword();

  void setAdminPassword(String password);

  /**
   * The encoding decides whether getAdminPassword decodes the stored value.
   */
  void setPasswordEncoding(String encoding);

  String getPasswordEncoding();
  
  /**
   * Checks if we should start the poller thread
   * @return flag to indicate if we should start the poller thread
   */
  boolean isPollerEnabled();
  
  /**
   * Sets the flag to indicate if we should start the poller thread
   * @param enablePoller
   */
  void setPollerEnabled(boolean enablePoller);
  
  /**
   * The interval between poll calls in milliseconds
   * @return the interval between poll calls in milliseconds
   */
  long getPollerIntervalMillis();

  /**
   * Sets the interval between the poll calls in milliseconds
   * @param pollIntervalMillis
   */
  void setPollerIntervalMillis(long pollIntervalMillis);
}
