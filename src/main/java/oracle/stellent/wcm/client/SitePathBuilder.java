package oracle.stellent.wcm.client;

import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.WCMConstants;
import oracle.stellent.wcm.core.config.SiteConfiguration;
import oracle.stellent.wcm.core.config.SitesConfiguration;
import oracle.stellent.wcm.core.config.SystemConfiguration;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.url.UrlLogic;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * Works out the URL prefix of each {@link UrlRequest.UrlRoot} from the configuration. Except for
 * CS_Absolute, a prefix is a path below the application context (callers put the context path in
 * front): it starts with '/', has no trailing slash, and is empty for the context root itself.
 * <p/>
 * The mode part is the mode's path segment put into the sites' modePattern at its '*' ("/*" when
 * the pattern is blank), so with the default pattern it is "/wcm-contrib" or "/wcm-design"; it is
 * empty for consumption mode or no mode. Then:
 * <ul>
 * <li>Sites: the mode part, then the sites' siteRoot.</li>
 * <li>Site: Sites, then the site's urlPattern with its '*' kept, e.g. "/wcm-contrib/mysite/*";
 * just Sites when the site is unknown.</li>
 * <li>IdcContent and IdcTemplate: the mode part, then the staging publicDir, then "idc"
 * ({@link WCMConstants#CONTENT_DIR}) or "app" ({@link WCMConstants#TEMPLATE_DIR}).</li>
 * <li>PublicDir: the staging publicDir.</li>
 * <li>CS_Absolute: the content server's idcServerURL, unchanged.</li>
 * </ul>
 */
public class SitePathBuilder
{
	/**
	 * The application whose configuration is read.
	 */
	private ClientApplication m_clientApplication = null;

	/**
	 * Construct the builder.
	 * @param clientApplication the application whose configuration is read
	 */
	public SitePathBuilder(ClientApplication clientApplication)
	{
		m_clientApplication = clientApplication;
	}

	/**
	 * Return the URL prefix of a root. The configuration is read on every call.
	 * @param root the URL root
	 * @param mode the request mode, or null for none
	 * @param siteID the site, or null for none; only the Site root uses it
	 * @return the prefix
	 */
	public String getUrlPath(UrlRequest.UrlRoot root, SiteRequest.Mode mode, String siteID)
	{
		SystemConfiguration systemConfig = m_clientApplication.getConfiguration().getSystemConfig();
		SitesConfiguration sitesConfig = systemConfig.getSitesConfig();
		String publicDir = systemConfig.getStagingConfig().getPublicDir();

		String modePath = null;
		if (mode != null && mode.getPathSegment().length() > 0)
		{
			// createUrlWithPattern returns the segment itself for a blank pattern
			modePath = UrlLogic.createUrlWithPattern("/" + mode.getPathSegment(), sitesConfig.getModePattern());
		}

		switch (root)
		{
		case CS_Absolute:
			return systemConfig.getIdcConfig().getIdcServerUrl();
		case PublicDir:
			return join(publicDir);
		case IdcContent:
			return join(modePath, publicDir, WCMConstants.CONTENT_DIR);
		case IdcTemplate:
			return join(modePath, publicDir, WCMConstants.TEMPLATE_DIR);
		case Sites:
			return join(modePath, sitesConfig.getSiteRoot());
		default:
			// Site
			SiteConfiguration siteConfig = sitesConfig.getSiteConfig(siteID);
			return join(modePath, sitesConfig.getSiteRoot(), (siteConfig != null) ? siteConfig.getUrlPattern() : null);
		}
	}

	/**
	 * Join path parts, each one or more whole segments, with single slashes: ("/wcm-contrib", "/",
	 * "mysite/*") gives "/wcm-contrib/mysite/*". Blank parts and "/" add nothing, so joining only
	 * those gives "".
	 */
	private static String join(String... parts)
	{
		StringBuilder path = new StringBuilder();
		for (String part : parts)
		{
			if (!WCMCommonUtils.isBlankOrNull(part))
			{
				part = PathHelper.removeStartingSlash(PathHelper.removeTrailingSlash(part.trim()));
				if (part.length() > 0)
				{
					path.append('/').append(part);
				}
			}
		}
		return path.toString();
	}
}
