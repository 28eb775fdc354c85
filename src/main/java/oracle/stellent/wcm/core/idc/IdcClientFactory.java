package oracle.stellent.wcm.core.idc;

import javax.servlet.ServletConfig;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcClientManager;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.convenience.adf.mbeans.IdcClientAdapter;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.ProtocolException;
import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.ILog.Level;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.WCMConstants;
import oracle.stellent.wcm.core.config.IdcConfiguration;
import oracle.stellent.wcm.core.idc.config.IdcConfigurationLoader;
import oracle.stellent.wcm.core.idc.config.adapters.IdcConfigurationADFAdapter;
import oracle.stellent.wcm.core.idc.impl.AdminApi;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

/**
 * Factory of {@link IdcClient} instances.<br />
 * 
 * Creates and configures a single IdcClient from the given configuration.
 * 
 * @see IdcClient
 */
public class IdcClientFactory {

	private ILog m_log = LogFactory.getLog(getClass());

	/** Client manager */
	private IdcClientManager m_clientManager = new IdcClientManager();

	/**
	 * Configuration object for this client, filled in by a configuration loader
	 */
	private IdcConfiguration m_idcConfig = null;

	/**
	 * Reference to the {@link IdcClient} instance
	 */
	private volatile IdcClient m_idcClient = null;
	
	/** 
	 * Client Context for Admin Impersonation requests - 
	 * makes request under System Administration access level
	 */
	private IdcContext m_adminContext = null;
	
	/** Client Context for Guest actions (anonymous) */
	private IdcContext m_guestContext = null;
	
	private IdcClientAdapter idcClientAdapter;
	
	/** validation flag */
	private boolean m_isValidated = false;

	/** SSXA url field name reported by the run time connection */
	private String m_SSUrlFieldName = null;

	/** ServletConfig instance */
	private ServletConfig m_servletConfig = null;
	
