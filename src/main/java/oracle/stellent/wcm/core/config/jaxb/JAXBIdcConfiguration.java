/*
 * Implements IdcConfiguration over a ContentServerType JAXB model, created on first use if none
 * was given. Connection name, admin user, password and encoding map to model fields, while both
 * server URLs are named entries in the model's property list, so they also appear in
 * getConnectionProperties. The admin password is encoded on write and decoded on read through
 * Crypt and UUEncoder with one shared key. Poller settings fall back to the interface defaults.
 */
package oracle.stellent.wcm.core.config.jaxb;

import java.util.Set;

import oracle.stellent.wcm.common.encode.Crypt;
import oracle.stellent.wcm.common.encode.UUEncoder;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.config.IdcConfiguration;
import oracle.stellent.wcm.core.config.jaxb.model.ContentServerType;
import oracle.stellent.wcm.core.config.jaxb.model.PropertyType;
import oracle.stellent.wcm.server.content.ContentID;

public class JAXBIdcConfiguration implements IdcConfiguration
{

  /*
   * Constructors
   */
  
  public JAXBIdcConfiguration()
  {
  }

  public JAXBIdcConfiguration(ContentServerType contentServerType)
  {
    m_contentServerType = contentServerType;
  }

  
  /*
   * Data
   */
  
  private ContentServerType m_contentServerType = null;
  
  
  /*
   * Methods
   */
  
  public ContentServerType getModel()
  {
    if (m_contentServerType == null)
      m_contentServerType = new ContentServerType();
    return m_contentServerType;
  }
  
  public ContentID.Revision getRevision()
  {
    // Only LatestReleased is supported
    return ContentID.Revision.LatestReleased;
  }

  public void setRevision(ContentID.Revision revision)
  { 
    // the revision is fixed, so this has no effect
  }

  public String getConnectionName()
  {
    return getModel().getConnectionName();
  }

  public void setConnectionName(String name)
  {
    getModel().setConnectionName(name);
  }

  public String getConnectionProperty(String name)
  {
    PropertyType propertyType = PropertyTypeHelper.getProperty(getModel().getProperty(), name);
    return propertyType != null ? propertyType.getValue() : null;
  }

  public void setConnectionProperty(String name, String value)
  {
    PropertyTypeHelper.setProperty(getModel().getProperty(), name, value);
  }

  public Set<String> getConnectionProperties()
  {
    return PropertyTypeHelper.getPropertyNames(getModel().getProperty());
  }

  public String getConnectionUrl()
  {
    // Stored under the property key "connectionUrl", so setConnectionProperty with that key
    // changes it too.
    return getConnectionProperty("connectionUrl");
  }

  public void setConnectionUrl(String intradocServerPortUrl)
  {
    setConnectionProperty("connectionUrl", intradocServerPortUrl);
  }

  public String getIdcServerUrl()
  {
    String idcServerUrl = getConnectionProperty(IDC_SERVER_URL);
    // With idcServerURL missing or blank and only connectionUrl set, both URL getters return the
    // connectionUrl value.
    if( WCMCommonUtils.isBlankOrNull(idcServerUrl))
      idcServerUrl = getConnectionUrl();
    return idcServerUrl;
  }

  public void setIdcServerUrl( String url )
  {
    setConnectionProperty(IDC_SERVER_URL, url);
  }
  
  public String getAdminUser()
  {
    return getModel().getAdminUser();
  }

  public void setAdminUser(String adminUser)
  {
    getModel().setAdminUser(adminUser);
  }

  public String getAdminPassword()
  {
    String password = getModel().getAdminPassword();
    // Decodes unless the encoding is blank or "ClearText" in any letter case; in those cases the
    // stored value is returned as is.
    if (!WCMCommonUtils.isBlankOrNull(getPasswordEncoding())
        && !"ClearText".equalsIgnoreCase(getPasswordEncoding()))
      password = decodePassword(password);
    return password;
  }

  public void setAdminPassword(String password)
  {
    password = encodePassword(password);

    getModel().setAdminPassword(password);
    // Order matters: a later setPasswordEncoding call replaces "IntraDoc", and getAdminPassword
    // then decides from the new value whether to decode.
    getModel().setPasswordEncoding("IntraDoc"); // this is always fixed
  }

  public void setPasswordEncoding(String encoding)
  {
    getModel().setPasswordEncoding(encoding);
  }
  
  public String getPasswordEncoding()
  {
    return getModel().getPasswordEncoding();
  }

  
  public boolean isPollerEnabled()
  {
    if( getModel().isEnablePoller() == null )
    {
      // A model without the flag means the poller is enabled.
      return DEFAULT_POLLER_ANABLED;
    }
    return getModel().isEnablePoller();
  }

  public void setPollerEnabled(boolean enablePoller)
  {
    getModel().setEnablePoller(enablePoller);
  }
  
  public long getPollerIntervalMillis()
  {
    try
    {
      // A missing interval reaches parseLong as null, which throws NumberFormatException just as
      // "10s" does, so both give 10000 ms.
      return Long.parseLong(getModel().getPollerInterval());
    }
    catch (NumberFormatException e)
    {
      return DEFAULT_POLLER_INTERVAL_MILLIS; 
    }
  }

  public void setPollerIntervalMillis(long pollIntervalMillis)
  {
    getModel().setPollerInterval(String.valueOf(pollIntervalMillis)); 
  }

  /**
   * The same key bytes encrypt in encodePassword and decrypt in decodePassword, so changing it
   * makes stored passwords decode to wrong bytes.
   */
  private String m_key = "PASSWORD_KEY_PLACEHOLDER";

  protected String encodePassword(String password)
  {
    Crypt crypt = new Crypt();

    // make sure we have at least 32 bytes; a longer password keeps all of its bytes
    byte[] tmp = (password + "                                ").getBytes();
    // d holds max(32, password byte count) bytes: "secret" (6 bytes) gives its 6 bytes plus 26
    // spaces, and a 40-byte password gives its 40 bytes with no padding.
    byte[] d = new byte[Math.max(32, tmp.length - 32)];
    System.arraycopy(tmp, 0, d, 0, d.length);

    byte[] result = crypt.encrypt(d, m_key.getBytes());
    return UUEncoder.uuencode(result, 0, d.length);
  }

  protected String decodePassword(String encodedPassword)
  {
    if (encodedPassword == null)
      return null;
    
    Crypt crypt = new Crypt();
    // One-element array through which uudecode reports how many decoded bytes are valid; only that
    // many are copied and decrypted.
    int[] length = { 0 };
    byte[] tmp = UUEncoder.uudecode(encodedPassword, length);
    byte[] d = new byte[length[0]];
    System.arraycopy(tmp, 0, d, 0, length[0]);

    byte[] result = crypt.decrypt(d, m_key.getBytes());
    // trim removes the space padding added by encodePassword; getBytes and new String both use the
    // platform default charset.
    return (new String(result)).trim();
  }
}
