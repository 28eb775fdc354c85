/*
 * Declares hooks for before and after a site request executes; the second also receives the
 * response.
 */
package oracle.stellent.wcm.server.request;

public interface SiteRequestListener
{
	public void preExecuteSiteRequest(SiteRequest siteRequest);
	public void postExecuteSiteRequest(SiteRequest siteRequest, SiteResponse siteResponse);
}
