package oracle.stellent.wcm.client.generator.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.SiteRequestListener;
import oracle.stellent.wcm.server.request.SiteResponse;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * This is a site request listener used to build up URL lists.
 */
public class UrlListener implements SiteRequestListener
{
  /**
   * Our set of URLs
   */
  private Set<URI> m_urls = null;

  /**
   * Constructs us
   */
  public UrlListener()
  {
    // A HashSet, so a URL seen on several requests is kept once.
    m_urls = new HashSet<URI>();
  }

  /**
   * Constructs us to use the given set for storage
   *
   * @param urls the urls to use for storage
   */
  public UrlListener(Set<URI> urls)
  {
    // The given set is used as-is, so URLs are added straight into the caller's collection.
    m_urls = urls;
  }

  /**
   * Get the URLs that have been discovered
   *
   * @return the unique set of discovered URLs
   */
  public Set<URI> getUrls()
  {
    return m_urls;
  }

  /**
   * Called before site requests are run
   *
   * @param request the request about to run
   */
  @Override
  public void preExecuteSiteRequest(SiteRequest request)
  {

  }

  /**
   * Called after site requests are run
   *
   * @param request the request that was run
   * @param response the response generated
   */
  @Override
  public void postExecuteSiteRequest(SiteRequest request, SiteResponse response)
  {
    // Error responses contribute no URLs.
    if (response.hasError())
    {
      // Ignore this
      return;
    }

    // Keep all the URLs you see
    try
    {
      if (request instanceof UrlRequest)
      {
        // Only URL requests count, and their response body is taken as the URL text.
        m_urls.add(new URI(response.getBody()));
      }
    }

    // Unparseable URLs are skipped
    catch (URISyntaxException exp) { }
  }
}
