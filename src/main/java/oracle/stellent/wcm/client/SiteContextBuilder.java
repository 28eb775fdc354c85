package oracle.stellent.wcm.client;

import java.net.MalformedURLException;
import java.security.Principal;
import java.util.HashMap;

import oracle.stellent.ridc.IdcContext;
import oracle.stellent.wcm.client.model.SiteContext;
import oracle.stellent.wcm.client.model.UrlContext;
import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.common.utils.SimplePatternMatcher;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.common.utils.sitematcher.UrlSiteMatcher;
import oracle.stellent.wcm.core.WCMConstants;
import oracle.stellent.wcm.core.config.SystemConfiguration;
import oracle.stellent.wcm.core.project.ProjectFile;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.url.UrlLogic;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * Builds the {@link SiteContext} of a request from its path, parameters and user. The path below
 * the application context is read as [Sites root of the mode][site part of the site's
 * urlPattern][section directory]/[file], the roots being those of {@link SitePathBuilder}; for
 * example "/wcm-contrib/mysite/products/widget.htm" is the page "/products/widget.htm" of the site
 * whose urlPattern is "/mysite/*", in contributor mode.
 */
public class SiteContextBuilder
{
	/**
	 * The application the requests belong to.
	 */
	private ClientApplication m_clientApplication = null;

	/**
	 * Construct the builder.
	 * @param clientApplication the application the requests belong to
	 */
	public SiteContextBuilder(ClientApplication clientApplication)
	{
		m_clientApplication = clientApplication;
	}

	/**
	 * Create the site context of a request. The mode is the one whose Sites root the path lies
	 * under, unless the parameter SSDesignMode asks for designer mode, or SSForceContributor for
	 * contributor mode instead of consumption; "true" and "1" count as set. The request is a
	 * preview when it has a previewId or isPreview is set. The site is the one whose urlPattern the
	 * rest of the path matches; the URL root patterns carry the context path in front.
	 * @param requestContext the request
	 * @param pathFromUrl true when the request path is the page URL itself, taken as is (the site
	 *          generator); false to use the original path of a forwarded or included request
	 * @return the site context; its site ID, project and section are null when no site matches
	 */
	public SiteContext createSiteContext(RequestContext requestContext, boolean pathFromUrl)
	{
		SitePathBuilder pathBuilder = m_clientApplication.getSitePathBuilder();
		SystemConfiguration systemConfig = m_clientApplication.getConfiguration().getSystemConfig();

		SiteContext siteContext = new SiteContext();
		siteContext.setPathFromUrl(pathFromUrl);
		siteContext.setDevelopmentMode(Boolean.parseBoolean(systemConfig.getProperty(SystemConfiguration.DEV_MODE_ENABLED)));

		String path = PathHelper.ensureStartingSlash(pathFromUrl ? requestContext.getRequestPath()
				: RequestContextHelper.getOriginalRequestPath(requestContext));

		// A mode's own root wins over the consumption root, which may be the context root itself;
		// sitePath is what follows the root.
		SiteRequest.Mode mode = SiteRequest.Mode.CONSUMPTION;
		String sitePath = path;
		for (SiteRequest.Mode candidate : SiteRequest.Mode.values())
		{
			String root = pathBuilder.getUrlPath(UrlRequest.UrlRoot.Sites, candidate, null);
			if (path.equals(root) || path.startsWith(root + "/"))
			{
				mode = candidate;
				sitePath = PathHelper.ensureStartingSlash(path.substring(root.length()));
			}
		}
		if (isSet(requestContext.getParameter(SiteRequest.PARAM_DESIGN_MODE)))
		{
			mode = SiteRequest.Mode.DESIGNER;
		}
		else if (mode == SiteRequest.Mode.CONSUMPTION && isSet(requestContext.getParameter(SiteRequest.PARAM_FORCE_CONTRIBUTOR)))
		{
			mode = SiteRequest.Mode.CONTRIBUTOR;
		}
		siteContext.setMode(mode);

		String previewID = requestContext.getParameter(WCMConstants.PARAM_PREVIEW_ID);
		siteContext.setPreview(!WCMCommonUtils.isBlankOrNull(previewID) || isSet(requestContext.getParameter(SiteRequest.FLAG_PREVIEW_MODE)));
		siteContext.setPreviewID(previewID);

		// The site context is the part of the site's urlPattern before its '*' ("/" for "/*"); the
		// rest of the path is the section URI. Without a site, the whole path is.
		String siteID = null;
		String sitePart = "/";
		String sectionURI = sitePath;
		SimplePatternMatcher.MatchResult match = m_clientApplication.getSitePathMatcher().matchText(sitePath);
		if (match != null)
		{
			siteID = match.getKey();
			sitePart = UrlSiteMatcher.getInstance().getSiteContextFromPattern(siteID);
			if (!"/".equals(sitePart))
			{
				sectionURI = PathHelper.ensureStartingSlash(sitePath.substring(sitePart.length()));
			}
		}
		siteContext.setSiteID(siteID);

		String contextPath = PathHelper.removeTrailingSlash(requestContext.getContextPath());
		String requestURI = contextPath + path;
		UrlContext urlContext = null;
		try
		{
			// The request carries no host, so URLs built from this context have none and start
			// with the context path.
			urlContext = new UrlContext(requestURI, requestURI, contextPath)
			{
				@Override
				public String getHost()
				{
					return "";
				}
			};
		}
		catch (MalformedURLException exp)
		{
			throw new LocalizedRuntimeException(exp);
		}
		urlContext.setSectionContext(sectionURI);
		// The site context keeps the site root but not the mode part, which UrlLogic adds itself.
		String siteContextPath = PathHelper.removeTrailingSlash(
				PathHelper.appendPath(pathBuilder.getUrlPath(UrlRequest.UrlRoot.Sites, SiteRequest.Mode.CONSUMPTION, null), sitePart));
		urlContext.setSiteContext(siteContextPath.length() > 0 ? siteContextPath : "/");
		// A directory path asks for the section's index page.
		if (siteID != null && WCMCommonUtils.isBlankOrNull(urlContext.getFile()))
		{
			urlContext.setFile(UrlLogic.DEFAULT_PAGE_NAME + systemConfig.getSitesConfig().getSiteConfig(siteID).getExtension());
		}
		siteContext.setUrlContext(urlContext);
		siteContext.setPath(urlContext.getSectionURI());
		siteContext.setParameters(new HashMap<String, String>(requestContext.getParameters()));

		for (UrlRequest.UrlRoot root : UrlRequest.UrlRoot.values())
		{
			String pattern = pathBuilder.getUrlPath(root, mode, siteID);
			siteContext.getUrlPatterns().put(root, (root == UrlRequest.UrlRoot.CS_Absolute) ? pattern : contextPath + pattern);
		}

		if (siteID != null)
		{
			ProjectFile project = m_clientApplication.getProjectFileManager().getProjectFile(siteID);
			siteContext.setProject(project);
			if (project != null)
			{
				siteContext.setSection(project.getStructure().getSectionByPath(urlContext.getSectionContext()));
			}
		}

		Principal principal = requestContext.getUserPrincipal();
		if (principal != null && !WCMCommonUtils.isBlankOrNull(principal.getName()))
		{
			siteContext.setIdcContext(new IdcContext(principal.getName()));
		}
		return siteContext;
	}

	/**
	 * True for a parameter value of "true" (any case) or "1".
	 */
	private static boolean isSet(String value)
	{
		return "1".equals(value) || Boolean.parseBoolean(value);
	}
}
