package oracle.stellent.wcm.client;

import java.io.IOException;
import java.io.Writer;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.stellent.wcm.client.model.SiteContext;
import oracle.stellent.wcm.client.script.ScriptException;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

public abstract class RequestContext
{

	protected RequestContext()
	{
		super();
	}

	/**
	 * Return the writer for the request.
	 * @return the writer for the request.
	 * @exception IOException Thrown is there was any error reading the writer.
	 */
	public abstract Writer getWriter() throws IOException;

	/**
	 * Add an arbitrary object to the request context
	 * @param name The name of the attribute
	 * @param attribute The object to add
	 */
	public abstract void setAttribute(String name, Object attribute);

	/**
	 * Retrieves a previously stored object from the request, or null if the
	 * object could not be found
	 * @param name The name of the attribute
	 * @return The previously stored object or null
	 */
	public abstract Object getAttribute(String name);

	/**
	 * Retrieves the set of all attribute names stored in the request, or null
	 * if none exist
	 * @return The previously stored set of object names or null
	 */
	public abstract Set<String> getAttributeNames();

	/**
	 * Return the map of parameters present in the request.
	 * @return a Map of the parameters
	 */
	public abstract Map<String, String> getParameters();

	/**
	 * Return the context path.
	 * @return The context path for this application
	 */
	public abstract String getContextPath();

	/**
	 * Return the request path information ('/path')
	 * @return The request path information
	 */
	public abstract String getRequestPath();

	/**
	 * Return the user principal for this request.
	 * @return the user principal for this request
	 */
	public abstract Principal getUserPrincipal();

	/**
	 * Redirects the client to a different URL.
	 * @param url
	 * @throws IOException
	 */
	public abstract void sendRedirect(String url) throws IOException;

	/**
	 * Set a response header.
	 * @param key The header name
	 * @param value The header value
	 */
	public abstract void setHeader(String key, String value);
	
	/**
	 * Return the site context for this request.
	 * @return the site context for this request
	 */
	public SiteContext getSiteContext()
	{
		// The site context lives in the request attributes under "wcmContext". This returns null
		// if it was never set.
		return (SiteContext)getAttribute("wcmContext");
	}

	/**
	 * Set the site context to be available for this request.
	 * @param siteContext The site context
	 */
	public void setSiteContext(SiteContext siteContext)
	{
		setAttribute("wcmContext", siteContext);
	}

	/**
	 * Include the specified content at <code>path</code> inside of this
	 * context.
	 * @param path The locaiton of the content to include in this request ('/'
	 *          path).
	 * @exception ApplicationException Thrown if there was an issue finding or
	 *              evaluating the content.
	 */
	public void include(String path, Map<String, Object> objects) throws ApplicationException, IOException
	{
		process(path, objects, false);
	}

	/**
	 * Forward the current request to the provided location.
	 * @param path The location to forward the current request ('/' path).
	 * @exception ApplicationException Thrown if there was an issue finding or
	 *              evaluating the content.
	 */
	public void forward(String path, Map<String, Object> objects) throws ApplicationException, IOException
	{
		process(path, objects, true);
	}

	/**
	 * Return the single parameter requested.
	 * @param name The name of the request parameter
	 * @return the parameter value.
	 */
	public String getParameter(String name)
	{
		return getParameters().get(name);
	}

	/**
	 * Include the content at 'path'
	 * @param path path to be included
	 * @param forward boolean to decide if content has to be forwarded
	 * @throws ApplicationException
	 * @throws IOException
	 */
	protected void process(final String path, Map<String, Object> objects, boolean forward) throws ApplicationException, IOException
	{
		Map<String, Object> originalObjects = null;
		try
		{
			//Swap the objects with the current attributes and get the current attributes
			originalObjects = swapAttributes(objects, true);
			
			//Call the implementation specific process
			processImpl(path, forward);
			
		}
		catch (Exception exp)
		{
			// A ScriptException is rethrown unchanged. Every other exception, including an
			// IOException from processImpl(), leaves as an ApplicationException.
			if (exp instanceof ScriptException)
			{
				throw (ScriptException)exp;
			}
			else
			{
				// unwrap these exceptions to make it easier to understand
				if (exp.getCause() instanceof ApplicationException)
				{
					// Only one wrapping level is unwrapped. An ApplicationException nested deeper
					// is wrapped again with the template path message.
					throw (ApplicationException)exp.getCause();
				}
				else
				{
					throw new ApplicationException(WCMMessages.javaee_template_evaluation_error(path), exp);
				}
			}
		}
		finally
		{
			//Swap the objects with original attributes, also when processing failed
			swapAttributes(originalObjects, false);
		}
	}

	/**
	 * Swap a set of objects and return the map of the old objects
	 * @param newAttrMap
	 */
	protected Map<String, Object> swapAttributes(Map<String, Object> newAttrMap, boolean returnExistingAttrMap)
	{
		// A null or empty map changes nothing and returns null.
		if(newAttrMap !=null && !newAttrMap.isEmpty())
		{
			//Map of attributes that are existing attributes that are being replaced with new attributes
			HashMap<String, Object> oldAttrMap = returnExistingAttrMap ? new HashMap<String, Object>() : null;
			
			for (String key : newAttrMap.keySet())
			{
				//If original attributes need to be returned
				if(returnExistingAttrMap)
				{
					//Stash away the older attribute that will be overwritten
					oldAttrMap.put(key, getAttribute(key));
				}
				
				//Put the new attribute in place
				setAttribute(key, newAttrMap.get(key));
			}
			
			return oldAttrMap;
		}
		
		return null;
	}

	/**
	 * Subclasses must implement this method and handle the actual inclusion or
	 * forward for the implemented context. This method does not have to handle
	 * any exception handling or conversion
	 * @param path
	 * @param forward
	 * @throws Exception
	 */
	protected abstract void processImpl(final String path, boolean forward) throws Exception;

}
