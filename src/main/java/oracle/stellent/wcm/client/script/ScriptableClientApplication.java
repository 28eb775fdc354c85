package oracle.stellent.wcm.client.script;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.ConfigurationLoader;
import oracle.stellent.wcm.core.config.Configuration;

/**
 * A version of {@link ClientApplication} that includes scripting support.
 */
public class ScriptableClientApplication extends ClientApplication {

    private ScriptFactory m_scriptFactory = null;
    private Configuration m_config = null;

    /**
     * Creates an application with given configuration
     *
     * @param config the configuration for the application
     * @throws oracle.stellent.wcm.client.ApplicationException
     *          on errors during initialization
     */
    public ScriptableClientApplication(Configuration config) throws ApplicationException {
        // This is set before initialize() because the anonymous loader reads m_config when it is
        // called; any configuration load during initialize sees this value.
        m_config = config;
        initialize();
    }

    /**
     * Returns the scripting factory associated with the application
     *
     * @return the scripting factory associated with the application
     */
    public ScriptFactory getScriptFactory() {
        // The factory is built on first use, so Velocity setup and its failure logging happen only
        // when scripting is first requested.
        if (m_scriptFactory == null)
            m_scriptFactory = new ScriptFactory(this);
        return m_scriptFactory;
    }

    @Override
    protected ConfigurationLoader createConfigLoader() {
        return new ConfigurationLoader() {
            @Override
            public Configuration getConfiguration() throws ApplicationException {
                // Reads the field at each call rather than a value captured when the loader was
                // created.
                return m_config;
            }
        };
    }

}
