/*
 * Adapts an IdcConfiguration to an ADF environment. After the base logging it finds the ADF
 * connection named by the part of the configured name after any '!', reads that connection's
 * property map, trims the server URL and copies every property into the configuration. Nothing
 * changes when no ADF context is current, and any checked failure surfaces as an unchecked
 * exception.
 */
package oracle.stellent.wcm.core.idc.config.adapters;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;

import oracle.adf.share.ADFContext;
import oracle.stellent.ridc.convenience.adf.mbeans.IdcConnection;
import oracle.stellent.ridc.convenience.adf.mbeans.IdcMBeanManager;
import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.core.config.IdcConfiguration;

public class IdcConfigurationADFAdapter extends IdcConfigurationLoaderAdapterBase {
    private ILog m_log = LogFactory.getLog(getClass());

    @Override
    public void loadConfiguration(IdcConfiguration idcConfiguration, ServletConfig servletConfig) throws Exception {
        // Runs the shared debug logging first, as the loader contract requires.
        super.loadConfiguration(idcConfiguration, servletConfig);
        try {
            ADFContext adfContext = ADFContext.getCurrent();
            // Without a current ADF context the configuration is left exactly as it was.
            if (adfContext != null) {
                String connectionName = idcConfiguration.getConnectionName();
                // Only the part after the first '!' names the connection, so "app!cs" becomes
                // "cs"; a name with no '!' is used whole.
                int index = connectionName.indexOf('!');
                if (index != -1 && index < connectionName.length()) {
                    connectionName = connectionName.substring(index + 1);
                }
                if (m_log.isLogEnabled(ILog.Level.DEBUG)) {
                    m_log.log(String.format("Initializing connection via ADF with name '%s'", connectionName), ILog.Level.DEBUG);
                }
                IdcConnection idcConnection = null;
                // When a connectionUrl property is present the connection comes from the MBean
                // manager; otherwise it is looked up by name in the ADF connections context.
                if (idcConfiguration.getConnectionProperties().contains("connectionUrl")) {
                    idcConnection = IdcMBeanManager.getInstance(connectionName).getIdcConnection();
                } else {
                    idcConnection = (IdcConnection)adfContext.getConnectionsContext().lookup(connectionName);
                }
                @SuppressWarnings("unchecked")
                Map<String, String> properties = new HashMap<String, String>(idcConnection.getConfigProperties());
                String idcUrl = properties.get("idcServerURL");
                if (idcUrl != null) {
                    // The URL is shortened through PathHelper and written back under the same key,
                    // so the copy loop stores the trimmed value.
                    idcUrl = PathHelper.removeTrailingSlash(PathHelper.stripLastSegment(idcUrl));
                    properties.put("idcServerURL", idcUrl);
                }
                for (String name : properties.keySet()) {
                    String value = properties.get(name);
                    idcConfiguration.setConnectionProperty(name, value);
                }
            }
        } catch (Throwable exp) {
            if (exp instanceof Error) {
                throw (Error)exp;
            }
            if (exp instanceof RuntimeException) {
                throw (RuntimeException)exp;
            }
            throw new LocalizedRuntimeException(exp);
        }
    }

}
