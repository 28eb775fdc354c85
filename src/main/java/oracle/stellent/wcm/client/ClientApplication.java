package oracle.stellent.wcm.client;

import java.io.File;

import oracle.stellent.ridc.common.util.StringTools;
import oracle.stellent.wcm.client.filter.FilterContext;
import oracle.stellent.wcm.client.filter.FilterHandler;
import oracle.stellent.wcm.client.filter.FilterManager;
import oracle.stellent.wcm.client.script.TemplatePathResolver;
import oracle.stellent.wcm.common.io.FileUtils;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.SimplePatternMatcher;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.common.utils.sitematcher.UrlSiteMatcher;
import oracle.stellent.wcm.core.config.Configuration;
import oracle.stellent.wcm.core.config.IdcConfiguration;
import oracle.stellent.wcm.core.config.SiteConfiguration;
import oracle.stellent.wcm.core.config.SitesConfiguration;
import oracle.stellent.wcm.core.config.StagingConfiguration;
import oracle.stellent.wcm.core.config.SystemConfiguration;
import oracle.stellent.wcm.core.event.SynchronousWcmEventDispatcher;
import oracle.stellent.wcm.core.event.WcmEventDispatcher;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.FriendlyNameResolver;
import oracle.stellent.wcm.server.cache.MemoryCacheFactory;
import oracle.stellent.wcm.server.content.Provider;
import oracle.stellent.wcm.server.content.fs.FSProvider;
import oracle.stellent.wcm.server.project.ProjectFileManager;
import oracle.stellent.wcm.server.request.SiteRequestProcessor;
import oracle.stellent.wcm.server.thread.IdcServerPollingController;
import oracle.stellent.wcm.server.thread.IdcServerUpdateChecker;

/**
 * Base server application.
 */
public abstract class ClientApplication
{

	/**
	 * Site path matcher.
	 */
	private SimplePatternMatcher m_sitePathMatcher = null;

	/**
	 * Site path builder.
	 */
	private SitePathBuilder m_sitePathBuilder = null;

	/**
	 * The path resolver to locate templates.
	 */
	private TemplatePathResolver m_pathResolver = null;

	/**
	 * The filter manager to manage the server intercepts.
	 */
	private FilterManager m_filterManager = null;

	/**
	 * Builds the site-specific request context.
	 */
	private SiteContextBuilder m_siteContextBuilder;

	/**
	 * Stores id-to-friendlyUrl bindings
	 */
	private FriendlyNameResolver friendlyNameResolver;

	/**
	 * Event dispatching mechanism.
	 */
	private WcmEventDispatcher m_eventDispatcher = null;

	/**
	 * The project file manager.
	 */
	private ProjectFileManager m_projectManager = null;

	/**
	 * Configuration for the application.
	 */
	private Configuration m_configuration = null;

	/**
	 * Memory cache that stores information
	 */
	private MemoryCacheFactory m_contentFactory = null;

	/**
	 * The request processor for the Project file.
	 */
	private SiteRequestProcessor m_requestProcessor = null;

	/**
	 * An implementation of the Provider SPI.
	 */
	private Provider m_spiProvider = null;

	/**
	 * The IDC client factory to connect to the IDC server.
	 */
	private IdcClientFactory m_idcClientFactory = null;

	/**
	 * Controller for the polling threads started by the application.
	 */
	private IdcServerPollingController m_pollingController = null;

	/**
	 * Start the application context.
	 */
	public void startup()
	{
		// start any of the pollers
		if (m_pollingController != null)
		{
			// This does nothing when no controller was created, which happens in disconnected
			// mode, when the poller is disabled, or before initialize() has run.
			m_pollingController.startController();
		}
	}

	/**
	 * Stop the application context.
	 */
	public void shutdown()
	{
		// stop any of the pollers
		if (m_pollingController != null)
		{
			m_pollingController.stopController();
		}
	}

	/**
	 * Return the site path matcher.
	 * @return the site path matcher
	 */
	public SimplePatternMatcher getSitePathMatcher()
	{
		return m_sitePathMatcher;
	}

	/**
	 * Set the site path matcher.
	 * @param pathMatcher the pathMatcher to set
	 */
	public void setSitePathMatcher(SimplePatternMatcher pathMatcher)
	{
		this.m_sitePathMatcher = pathMatcher;
	}

	/**
	 * Return the path builder.
	 * @return the site path builder
	 */
	public SitePathBuilder getSitePathBuilder()
	{
		return m_sitePathBuilder;
	}

