/*
 * Turns a UrlRequest into a finished link string. getUrl dispatches on the request's type to one
 * link builder, which returns a path paired with the UrlRoot it is relative to, and then prefixes
 * that path according to the root: the content server URL, the Sites pattern with site context and
 * mode segment, or the request's pattern for that root. Builders for resources, renditions and
 * data components stage content through the memory cache factory to learn its web path, while node
 * and content links are resolved against sections of the site structure. getUrl may point the
 * request at a target site while builders run, and its finally block puts the original site ID
 * back.
 */
package oracle.stellent.wcm.server.request.url;

import java.io.IOException;
import java.net.URLEncoder;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.common.util.StringTools;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.model.UrlContext;
import oracle.stellent.wcm.common.io.FilePath;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.common.utils.sitematcher.UrlSiteMatcher;
import oracle.stellent.wcm.core.config.SystemConfiguration;
import oracle.stellent.wcm.core.project.structure.NamedPageNode;
import oracle.stellent.wcm.core.project.structure.PageTemplate;
import oracle.stellent.wcm.core.project.structure.Placeholder;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.core.project.structure.SectionTree;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.FriendlyNameResolver;
import oracle.stellent.wcm.server.cache.LazyLoadingContent;
import oracle.stellent.wcm.server.cache.MemoryCacheFactory;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ContentURI;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestLogic;
import oracle.stellent.wcm.server.request.url.UrlRequest.DCContext;
import oracle.stellent.wcm.server.request.url.UrlRequest.UrlRoot;
import oracle.stellent.wcm.server.request.url.UrlRequest.UrlType;

public class UrlLogic extends SiteRequestLogic<UrlRequest> {

	/**
	 * Page name used when a section has no URL page name of its own, and for content placed on a
	 * section's primary layout.
	 */
	public static final String DEFAULT_PAGE_NAME = "index";

	private ILog m_log = LogFactory.getLog(getClass());

	/**
	 * Pairs a path from a link builder with the root it is relative to; getUrl picks the prefix
	 * from urlRoot.
	 */
	private class UrlHolder {
		private String url = null;
		private UrlRequest.UrlRoot urlRoot = null;
		private UrlHolder(String url, UrlRoot urlRoot) {
			this.url = url;
			this.urlRoot = urlRoot;
		}
	}

	/**
	 * Result of the placeholder search: pageTemplate is the layout holding the data file, or null,
	 * and useReplaceable is true exactly when no layout matched, so the link is built from the
	 * content's own name.
	 */
	private class PageTemplateMapping {
		private PageTemplate pageTemplate = null;
		private boolean useReplaceable = false;
		private PageTemplateMapping(PageTemplate pageTemplate,
				boolean useReplaceable) {
			this.pageTemplate = pageTemplate;
			this.useReplaceable = useReplaceable;
		}
	}

	public UrlLogic(ClientApplication clientApplication) {
		super(clientApplication);
	}

	public static String createUrlWithPattern(String url, String urlPattern) {
		String modifiedUrl = url;
		if (!WCMCommonUtils.isBlankOrNull(urlPattern)) {
			try {
				String starPattern = "*";
				int starIndex = urlPattern.indexOf(starPattern);
				if (starIndex != -1) {
					// When the star follows a slash, the slash is replaced too, so a url that
					// starts with '/' supplies the only separator.
					if (starIndex > 0 && urlPattern.length() > 1 
							&& urlPattern.charAt(starIndex - 1) == '/') {
						starPattern = "/*";
					}
					String starUrl = url;
					int questionIndex = urlPattern.indexOf('?');
					if (questionIndex != -1) {
						// Encoding happens only when the star is inside the query string, so the
						// url becomes one parameter value; a star in the path keeps the url's
						// slashes.
						if (starIndex > questionIndex)
							starUrl = URLEncoder.encode(url, "UTF-8");
					}
					modifiedUrl = StringTools.change(urlPattern, starPattern, starUrl);
				} else {
					modifiedUrl = PathHelper.appendPath(urlPattern, url);
				}
			} catch (Exception exp) {
			}
		}
		// Any exception from encoding or substitution is dropped, and url is returned as it stood
		// before the failing step.
		return modifiedUrl;
	}

