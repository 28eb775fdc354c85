package oracle.stellent.wcm.common.utils;

/**
 * Helper methods for slash separated paths. None of them throws for a well-formed path.
 */
public class PathHelper
{
    /**
     * Join path segments with a single '/' between them: ("/products", "/widget.htm") and
     * ("/products/", "widget.htm") both give "/products/widget.htm". Null and empty segments are
     * skipped; the leading slash of the first and the trailing slash of the last segment are kept.
     * @param segments the segments
     * @return the joined path
     */
    public static String appendPath(String... segments)
    {
        String path = "";
        for (String segment : segments)
        {
            if (segment == null || segment.length() == 0)
            {
                continue;
            }
            path = (path.length() == 0) ? segment : removeTrailingSlash(path) + ensureStartingSlash(segment);
        }
        return path;
    }

    /**
     * @param path the path
     * @return the path with a leading '/': "idc-app" gives "/idc-app"; null gives "/"
     */
    public static String ensureStartingSlash(String path)
    {
        if (path == null)
        {
            return "/";
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    /**
     * @param path the path
     * @return the path without leading '/' characters
     */
    public static String removeStartingSlash(String path)
    {
        while (path.startsWith("/"))
        {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * @param path the path
     * @return the path with a trailing '/': "/a/Section" gives "/a/Section/"
     */
    public static String ensureTrailingSlash(String path)
    {
        return path.endsWith("/") ? path : path + "/";
    }

    /**
     * @param path the path
     * @return the path without trailing '/' characters
     */
    public static String removeTrailingSlash(String path)
    {
        while (path.endsWith("/"))
        {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * @param path the path
     * @return the path with every '\' replaced by '/'
     */
    public static String ensureForwardSlashes(String path)
    {
        return path.replace('\\', '/');
    }

    /**
     * @param path the path
     * @return the first segment: "/contributor/site/a.htm" gives "contributor"; "" when there is
     * none
     */
    public static String getFirstPathSegment(String path)
    {
        String rest = removeStartingSlash(path);
        int index = rest.indexOf('/');
        return (index < 0) ? rest : rest.substring(0, index);
    }

    /**
     * @param path the path
     * @return the last segment, ignoring a trailing '/': "/site/doc" gives "doc"
     */
    public static String getLastPathSegment(String path)
    {
        String rest = removeTrailingSlash(path);
        return rest.substring(rest.lastIndexOf('/') + 1);
    }

    /**
     * @param path the path
     * @return the path without its first segment, keeping the slash that followed it:
     * "/site/a/b.html" gives "/a/b.html"; "" when there is only one segment
     */
    public static String stripFirstSegment(String path)
    {
        String rest = removeStartingSlash(path);
        int index = rest.indexOf('/');
        return (index < 0) ? "" : rest.substring(index);
    }

    /**
     * @param path the path
     * @return the path without its last segment (a trailing '/' is ignored), keeping the slash
     * before it: "/site/css/a.css" gives "/site/css/"; "" when there is only one segment
     */
    public static String stripLastSegment(String path)
    {
        int index = removeTrailingSlash(path).lastIndexOf('/');
        return path.substring(0, index + 1);
    }

    /**
     * @param path the path
     * @return the extension of the last segment without the dot: "/a/b.css" gives "css"; "" when
     * there is none
     */
    public static String justExtension(String path)
    {
        String name = getLastPathSegment(path);
        int dot = name.lastIndexOf('.');
        return (dot < 0) ? "" : name.substring(dot + 1);
    }

    /**
     * @param path the path
     * @return the last segment without its extension: "/a/index.htm" gives "index"
     */
    public static String justFileName(String path)
    {
        return justFileName(path, false);
    }

    /**
     * @param path the path
     * @param includeExtension true to keep the extension of the last segment
     * @return the last segment, with or without its extension
     */
    public static String justFileName(String path, boolean includeExtension)
    {
        String name = getLastPathSegment(path);
        int dot = name.lastIndexOf('.');
        return (includeExtension || dot < 0) ? name : name.substring(0, dot);
    }
}