	/**
	 * Set the path builder.
	 * @param pathBuilder the pathBuilder to set
	 */
	public void setSitePathBuilder(SitePathBuilder pathBuilder)
	{
		this.m_sitePathBuilder = pathBuilder;
	}

	/**
	 * Return the template path resolver.
	 * @return the pathResolver
	 */
	public TemplatePathResolver getTemplatePathResolver()
	{
		return m_pathResolver;
	}

	/**
	 * Set the template path resolver.
	 * @param pathResolver the pathResolver to set
	 */
	public void setTemplatePathResolver(TemplatePathResolver pathResolver)
	{
		this.m_pathResolver = pathResolver;
	}

	/**
	 * Return the filter manager.
	 * @return the m_filterManager
	 */
	public FilterManager getFilterManager()
	{
		return m_filterManager;
	}

	/**
	 * Set the filter manager.
	 * @param filterManager the filterManager to set
	 */
	public void setFilterManager(FilterManager filterManager)
	{
		this.m_filterManager = filterManager;
	}

	/**
	 * Return the provider SPI.
	 * @return the spiProvider
	 */
	public Provider getProvider()
	{
		return this.m_spiProvider;
	}

	/**
	 * Return the project file manager.
	 * @return the m_projectManager
	 */
	public ProjectFileManager getProjectFileManager()
	{
		return this.m_projectManager;
	}

	/**
	 * Return the configuration.
	 * @return the m_configuration
	 */
	public Configuration getConfiguration()
	{
		return this.m_configuration;
	}

	/**
	 * Return the cache factory.
	 * @return the contentFactory
	 */
	public MemoryCacheFactory getMemoryCacheFactory()
	{
		return this.m_contentFactory;
	}

	/**
	 * Return the request processor.
	 * @return the requestProcessor
	 */
	public SiteRequestProcessor getSiteRequestProcessor()
	{
		return this.m_requestProcessor;
	}

	/**
	 * Return the event dispatcher.
	 * @return the m_eventDispatcher
	 */
	public WcmEventDispatcher getEventDispatcher()
	{
		return this.m_eventDispatcher;
	}

	/**
	 * Provides access to get the site context.
	 */
	public SiteContextBuilder getSiteContextBuilder()
	{
		return m_siteContextBuilder;
	}

	public FriendlyNameResolver getFriendlyNameResolver()
	{
		return friendlyNameResolver;
	}

	/**
	 * Method to create the configuration loader from the base properties.
	 * @return
	 */
	protected abstract ConfigurationLoader createConfigLoader();

	/**
	 * Returns a temporary directory. Override to set a custom temporary
	 * directory.
	 */
	protected File getTempDirectory()
	{
		// The default is the JVM temp directory from the "java.io.tmpdir" system property.
		return new File(System.getProperty("java.io.tmpdir"));
	}

	/**
	 * Method to create the site context builder. Override to use a different
	 * builder.
	 * @return SiteContextBuilder
	 */
	protected SiteContextBuilder createSiteContextBuilder()
	{
		return new SiteContextBuilder(this);
	}

