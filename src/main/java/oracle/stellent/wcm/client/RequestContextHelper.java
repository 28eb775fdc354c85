package oracle.stellent.wcm.client;

import oracle.stellent.wcm.common.utils.PathHelper;

/**
 * Holds constants that are useful to extenders of the RequestContext.
 */
public abstract class RequestContextHelper
{
	/**
	 * Forward parameters.
	 */
	public static final String JAVAX_FORWARD_REQUEST_URI = "javax.servlet.forward.request_uri";

	public static final String JAVAX_FORWARD_SERVLET_PATH = "javax.servlet.forward.servlet_path";

	public static final String JAVAX_FORWARD_PATH_INFO = "javax.servlet.forward.path_info";

	/**
	 * Include parameters.
	 */
	public static final String JAVAX_INCLUDE_REQUEST_URI = "javax.servlet.include.request_uri";

	public static final String JAVAX_INCLUDE_SERVLET_PATH = "javax.servlet.include.servlet_path";

	public static final String JAVAX_INCLUDE_PATH_INFO = "javax.servlet.include.path_info";

	/**
	 * Servlet containers set the forward and include attributes on dispatched requests. Forward
	 * takes precedence over include, and a plain request uses getRequestPath() with empty path
	 * info.
	 */
	public static String getOriginalRequestPath(RequestContext requestContext)
	{
		String pathInfo = null;
		String servletPath = null;

		// store the original uri if a forward is called
		if (requestContext.getAttribute(JAVAX_FORWARD_REQUEST_URI) != null)
		{
			servletPath = (String)requestContext.getAttribute(JAVAX_FORWARD_SERVLET_PATH);
			pathInfo = (String)requestContext.getAttribute(JAVAX_FORWARD_PATH_INFO);
		}
		// store the original uri if a include is called
		else if (requestContext.getAttribute(JAVAX_INCLUDE_REQUEST_URI) != null)
		{
			servletPath = (String)requestContext.getAttribute(JAVAX_INCLUDE_SERVLET_PATH);
			pathInfo = (String)requestContext.getAttribute(JAVAX_INCLUDE_PATH_INFO);
		}
		// normal main request
		else
		{
			servletPath = requestContext.getRequestPath();
			pathInfo = "";
		}
		// The servlet path and path info are joined into a single path by PathHelper.
		return PathHelper.appendPath(new String[] { servletPath, pathInfo });
	}
}
