// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.convenience.adf.mbeans;

import java.util.Map;

/**
 * A named connection registered in the application server: its connection properties.
 */
public class IdcConnection {

    /** connection properties */
    private Map m_configProperties = null;

    /** Constructor */
    public IdcConnection(Map configProperties) {
        m_configProperties = configProperties;
    }

    /**
     * Get the connection properties (connectionUrl, idcServerURL, ...).
     *
     * @return properties, name to value
     */
    public Map getConfigProperties() {
        return m_configProperties;
    }
}
