package oracle.stellent.wcm.core.config.jaxb;

import java.util.ArrayList;
import java.util.List;

import oracle.stellent.wcm.core.config.StagingConfiguration;
import oracle.stellent.wcm.core.config.jaxb.model.StagingType;

/**
 * Wraps a JAXB StagingType; every setting is read from and written to that model.
 */
public class JAXBStagingConfiguration implements StagingConfiguration
{

  /*
   * Constructors
   */

  public JAXBStagingConfiguration()
  {
  }

  public JAXBStagingConfiguration(StagingType stagingType)
  {
    m_stagingType = stagingType;
  }

  /*
   * Data
   */

  private StagingType m_stagingType = null;

  /*
   * Methods
   */

  public StagingType getModel()
  {
    if (m_stagingType == null)
      m_stagingType = new StagingType();
    return m_stagingType;
  }

  public String getStagingDirectory()
  {
    return getModel().getStagingDir();
  }

  public void setStagingDirectory(String directory)
  {
    getModel().setStagingDir(directory);
  }

  public String getDirHash()
  {
    return getModel().getDirHash();
  }

  public void setDirHash(String dirHash)
  {
    getModel().setDirHash(dirHash);
  }

  public String getPublicDir()
  {
    return getModel().getPublicDir();
  }

  public void setPublicDir(String publicDir)
  {
    getModel().setPublicDir(publicDir);
  }

  public boolean isDisconnected()
  {
    // Unset in the model means connected.
    return (getModel().isDisconnected() != null) ? getModel().isDisconnected() : false;
  }

  public void setDisconnected(boolean disconnected)
  {
    getModel().setDisconnected(disconnected);
  }

  /**
   * The model keeps the prefixes as one comma-separated attribute; blanks are dropped and each
   * entry is trimmed. With none configured the content server's GROUPS path is the only prefix.
   */
  public String[] getManagedPrefixes()
  {
    List<String> prefixes = new ArrayList<String>();
    if (getModel().getManagedPrefixes() != null)
    {
      for (String prefix : getModel().getManagedPrefixes().split(","))
      {
        if (prefix.trim().length() > 0)
          prefixes.add(prefix.trim());
      }
    }
    if (prefixes.isEmpty())
      prefixes.add(GROUPS);
    return prefixes.toArray(new String[prefixes.size()]);
  }

  public void setManagedPrefixes(String[] prefixes)
  {
    StringBuilder value = null;
    if (prefixes != null)
    {
      value = new StringBuilder();
      for (String prefix : prefixes)
      {
        if (value.length() > 0)
          value.append(',');
        value.append(prefix);
      }
    }
    getModel().setManagedPrefixes(value != null ? value.toString() : null);
  }

  /**
   * A path is managed when it starts with one of the managed prefixes.
   */
  public boolean isManagedPath(String path)
  {
    if (path != null)
    {
      for (String prefix : getManagedPrefixes())
      {
        if (path.startsWith(prefix))
          return true;
      }
    }
    return false;
  }
}