	/**
	 * Beyond the base checks, a type is required, and a url is required for every type except
	 * DCPage, whose url is only a page number that getDCPageLink treats as "" when null.
	 */
	@Override
	public void validateSiteRequest(UrlRequest request) throws SiteRequestException {
		super.validateSiteRequest(request);
		if (request.getType() == null) {
			throw new SiteRequestException(WCMMessages.core_command_parameter_not_specified("type"));
		}
		// if not DCPage, url must not be blank
		if ((request.getType() != UrlType.DCPage) && WCMCommonUtils.isBlankOrNull(request.getUrl())) {
			throw new SiteRequestException(WCMMessages.core_command_parameter_not_specified("url"));
		}
	}

	/**
	 * Gets a url based on the UrlRequest parameters
	 */
	public String getUrl(UrlRequest urlRequest) throws SiteRequestException {
		UrlRequest.UrlType type = urlRequest.getType();
		// Captured before any site switch, so site context lookups below and the restore in the
		// finally block use the caller's site.
		String originalSiteID = urlRequest.getLocation().getSiteID();
		UrlContext urlContext = urlRequest.getLocation().getUrlContext();

		SystemConfiguration systemConfig = getClientApplication().getConfiguration().getSystemConfig();

		String siteContext = null;
		try {
			// Builders read the site from the request location, so switching it here makes them
			// resolve paths, sections and extensions in the target site.
			String siteID = urlRequest.getTargetSiteID();
			if (siteID != null && !siteID.equals(urlRequest.getLocation().getSiteID())) {
				setRequestSiteID(urlRequest, siteID);
			}
			// Defaults used if no builder runs: an empty path relative to the site.
			UrlRoot urlRoot = UrlRoot.Site;
			String url = "";
			UrlHolder urlObj = null;
			switch (type) {
			case DCPage:
				urlObj = getDCPageLink(urlRequest);
				break;
			case DCResource:
				urlObj = getDCResourceLink(urlRequest);
				break;
			case Resource:
				urlObj = getResourceLink(urlRequest);
				break;
			case Rendition:
				urlObj = getRenditionLink(urlRequest);
				break;
			case Node:
				urlObj = getNodeLink(urlRequest);
				break;
			case Link:
				urlObj = getContentLink(urlRequest);
				break;
			}
			if (urlObj != null) {
				url = urlObj.url;
				urlRoot = urlObj.urlRoot;
			}
			String uri = null;
			switch (urlRoot) {
			case CS_Absolute:
				uri = systemConfig.getIdcConfig().getIdcServerUrl() + PathHelper.ensureStartingSlash(url);
				break;
			case Site:
				StringBuilder sb = new StringBuilder();
				// Without a url context, the link is the Sites pattern, then the original site's
				// context unless it is "/", then the mode segment for contributor or designer
				// mode, then the path. Example: pattern "/sites", context "/s1", another mode and
				// path "a/index.htm" give "/sites/s1/a/index.htm".
				if (urlContext == null) {
					uri = PathHelper.removeStartingSlash(url);
					sb.append(urlRequest.getUrlPatterns().get(UrlRoot.Sites));
					// As below, a root context "/" is not appended, which avoids a double slash.
					siteContext = UrlSiteMatcher.getInstance().getSiteContextFromPattern(originalSiteID);
					if (siteContext != null && !"/".equals(siteContext)) {
						sb.append(siteContext);
					}
					switch (urlRequest.getMode()) {
					case CONTRIBUTOR:
					case DESIGNER:
						sb.append(PathHelper.ensureStartingSlash(urlRequest.getMode().getPathSegment()));
						break;
					}
					sb.append(PathHelper.ensureStartingSlash(url));
					uri = sb.toString();
				} else {
					// create URL based on passed in urlContext
					sb = new StringBuilder(urlContext.getHost());
					// The application context is skipped when the path already begins with it, so
					// it is not written twice.
					if (!url.startsWith(urlContext.getApplicationContext())) {
						sb.append(urlContext.getApplicationContext());
					}
					switch (urlRequest.getMode()) {
					case CONTRIBUTOR:
					case DESIGNER:
						sb.append(PathHelper.ensureStartingSlash(urlRequest.getMode().getPathSegment()));
						break;
					}
					// Manager preview always uses the original site's context from the site
					// patterns.
					if (urlRequest.isManagerPreview()) {
						siteContext = UrlSiteMatcher.getInstance().getSiteContextFromPattern(originalSiteID);
						if (siteContext != null) {
							sb.append(siteContext);
						}
					} else {
						// siteID here is the target site read earlier; a link into another site
						// uses that site's context from the patterns, otherwise the url context's
						// own site context is used, and "/" is skipped in both cases.
						if (!WCMCommonUtils.isBlankOrNull(siteID) && !siteID.equals(originalSiteID)) {
							siteContext = UrlSiteMatcher.getInstance().getSiteContextFromPattern(siteID);
							if (siteContext != null && !"/".equals(siteContext)) {
								sb.append(siteContext);
							}
						} else {
							if (!"/".equals(urlContext.getSiteContext())) {
								sb.append(PathHelper.ensureStartingSlash(urlContext.getSiteContext()));
							}
						}
					}
					sb.append(PathHelper.ensureStartingSlash(url));
					uri = sb.toString();
				}
				break;
			default:
				// Every other root, such as IdcContent, takes the pattern mapped to that root in
				// the request.
				uri = urlRequest.getUrlPatterns().get(urlRoot) + PathHelper.ensureStartingSlash(url);
				break;
			}
			return uri;
		} catch (IdcClientException e) {
			throw SiteRequestException.fromException(e);
		} finally {
			// Runs on success and on failure, undoing both the switch to the target site and any
			// switch made by getContentLink.
			setRequestSiteID(urlRequest, originalSiteID);
		}
	}
	
