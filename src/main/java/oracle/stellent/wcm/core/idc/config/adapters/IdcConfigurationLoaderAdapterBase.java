/*
 * Common first step for configuration loaders. It logs at DEBUG the concrete loader class and the
 * connection name, plus the container's server info when a servlet config is given. It reads the
 * configuration but never changes it.
 */
package oracle.stellent.wcm.core.idc.config.adapters;

import javax.servlet.ServletConfig;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.core.config.IdcConfiguration;
import oracle.stellent.wcm.core.idc.config.IdcConfigurationLoader;

public abstract class IdcConfigurationLoaderAdapterBase implements IdcConfigurationLoader {
    /**
     * The logger is keyed to the runtime subclass, so messages name the concrete adapter.
     */
    private ILog m_log = LogFactory.getLog(getClass());

    @Override
    public void loadConfiguration(IdcConfiguration idcConfiguration, ServletConfig servletConfig) throws Exception {
        String connectionName = idcConfiguration.getConnectionName();

        m_log.log(String.format("IdcConfigurationLoader '%s', using connection name '%s'", getClass().getName(), connectionName), ILog.Level.DEBUG);
        // servletConfig is null outside a servlet container (the single-argument factory).
        if (servletConfig != null) {
            m_log.log(String.format("Server info: %s", servletConfig.getServletContext().getServerInfo()), ILog.Level.DEBUG);
        }
    }

}