	/**
	 * Method called to initialize the application state.
	 * @throws ApplicationException
	 */
	protected void initialize() throws ApplicationException
	{
		// Any failure, including the blank-property checks below, is rethrown as one
		// ApplicationException with the original error as its cause. Fields assigned before the
		// failure stay set.
		try
		{
			// load the configuration
			m_configuration = createConfigLoader().getConfiguration();

			// do some quick validation of what was loaded
			SystemConfiguration systemConfig = m_configuration.getSystemConfig();
			StagingConfiguration stagingConfig = systemConfig.getStagingConfig();
			SitesConfiguration allSitesConfig = systemConfig.getSitesConfig();
			IdcConfiguration idcConfig = systemConfig.getIdcConfig();
			// Verify that we have valid templates
			String regionTemplate = systemConfig.getProperty("render.defaultRegionTemplate");
			// Both a missing value and a blank value are rejected, so startup fails before any
			// component is built.
			if (WCMCommonUtils.isBlankOrNull(regionTemplate))
			{
				LocaleMessage msg = WCMMessages.core_serverapp_config_property_invalid("render.defaultRegionTemplate");
				throw new ApplicationException(msg);
			}
			String errorTemplate = systemConfig.getProperty("render.defaultTagError");
			if (WCMCommonUtils.isBlankOrNull(errorTemplate))
			{
				LocaleMessage msg = WCMMessages.core_serverapp_config_property_invalid("render.defaultTagError");
				throw new ApplicationException(msg);
			}

			// Verify we have a valid temp directory for staging
			if (WCMCommonUtils.isBlankOrNull(stagingConfig.getStagingDirectory()))
			{
				// This makes a fresh "idcproxy*.cache" subdirectory under getTempDirectory(). Its
				// path is written back into the config so later readers of getStagingDirectory()
				// see it.
				File tempSubDir = FileUtils.createTempDirectory("idcproxy", ".cache", getTempDirectory());
				stagingConfig.setStagingDirectory(tempSubDir.getAbsolutePath());
			}

			// start the application's event dispatcher
			m_eventDispatcher = new SynchronousWcmEventDispatcher();

			// if we are not disconnected, initialize the client factory and
			// connection to the content server host
			if (!stagingConfig.isDisconnected())
			{
				// In disconnected mode this factory stays null and is passed as null to
				// FSProvider. friendlyNameResolver also stays null, so getFriendlyNameResolver()
				// can return null.
				m_idcClientFactory = createIdcClientFactory(m_configuration);
				// make sure we can at least get a connection
				m_idcClientFactory.validateConfiguration();

				// create the friendly name resolver if a url field is configured
				if (m_idcClientFactory.getSSUrlFieldName() != null)
				{
					friendlyNameResolver = new FriendlyNameResolver(m_idcClientFactory, m_eventDispatcher);
				}
			}

			// initialize the loader
			m_spiProvider = new FSProvider(this, m_idcClientFactory);

			// initialize the project file.
			m_projectManager = new ProjectFileManager(m_spiProvider.getProjectAdapter(), m_eventDispatcher);
			// always initialize the sites, even if disconnected. use local project file
			for (String siteID : allSitesConfig.getSiteIDs())
			{
				// Each site is initialized even in disconnected mode, which then relies on the
				// local project file.
				m_projectManager.initializeSite(allSitesConfig.getSiteConfig(siteID));
			}

			// create the request processor
			m_requestProcessor = new SiteRequestProcessor(this);

			// create the memory cache
			m_contentFactory = new MemoryCacheFactory(this);

			// check if we need to set up polling
			if (!stagingConfig.isDisconnected() && idcConfig.isPollerEnabled())
			{
				// A poller is created only when connected and enabled. Otherwise startup() and
				// shutdown() have nothing to do.
				m_pollingController = new IdcServerPollingController(m_idcClientFactory);
				m_pollingController.registerPoller(new IdcServerUpdateChecker(this));
			}

			// create the default url path matcher
			m_sitePathMatcher = new SimplePatternMatcher();
			for (String siteID : m_configuration.getSystemConfig().getSitesConfig().getSiteIDs())
			{
				SiteConfiguration siteConfig = m_configuration.getSystemConfig().getSitesConfig().getSiteConfig(siteID);
				String pattern = siteConfig.getUrlPattern();
				pattern = StringTools.change(pattern, "*", "(.*)");
				// add to the matcher
				m_sitePathMatcher.addPattern(pattern, siteConfig.getSiteID());
				UrlSiteMatcher.getInstance().addPattern(siteConfig.getUrlPattern(), siteConfig.getSiteID());
			}

			// create the default path builder
			m_sitePathBuilder = new SitePathBuilder(this);
			// create the site request context
			m_siteContextBuilder = createSiteContextBuilder();
			// create a new default resolver
			m_pathResolver = new TemplatePathResolver(this);
			// create a new filter manager
			m_filterManager = new FilterManager(this);
			// call the filters to initialize, if necessary
			getFilterManager().invokeFilter(FilterHandler.OnServerInitialization, new FilterContext());
			// write out a banner log for the application
			outputInitBanner(ILog.Level.INFO);

		}
		catch (Exception exp)
		{
			throw new ApplicationException(WCMMessages.core_serverapp_project_error_initializing_application(), exp);
		}
	}

	/**
	 * Create the client factory used to connect to the content server.
	 * @param configuration
	 * @return the created idc client factory
	 */
	public IdcClientFactory createIdcClientFactory(Configuration configuration)
	{
		// This is public and overridable, and it is called only when not disconnected.
		return new IdcClientFactory(configuration.getSystemConfig().getIdcConfig());
	}

