package oracle.stellent.wcm.server.request;

/**
 * SiteRequestFilter.java
 *
 * Interface for filters which preprocess a site request
 * prior to calling the handling logic.  A non-null response
 * ends the processing with that response.
 */
public interface SiteRequestFilter
{
	/**
	 * May change the request as well, as SiteIDValidationFilter does when it fills in a missing
	 * siteID.
	 */
	public SiteResponse processFilter(SiteRequest siteRequest);
}
