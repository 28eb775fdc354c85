/*
 * Declares staging settings: a staging directory, a directory hash, a public directory, a
 * disconnected flag, and a list of managed prefixes alongside an isManagedPath check.
 */
package oracle.stellent.wcm.core.config;

public interface StagingConfiguration
{
  public static final String GROUPS = "/groups/";

  String getStagingDirectory();

  void setStagingDirectory(String directory);

  String getDirHash();

  void setDirHash(String dirHash);

  String getPublicDir();

  void setPublicDir(String publicDir);

  boolean isDisconnected();

  void setDisconnected(boolean disconnected);

  String[] getManagedPrefixes();

  void setManagedPrefixes(String[] prefixes);

  boolean isManagedPath(String path);
}
