package oracle.stellent.wcm.server.content;

public interface CacheSyncInfoAdapter
{
  /**
   * Polls the server for what changed in the cache at cachePath.
   */
  public CacheSyncInfo pollServerForCacheSyncInfo(String cachePath);
}