	/**
	 * Constructor
	 * 
	 * @param idcConfig {@link IdcConfiguration}
	 * @param servletConfig ServletConfig instance
	 */
	public IdcClientFactory(IdcConfiguration idcConfig, ServletConfig servletConfig) {
		// This is set before initialize(), which reads the init parameter from it.
		m_servletConfig = servletConfig;

		try {
			m_idcConfig = idcConfig;
			// Any failure here is rethrown as a RuntimeException, so a constructed factory always
			// holds an initialized client and adapter.
			m_idcClient = initialize();
			idcClientAdapter = new IdcClientAdapter(m_idcClient);
		} catch (Exception ex) {
			m_log.log(WCMMessages.core_idc_client_error_connection(m_idcConfig.getConnectionName()).toString(), Level.ERROR);
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Constructor
	 * @param idcConfig {@link IdcConfiguration}
	 */
	public IdcClientFactory(IdcConfiguration idcConfig) {
		this(idcConfig, null);
	}

	/**
	 * Returns IdcClientManager instance
	 * 
	 * @return IdcClientManager instance
	 * @see IdcClientManager
	 */
	public IdcClientManager getClientManager() {
		return m_clientManager;
	}
	
	/**
	 * Return an instance of IdcConfiguration
	 * @return instance of {@link IdcConfiguration}
	 */
	public IdcConfiguration getIdcConfig() {
		return m_idcConfig;
	}

	/**
	 * Returns a reference to the ServletConfig
	 *
	 * @return ServletConfig instance
	 */
	public ServletConfig getServletConfig() {
		return m_servletConfig;
	}

	/**
	 * Returns SSXA Url Field Name
	 *
	 * @return  SSXA Url Field Name
	 */
	public String getSSUrlFieldName() {
		// This is only valid after validateConfiguration() has succeeded at least once. Even then
		// the value may be null if the server did not report SSFullUrlFieldName.
		if (!m_isValidated)
			throw new IllegalArgumentException(
					WCMMessages.core_site_illegal_getssurlfieldname_call().toString());
		return m_SSUrlFieldName;
	}
	
	/**
	 * Returns {@link IdcClientAdapter} instance associated with this factory
	 * @return {@link IdcClientAdapter} instance
	 * @throws LocalizedRuntimeException
	 */
	public IdcClientAdapter getIdcClientAdapter() throws LocalizedRuntimeException{
		return idcClientAdapter;
	}
	
	/**
	 * Returns Admin Context associated with the IdcClient
	 * <p>
	 * Admin Context can be used for Impersonation requests - 
	 * makes request under System Administration access level
	 *
	 * @return Admin context {@link IdcContext} associated with the CS binder
	 */
	public IdcContext getAdminContext() {
		// The context is built once from the admin user and password read on first use. Later
		// configuration changes are not picked up.
		if ( m_adminContext == null) {
			m_adminContext = new IdcContext(getIdcConfig().getAdminUser(), getIdcConfig().getAdminPassword());
		}
		return m_adminContext;
	}

	/**
	 * Returns Guest Context associated with the IdcClient
	 *
	 * @return Guest context {@link IdcContext} associated with the CS binder
	 */
	public IdcContext getGuestContext() {
		// The guest context has the user name "anonymous" and no password.
		if ( m_guestContext == null)
			m_guestContext = new IdcContext("anonymous");
		return m_guestContext;
	}

	/**
	 * Check's if IdC Client configuration includes all the properties that
	 * are needed to establish IdC (run time connection).
	 *
	 * @throws IdcClientException run time connection test request failed 
	 */
	public void validateConfiguration() throws IdcClientException {
		try {
			AdminApi adminApi = new AdminApi(getIdcClientAdapter().getIdcClient());
			DataBinder dataBinder = adminApi.runTimeConnect(getIdcConfig().getAdminUser());
			// An older component version only produces a warning. Validation still completes and
			// the field name is still read.
			if ( ! AdminApi.validComponentVersionForRunTimeSupport(dataBinder, WCMConstants.SSXA_RUN_TIME_NEEDED) ) {
				m_log.log(
						WCMMessages.plugin_connection_test_needs_feature_version(
								"SSXARunTime",
								WCMConstants.SSXA_RUN_TIME_NEEDED, dataBinder.getLocal("SSXARunTime")
						).toString(), Level.WARN);
			}

			m_SSUrlFieldName = dataBinder.getLocal("SSFullUrlFieldName");

			// set validated
			m_isValidated = true;
		} catch(ProtocolException pe) {
			// Protocol failures are handled first so the message of their underlying cause is
			// included in the log.
			String rootMessage = "";
			Throwable root = pe.getCause();
			if ( root != null) {
				rootMessage = root.getMessage();
			}
			m_log.log(String.format("%s: %s: %s",
						WCMMessages.plugin_connection_test_needs_feature("SSXARunTime").toString(),
						pe.getMessage(), rootMessage), Level.WARN);
			// The same text is logged twice: at WARN without the stack trace, and at DEBUG with
			// it.
			m_log.log(String.format("%s: %s: %s",
					WCMMessages.plugin_connection_test_needs_feature("SSXARunTime").toString(),
					pe.getMessage(), rootMessage), pe, Level.DEBUG);

			// Every failure path leaves this method as an IdcClientException with the same message
			// and the original exception as cause.
			throw new IdcClientException(
					WCMMessages.plugin_connection_test_needs_feature("SSXARunTime").toString(), pe);
		} catch(IdcClientException exp) {
			m_log.log(WCMMessages.plugin_connection_test_needs_feature("SSXARunTime").toString(), exp, Level.WARN);
			throw new IdcClientException(
					WCMMessages.plugin_connection_test_needs_feature("SSXARunTime").toString(), exp);
		}
	}

	/**
	 * Creates IdcClient instance and configures properties using configuration
	 *
	 * @return created IdcClient instance
	 * @throws Exception
	 */
	protected IdcClient initialize() throws Exception {
		IdcClient idcClient = null;		
		String connectionConfigClassName = null;

		// The single-argument constructor passes no ServletConfig, so that path always uses the
		// default ADF adapter.
		if (m_servletConfig != null) {
			connectionConfigClassName = getServletConfig().getInitParameter("connectionConfigurationClass");
		}

		if ((WCMCommonUtils.isBlankOrNull(connectionConfigClassName))) {
			// load the base (built in) connection configuration
			m_log.log("Using default IdcConfigurationADFAdapter", Level.DEBUG);
			//If no init param for connectionConfigurationClass, ADF Adapter is set as default loader
			new IdcConfigurationADFAdapter().loadConfiguration(getIdcConfig(), getServletConfig());
			idcClient = initializeIdcClient(getIdcConfig());
		} else {
			// custom loader specified...
			m_log.log(String.format("Using custom connection configuration class %s", connectionConfigClassName), Level.DEBUG);
			// The class is resolved through the thread context class loader, so it can come from
			// the web application. It needs a public no-argument constructor and must implement
			// IdcConfigurationLoader. Failures in loading, instantiating or casting are not
			// wrapped with the loader message.
			Class loaderClass = Thread.currentThread().getContextClassLoader().loadClass(connectionConfigClassName);			

			IdcConfigurationLoader loader = (IdcConfigurationLoader) loaderClass.newInstance();
			try {                                                          
				loader.loadConfiguration(getIdcConfig(), getServletConfig());
				idcClient = initializeIdcClient(getIdcConfig());
		    } catch (Exception e) {				
				// Only failures in loading the configuration or creating the client are reported
				// with the custom loader's class name.
				throw new Exception(WCMMessages.core_idc_client_custom_loader_error(loader.getClass().getName()).toString(), e);				
		   }
		}

		return idcClient;

	}
	
	/**
	 * Creates and initializes IdcClient with the specified configuration
	 *
	 * @param idcConfiguration a {@code IdcConfiguration} used to initialize Idc client
	 * @return IdC Client
	 * @throws IdcClientException
	 */
	protected IdcClient initializeIdcClient(IdcConfiguration idcConfiguration) throws IdcClientException{
		// Both connectionUrl and idcServerURL must be non-blank, though only connectionUrl is
		// passed to createClient.
		String host = idcConfiguration.getConnectionUrl();
		if (WCMCommonUtils.isBlankOrNull(host))
			throw new IdcClientException(WCMMessages.core_idc_client_missing_property("connectionUrl").toString());
		
		String idcUrl = idcConfiguration.getIdcServerUrl();
		if (WCMCommonUtils.isBlankOrNull(idcUrl)) 
			throw new IdcClientException(WCMMessages.core_idc_client_missing_property("idcServerURL").toString());
		
		IdcClient client = getClientManager().createClient(host);
		// Every configured connection property is copied onto the client configuration before
		// initialize(), so the properties are in place when the client initializes.
		for (String property: idcConfiguration.getConnectionProperties()){
			String value = idcConfiguration.getConnectionProperty(property);			
			client.getConfig().setProperty(property, value);			
		}	
		client.initialize();
		
		return client;		
	}


}
