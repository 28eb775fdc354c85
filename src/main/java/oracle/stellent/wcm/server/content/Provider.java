/*
 * Gathers what one content source offers: adapters for content, projects, services, security and
 * cache sync, plus its file-system loader, sites configuration and cache delete queue, and whether
 * it is connected.
 */
package oracle.stellent.wcm.server.content;

import oracle.stellent.wcm.core.config.SitesConfiguration;
import oracle.stellent.wcm.server.content.fs.FileSystemLoader;

public interface Provider
{
  static enum Type
  {
    ContentServer,
    FileSystem
  }

  ContentAdapter        getContentAdapter();
  ProjectAdapter        getProjectAdapter();
  ServiceAdapter        getServiceAdapter();
  SecurityAdapter       getSecurityAdapter();
  CacheSyncInfoAdapter  getCacheSyncInfoAdapter();

  boolean               isConnected();
  
  FileSystemLoader      getFsLoader();
  SitesConfiguration    getSitesConfig();
  CacheDeleteQueue      getCacheDeleteQueue();
}
