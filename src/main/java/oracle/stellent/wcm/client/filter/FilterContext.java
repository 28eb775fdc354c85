package oracle.stellent.wcm.client.filter;

import java.util.HashMap;
import java.util.Map;

import oracle.stellent.wcm.client.RequestContext;

/**
 * What a filter is told about the call: the request it runs for (null outside a request) and
 * named parameters.
 */
public class FilterContext
{
	/**
	 * The request the filter runs for, or null.
	 */
	private RequestContext m_requestContext = null;

	/**
	 * The named parameters.
	 */
	private Map<String, Object> m_parameters = new HashMap<String, Object>();

	/**
	 * Construct a context that belongs to no request.
	 */
	public FilterContext()
	{
	}

	/**
	 * Construct a context for a request.
	 * @param requestContext the request the filter runs for
	 */
	public FilterContext(RequestContext requestContext)
	{
		m_requestContext = requestContext;
	}

	/**
	 * Return the request the filter runs for.
	 * @return the request context, or null outside a request
	 */
	public RequestContext getRequestContext()
	{
		return m_requestContext;
	}

	/**
	 * Add a named parameter, replacing one of the same name.
	 * @param name the parameter name
	 * @param value the value
	 */
	public void addParameter(String name, Object value)
	{
		m_parameters.put(name, value);
	}

	/**
	 * Return a named parameter.
	 * @param name the parameter name
	 * @return the value, or null if it was not added
	 */
	public Object getParameter(String name)
	{
		return m_parameters.get(name);
	}
}
