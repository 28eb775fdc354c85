package oracle.stellent.wcm.client;

import oracle.stellent.wcm.core.config.Configuration;

/**
 * Manages the on and off-disk configuration for an application.
 */
public interface ConfigurationLoader
{
	/**
	 * Return the configuration for this application.
	 * @return the configuration for this application.
	 * @exception Throws an ApplicationException if there is an error retreiving
	 *   the configuration.
	 */
	public Configuration getConfiguration() throws ApplicationException;
}
