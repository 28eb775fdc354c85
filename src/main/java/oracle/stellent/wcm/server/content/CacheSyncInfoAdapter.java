package oracle.stellent.wcm.server.content;

public interface CacheSyncInfoAdapter
{
  /**
   * Polls the server for what changed since previousToken.
   */
  public CacheSyncInfo pollServerForCacheSyncInfo(String previousToken);
}
