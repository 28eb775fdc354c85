package oracle.stellent.wcm.client;

import java.io.InputStream;
import java.util.Properties;

import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.io.resource.Resource;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.core.config.Configuration;
import oracle.stellent.wcm.core.config.jaxb.JAXBConfigurationSerializer;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

/**
 * Default implementation of a ConfigManager. This implementation can load the
 * configuration from any type of {@link Resource}.
 */
public class ConfigurationFileLoader implements ConfigurationLoader
{

	/**
	 * Standard logger.
	 */
	private ILog m_log = LogFactory.getLog(this.getClass());

	/**
	 * The file or resource to load the configuration from.
	 */
	private Resource m_configFile = null;

	/**
	 * An additional file to read properties from.
	 */
	private Resource m_runtimeConfig = null;

	/**
	 * Properties to load from file.
	 */
	private Properties m_runtimeProperties = null;

	/**
	 * The in-memory config loaded from file.
	 */
	private volatile Configuration m_configuration = null;

	/**
	 * When the configuration was last loaded.
	 */
	private long m_loaded = 0;

	/**
	 * Default constructor.Must pass in a valid configuration file.
	 * @param configFile
	 */
	public ConfigurationFileLoader(Resource configFile)
	{
		m_configFile = configFile;
	}

	/**
	 * Construct with optional runtime configuration. The runtime properties
	 * are merged into the system configuration.
	 * @param configFile
	 * @param runtimeConfig
	 */
	public ConfigurationFileLoader(Resource configFile, Resource runtimeConfig)
	{
		m_configFile = configFile;
		m_runtimeConfig = runtimeConfig;
	}

	/**
	 * Return the configuration for this application. I you are extending this
	 * class, make sure to override the {@link #loadConfiguration(Resource)}
	 * method to correctly load the configuration.
	 * @see ConfigurationLoader#getConfiguration()
	 */
	@Override
	public synchronized Configuration getConfiguration() throws ApplicationException
	{
		// load it if not loaded yet or if it was updated
		if (m_configuration == null || isConfigUpdated())
		{
			// make sure to see if the resource exists
			if (!m_configFile.exists())
			{
				throw new ApplicationException(WCMMessages.core_serverapp_config_unable_to_read(m_configFile));
			}

			// A reload replaces the whole configuration. The runtime properties are reapplied
			// afterwards, so they override values from the file.
			m_configuration = loadConfiguration(m_configFile);

			// now set in some custom properties, if any
			if (m_runtimeProperties == null)
			{
				// Runtime properties are read once and cached, so later reloads reuse them and do
				// not reread the runtime file. The result is never null, which keeps the merge
				// loop below valid.
				m_runtimeProperties = loadRuntimeProperties(m_runtimeConfig);
			}
			// merge the runtime properties into the main config
			for (Object k : m_runtimeProperties.keySet())
			{
				// Properties loaded from a stream hold String keys, so the cast holds for the
				// default loader.
				String key = (String)k;
				String value = m_runtimeProperties.getProperty(key);
				// update the config system with this key and value
				m_configuration.getSystemConfig().setProperty(key, value);
			}

			// This is the load time that isConfigUpdated() compares with the file's last-modified
			// time.
			m_loaded = System.currentTimeMillis();
		}
		return m_configuration;
	}

	/**
	 * Return true if the configuration has been updated.
	 * @return true if the configuration was updated.
	 */
	public boolean isConfigUpdated()
	{
		// This returns false before the first load, because getConfiguration() handles a null
		// configuration separately.
		if (m_configuration != null)
		{
			// in development mode, return true if the configuration was
			// modified since we last loaded it.
			// otherwise the reload is disabled.
			if (Boolean.parseBoolean(m_configuration.getSystemConfig().getProperty("developmentMode.enabled")))
			{
				long lastModified = m_configFile.getLastModified();
				// The comparison is strict, so a file modified in the same millisecond as the load
				// is not reloaded.
				return lastModified > m_loaded;
			}
		}
		return false;
	}

	/**
	 * Overide to customize the properties per environment.
	 * @param runtimeConfig
	 * @return
	 */
	protected Properties loadRuntimeProperties(Resource runtimeConfig)
	{
		Properties properties = new Properties();
		InputStream stream = null;
		try
		{
			// A null resource gives empty properties. Read errors are logged, and whatever was
			// parsed before the error is returned.
			if (runtimeConfig != null)
			{
				stream = runtimeConfig.getInputStream();
				properties.load(stream);
			}

		}
		catch (Exception exp)
		{
			m_log.log(WCMMessages.core_serverapp_config_unable_to_read(runtimeConfig), exp, ILog.Level.ERROR);
		}
		finally
		{
			StreamUtil.closeStream(stream);
		}
		return properties;
	}

	/**
	 * Method called to give application subclass a way to handle unmarshalled
	 * config
	 @param configFile
	 */
	protected Configuration loadConfiguration(Resource configFile) throws ApplicationException
	{
		Configuration configuration = null;

		InputStream stream = null;
		try
		{
			stream = configFile.getInputStream();
			// Throwable is caught, so even errors from the serializer or modifyConfig() are logged
			// and rethrown as ApplicationException.
			configuration = JAXBConfigurationSerializer.getInstance().readObject(stream);
			// fill out the description so we know where things guys loaded from in
			// the log files
			configuration.setDescription(configFile.getPath());
			// Perform cool operations on config
			modifyConfig(configuration);
		}
		catch (Throwable exp)
		{
			m_log.log(WCMMessages.core_serverapp_project_error_initializing(configFile.getExternalPath()), exp, ILog.Level.ERROR);
			throw new ApplicationException(WCMMessages.core_serverapp_project_error_initializing(configFile.getExternalPath()), exp);
		}
		finally
		{
			if (stream != null)
			{
				StreamUtil.closeStream(stream);
			}
		}
		return configuration;
	}

	/**
	 * Override this method to make modifications to config before server binds
	 * @param configuration
	 */
	protected void modifyConfig(Configuration configuration)
	{
		// Do nothing
	}
}