	/**
	 * Gets the URL when the content refers to a Placeholder of Data
	 */
	protected UrlHolder getDCPageLink(UrlRequest urlRequest) {
		// Builds a link to the current page with the page number as a query parameter named after
		// the placeholder. Example: page path "/s/a/index.htm", placeholder "main", url "2" and
		// dcParams "x=1" give "/s/a/index.htm?main_dcPageNum=2&x=1".
		String url = urlRequest.getUrl();
		if (url == null) {
			url = "";
		}

		// DC Page link is generated with the current page URI, and url set to
		// the placeholder and url.
		String placeholder = urlRequest.getPlaceholder();
		// A DC page link only has meaning inside a placeholder; otherwise a warning is logged and
		// an empty site path is returned.
		if (placeholder == null) {
			String path = urlRequest.getLocation().getUri().getPath();
			m_log.log(WCMMessages.core_url_dcpage_not_inside_placeholder(path), ILog.Level.WARN);
			return new UrlHolder("", UrlRoot.Site);
		}
		StringBuffer sb = new StringBuffer(urlRequest.getLocation().getUri().getPath());
		sb.append("?");
		sb.append(placeholder);
		sb.append(UrlRequest.DC_PAGE_NUM_POSTFIX);
		sb.append("=");
		sb.append(url);

		if (urlRequest.getDcContext() != null) {
			String dcParams = urlRequest.getDcContext().getDataFileParams().getDcParams();
			if (!WCMCommonUtils.isBlankOrNull(dcParams)) {
				// Makes sure the extra parameters are joined to the page-number parameter with
				// '&'.
				if (!dcParams.startsWith("&")) {
					dcParams = "&" + dcParams;
				}
				sb.append(dcParams);
			}
		}

		return new UrlHolder(sb.toString(), UrlRoot.Site);
	}

	/**
	 * Gets the URL when the content refers to a URL as the source of the
	 * content
	 */
	protected UrlHolder getResourceLink(UrlRequest urlRequest) throws IdcClientException {
		// A local file name is used as the path as it stands; any other value is taken as a
		// document name, staged into the cache, and its content URI is used, both relative to the
		// IdcContent root.
		String resource = urlRequest.getUrl();
		String path = null;
		if (SectionTree.isLocalFile(resource)) {
			path = resource;
		} else {
			// its a DocName, call staged file to have the file cached locally
			MemoryCacheFactory contentFactory = getClientApplication().getMemoryCacheFactory();
			ContentID contentID = new ContentID(resource, urlRequest.getRevision());
			LazyLoadingContent resourceFile;
			try {
				resourceFile = contentFactory.getStagedFile(contentID, urlRequest);
			} catch (IOException io) {
				throw new IdcClientException(io);
			}
			path = resourceFile.getContentURI().toString();
		}

		return new UrlHolder(path, UrlRoot.IdcContent);
	}

