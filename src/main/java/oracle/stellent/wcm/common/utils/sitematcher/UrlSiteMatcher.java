package oracle.stellent.wcm.common.utils.sitematcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.stellent.wcm.common.utils.PathHelper;

/**
 * Knows the site context of each site: the part of the site's URL pattern before its '*'
 * wildcard, without a trailing slash. For example, the pattern "/mysite/*" gives "/mysite", and
 * "/*" gives the root context "/".
 */
public class UrlSiteMatcher
{
    private static final UrlSiteMatcher s_instance = new UrlSiteMatcher();

    /**
     * Site context by site ID.
     */
    private Map<String, String> m_siteContexts = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * @return the single instance
     */
    public static UrlSiteMatcher getInstance()
    {
        return s_instance;
    }

    /**
     * Register the URL pattern of a site, replacing an earlier one for the same site.
     * @param urlPattern the site's URL pattern, such as "/mysite/*"
     * @param siteID the site ID
     */
    public void addPattern(String urlPattern, String siteID)
    {
        int star = urlPattern.indexOf('*');
        String context = PathHelper.removeTrailingSlash((star < 0) ? urlPattern : urlPattern.substring(0, star));
        m_siteContexts.put(siteID, context.length() == 0 ? "/" : context);
    }

    /**
     * @param siteID the site ID
     * @return the site context taken from the site's URL pattern, or null if the site is unknown
     */
    public String getSiteContextFromPattern(String siteID)
    {
        return m_siteContexts.get(siteID);
    }
}
