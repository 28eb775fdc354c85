package oracle.stellent.wcm.client.script;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.RequestContext;

/**
 * A factory used to create a {@link ScriptTemplate}.
 */
public interface ScriptProvider
{
	/**
	 * Creates a script template
	 *
	 * @param requestContext the associated RequestContext object
	 * @param path the path to the template
	 * @return the created template
	 */
	ScriptTemplate createTemplate(RequestContext requestContext, String path) throws ApplicationException;
}