	/**
	 * Gets the URL when the content refers to a Data Component as the source of the
	 * content
	 */
	protected UrlHolder getDCResourceLink(UrlRequest urlRequest) throws IdcClientException {
		// Without a data component context there is nothing to resolve, so an empty IdcContent
		// path is returned.
		String url = urlRequest.getUrl();
		if (urlRequest.getDcContext() == null) {
			if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
				m_log.log("No dcContext found in UrlRequest", ILog.Level.DEBUG);
			}
			return new UrlHolder("", UrlRoot.IdcContent);
		}

		DCContext dcContext = urlRequest.getDcContext();
		ContentID contentID = new ContentID(dcContext.getContentID(), urlRequest.getRevision());
		MemoryCacheFactory contentFactory = getClientApplication().getMemoryCacheFactory();
		LazyLoadingContent dataFile;
		try {
			dataFile = contentFactory.getStagedFile(contentID, urlRequest);
		} catch (IOException io) {
			throw new IdcClientException(io);
		}
		// Must precede getDataFileUri, which reads the resource from these params; this writes
		// into the params object held by the request's context.
		dcContext.getDataFileParams().setDcResource(url);
		ContentURI dcUri = dataFile.getDataFileUri(dcContext.getDataFileParams());
		return new UrlHolder(dcUri.getWebPath(), UrlRoot.IdcContent);
	}
	
	/**
	 * Gets the URL when the content refers to a rendition as the source of the
	 * content
	 */
	protected UrlHolder getRenditionLink(UrlRequest urlRequest) throws IdcClientException {
		// The url must be "docName/renditionName": "doc1/thumb" splits into two parts, while
		// "doc1" or "a/b/c" logs a warning and yields an empty path relative to the content server
		// URL.
		String url = urlRequest.getUrl();
		String[] parts = url.split("/");
		if (parts.length != 2) {
			m_log.log(WCMMessages.core_url_rendition_not_found(url), ILog.Level.WARN);
			return new UrlHolder("", UrlRoot.CS_Absolute);
		}
		String docName = parts[0];
		String renditionName = parts[1];

		return getRenditionLink(urlRequest, docName, renditionName);
	}

	/**
	 * Stages the document at the requested revision and asks it for the named rendition; a missing
	 * rendition logs a warning and returns an empty path relative to the content server URL.
	 */
	protected UrlHolder getRenditionLink(UrlRequest urlRequest, String dDocName, String renditionName) throws IdcClientException {
		MemoryCacheFactory contentFactory = getClientApplication().getMemoryCacheFactory();
		ContentID contentID = new ContentID(dDocName, urlRequest.getRevision());
		LazyLoadingContent resourceFile;
		try {
			resourceFile = contentFactory.getStagedFile(contentID, urlRequest);
		} catch (IOException io) {
			throw new IdcClientException(io);
		}
		ContentURI renditionUri = resourceFile.getRenditionUri(renditionName);
		if (renditionUri == null) {
			m_log.log(WCMMessages.core_url_rendition_not_found(String.format("%s/%s", dDocName, renditionName)), ILog.Level.WARN);
			return new UrlHolder("", UrlRoot.CS_Absolute);
		}
		return new UrlHolder(renditionUri.toString(), UrlRoot.IdcContent);
	}

	/**
	 * Gets the URL when the content refers to a link as the source of the
	 * content
	 */
	protected UrlHolder getContentLink(UrlRequest urlRequest) throws SiteRequestException {
		// The url is either a content name alone or a section ID or path followed by the name;
		// with more than one segment, the directory part becomes the section ID and the file-name
		// part the content name.
		String[] params = urlRequest.getUrl().split("/");

		// figure out what sectionID is specified with the DocName or FriendlyName
		String sectionID = null;
		String docName = null;
		String friendlyName = null;
		if (params.length > 1) {
			// both sectionID and DocName or FriendlyName
			FilePath filePath = new FilePath(urlRequest.getUrl());
			sectionID = filePath.getDirectory();
			docName = filePath.getFileName();
		} else {
			// only DocName or FriendlyName, no sectionID
			docName = params[0];
		}

		// Get DocName for docName, which could be FriendlyName
		FriendlyNameResolver friendlyNameResolver = getClientApplication().getFriendlyNameResolver();
		// The name may be a friendly name or a document name: the real document name is used for
		// the cache lookup, while the friendly name, when one exists, is kept for the output path.
		if(friendlyNameResolver != null) {
		    String realDocName = friendlyNameResolver.getDocNameFromFriendlyName(docName);
		    if(realDocName != null) {
    		    // docName is really friendlyName
                friendlyName = docName;
                // use real docName for cache lookup etc
                docName = realDocName;
		    } else {
		        // docName could already be docName or friendly, lookup friendlyName
	            friendlyName = friendlyNameResolver.getFriendlyNameFromDocName(docName);
		    }
		}
		ContentID contentID = new ContentID(docName, urlRequest.getRevision());

		// if sectionID is not specified in the URL, get it from content.
		if(sectionID == null) {
		    MemoryCacheFactory contentFactory = getClientApplication().getMemoryCacheFactory();
		    LazyLoadingContent webContent;
            try {
                webContent = contentFactory.getStagedFile(contentID, urlRequest);
            } catch (IOException io) {
                throw SiteRequestException.fromException(new IdcClientException(io));
            } catch (IdcClientException ex) {
                throw SiteRequestException.fromException(ex);
            }
            // get the site and section from the content
            String websiteSection = webContent.getMetadataValue("xWebsiteSection");
            if (!WCMCommonUtils.isBlankOrNull(websiteSection)) {
                String[] siteAndSection = websiteSection.split(":");
                if (siteAndSection.length > 1) {
                    setRequestSiteID(urlRequest, siteAndSection[0]);
                    sectionID = siteAndSection[1];
                }
            }
		}
		SectionNode section = null;
        // A section from the url or the content is looked up by ID or path; otherwise the
        // request's current section is used, and failing both a SiteRequestException is thrown.
        if (sectionID != null) {
            section = getSectionByID(urlRequest, sectionID);
        } else {
            // no section ID in the url or the content, use the current section
            section = getSection(urlRequest, false);
        }
        if (section == null) {
            // could not get a default section, throw site exception
            throw new SiteRequestException(WCMMessages.core_url_content_cannot_create(contentID, sectionID));
        }

		// Content placed in a layout's placeholder links to that layout's page, "index" for the
		// primary layout or the template name for the secondary one; other content links by its
		// friendly name or document name inside the section.
		PageTemplateMapping templateMapping = getPageTemplateForDataFile(urlRequest, section, contentID);
		String url = section.getUrlPath();
		if (templateMapping.useReplaceable) {
		    // if both DocName and FriendlyName exist, always use FriendlyName for output
		    String contentLabel = friendlyName == null ? docName : friendlyName;
			url = PathHelper.appendPath(url, contentLabel);
		} else {
			if (templateMapping.pageTemplate.isPrimary()) {
				url = PathHelper.appendPath(url, DEFAULT_PAGE_NAME);
			} else {
				url = PathHelper.appendPath(url, templateMapping.pageTemplate.getTemplate());
			}
		}
		// The extension comes from the request's current site, which may have been switched above.
		// Example: section path "/products", friendly name "widget" and extension ".htm" give
		// "/products/widget.htm".
		url += getClientApplication().getConfiguration().getSystemConfig().getSitesConfig().getSiteConfig(urlRequest
				.getLocation().getSiteID()).getExtension();

		return new UrlHolder(url, UrlRoot.Site);
	}

	/**
	 * Gets the URL of a section node
	 */
	protected UrlHolder getNodeLink(UrlRequest urlRequest) throws SiteRequestException {
		// id could be sectionID, node (nav item) id
		String id = urlRequest.getUrl();

		// The id is tried first as a section, by number or path, and then as a named page node;
		// failing both, a warning is logged and an empty site path is returned.
		SectionNode section = getSectionByID(urlRequest, id);
		if (section != null) {
			String page = DEFAULT_PAGE_NAME;
			// A section links to its URL page name, or to "index" when blank, plus the site
			// extension, for example "/about" with ".htm" gives "/about/index.htm".
			if (!WCMCommonUtils.isBlankOrNull(section.getModel().getUrlPageName())) {
				page = section.getModel().getUrlPageName();
			}
			page += getClientApplication().getConfiguration().getSystemConfig().getSitesConfig().getSiteConfig(
					urlRequest .getLocation().getSiteID()).getExtension();

			String url = section.getUrlPath();
			url = PathHelper.appendPath(url, page);
			return new UrlHolder(url, UrlRoot.Site);
		} else {
			// may be a nav item, and this should resolve to a proper page
			NamedPageNode namedPageNode = getNamedPageNodeByID(urlRequest, id);
			if (namedPageNode != null) {
				String url = namedPageNode.getUrlPath();
				return new UrlHolder(url, UrlRoot.Site);
			}
		}
		m_log.log(WCMMessages.core_url_node_cannot_create(id), ILog.Level.WARN);
		return new UrlHolder("", UrlRoot.Site);
	}

	protected NamedPageNode getNamedPageNodeByID(UrlRequest urlRequest, String id) throws SiteRequestException {
		return getStructure(urlRequest).getNamedPageNode(id);
	}

	/**
	 * Numeric ids are looked up as section IDs, everything else as a path; digit strings too large
	 * for an int fail parsing and are looked up as paths.
	 */
	protected SectionNode getSectionByID(UrlRequest urlRequest, String id) throws SiteRequestException {
		SectionNode section = null;
		boolean isNumber = false;
		try {
			Integer.parseInt(id);
			isNumber = true;
		} catch (NumberFormatException exp) {
		}
		if (isNumber) {
			section = getStructure(urlRequest).getSectionByID(id);
		} else {
			// get pages by path
			id = PathHelper.ensureForwardSlashes(id);
			// A relative path is resolved against the current section: current "/products" with id
			// "widgets" gives "/products/widgets", current "/" gives "/widgets"; with no current
			// section the id is looked up as given.
			if (!id.startsWith("/")) {
				// either absolute path or currentPath/section
				SectionNode current = getSection(urlRequest, false);
				if (current != null) {
					if ("/".equals(current.getUrlPath())) {
						// append without '/'
						id = current.getUrlPath() + id;
					} else {
						// append with '/'
						id = current.getUrlPath() + "/" + id;
					}
				}
			}
			section = getStructure(urlRequest).getSectionByPath(id);
		}
		return section;
	}

	/**
	 * Searches the primary layout's placeholders, then the secondary layout's, for one whose data
	 * file equals the document name ignoring case; the first match wins, so the primary layout is
	 * preferred when both hold the file.
	 */
	protected PageTemplateMapping getPageTemplateForDataFile(
			UrlRequest urlRequest, SectionNode section, ContentID contentID) throws SiteRequestException {
		PageTemplate pageTemplate = null;
		boolean useReplaceable = false;

		// try to find the placeholder for the DataFile in the primary layout
		if (section.getPrimaryLayout() != null) {
			for (Placeholder ph : section.getPrimaryLayout()
					.getPlaceholders().values()) {
				if (contentID.getDDocName().equalsIgnoreCase(
						ph.getDataFile())) {
					pageTemplate = section.getPrimaryLayout();
					break;
				}
			}
		}

		// try again for secondary layout
		if (pageTemplate == null && section.getSecondaryLayout() != null) {
			for (Placeholder ph : section.getSecondaryLayout()
					.getPlaceholders().values()) {
				if (contentID.getDDocName().equalsIgnoreCase(
						ph.getDataFile())) {
					pageTemplate = section.getSecondaryLayout();
					break;
				}
			}
		}
		if (pageTemplate == null) {
			// if can't find pageTemplate, assign a friendlyURL directly
			useReplaceable = true;
		}

		return new PageTemplateMapping(pageTemplate, useReplaceable);
	}
}
