package oracle.stellent.wcm.server.cache;

import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.request.SiteRequest;

/**
 * <code>IContentFetcher</code> allows callers to implement an interface for externally creating objects that
 * are stored in cache. For example, a typical use case would be to create a class implementing an interface
 * which loads HTML content.
 */
public interface IContentFetcher<T>{
    /**
     * Fetch and return cacheable value.
     * 
     * @param contentId Content id.
     * @param siteRequest Current site request.
     * @return
     *         Cacheable object.
     * @throws Exception
     *         Implementations may throw any exception.
     */
    T fetchContent(ContentID contentId, SiteRequest siteRequest) throws Exception;
}