	/**
	 * Output package information to the server logs.
	 * @param level
	 */
	private void outputInitBanner(ILog.Level level)
	{
		// make sure we are configured to log at this level
		ILog log = LogFactory.getLog(this.getClass());
		// The banner is built only if the level is enabled, which avoids the string work
		// otherwise.
		if (log.isLogEnabled(level))
		{
			StringBuilder sb = new StringBuilder();
			LocaleMessage version = WCMMessages.core_serverapp_version_not_specified();
			Package pkg = this.getClass().getPackage();
			// getPackage() can return null, and then the "version not specified" message is kept.
			if (pkg != null)
			{
				version = WCMMessages.core_serverapp_version(pkg.getSpecificationVersion(), pkg.getImplementationVersion());
			}

			// build the banner
			sb.append("\r\n +------------------------------\r\n");
			sb.append(String.format(" | %s\r\n", WCMMessages.core_serverapp_banner_openwcm_server(version)));
			sb.append(String.format(" |   %s\r\n", WCMMessages.core_serverapp_banner_config_file(m_configuration.getDescription())));

			// The content server, security and polling lines appear only when a client factory
			// exists, that is, in connected mode.
			if (m_idcClientFactory != null)
			{

				sb.append(String.format(" |   %s\r\n",
						WCMMessages.core_serverapp_banner_content_server(m_idcClientFactory.getIdcClientAdapter().getIdcClient().getConfig().getConnectionString())));

				// write out security info
				if (m_configuration.getSystemConfig().getSecurityConfig().isEnabled() == true)
				{
					sb.append(String.format(" |   %s\r\n", WCMMessages.core_serverapp_banner_content_security_enabled()));
				}
				else
				{
					sb.append(String.format(" |   %s\r\n", WCMMessages.core_serverapp_banner_content_security_disabled()));
				}

				// write out polling info
				if (m_configuration.getSystemConfig().getIdcConfig().isPollerEnabled() == true)
				{
					sb.append(String.format(" |   %s\r\n",
							WCMMessages.core_serverapp_banner_content_polling_enabled(m_configuration.getSystemConfig().getIdcConfig().getPollerIntervalMillis())));
				}
				else
				{
					sb.append(String.format(" |   %s\r\n", WCMMessages.core_serverapp_banner_content_polling_disabled()));
				}
			}

			// content folders
			sb.append(String.format(" |   %s\r\n", WCMMessages.core_serverapp_banner_staging_root(m_configuration.getSystemConfig().getStagingConfig().getStagingDirectory())));
			// The staging cache line is written only for the FSProvider implementation.
			if (this.getProvider() instanceof FSProvider)
			{
				String name = ((FSProvider)this.getProvider()).getFsLoader().getStagingDir().getName();
				sb.append(String.format(" |   %s\r\n", WCMMessages.core_serverapp_banner_staging_cache(name)));
			}
			sb.append(String.format(" |   %s\r\n", WCMMessages.core_serverapp_banner_content_root(m_configuration.getSystemConfig().getStagingConfig().getPublicDir())));

			// site count
			sb.append(String.format(" |   %s\r\n",
					WCMMessages.core_serverapp_banner_loaded_sites(m_configuration.getSystemConfig().getSitesConfig().getSiteIDs().size())));
			// add site id and url patterns
			for (String siteID : m_configuration.getSystemConfig().getSitesConfig().getSiteIDs())
			{
				SiteConfiguration siteConfig = m_configuration.getSystemConfig().getSitesConfig().getSiteConfig(siteID);
				sb.append(" |----------\r\n");
				sb.append(String.format(" |   %s\r\n", WCMMessages.core_serverapp_banner_site_id(siteID)));
				sb.append(String.format(" |     %s\r\n", WCMMessages.core_serverapp_banner_url_pattern(siteConfig.getUrlPattern())));
				sb.append(String.format(" |     %s %s\r\n", WCMMessages.core_serverapp_banner_project_file(this.getProvider().getProjectAdapter().getProjectLocation(siteID)),
						getProjectFileBannerState(siteConfig)));
			}
			// write out closing
			sb.append(" +------------------------------\r\n");
			log.log(sb.toString(), level);
		}
	}

	/**
	 * Check the state of the project file and return a message describing the
	 * state.
	 * @param siteConfig
	 * @return
	 */
	private String getProjectFileBannerState(SiteConfiguration siteConfig)
	{
		Exception error = m_projectManager.getProjectError(siteConfig.getSiteID());
		LocaleMessage result = null;
		if (error != null)
		{
			result = WCMMessages.core_serverapp_projectfile_unable_to_read();
		}
		// This returns "" for a readable project file, and otherwise the message wrapped in
		// parentheses, such as "(message)".
		return result != null ? "(" + result + ")" : "";
	}

}
