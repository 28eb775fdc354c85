// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration of an {@link IdcClient}: its connection string and the connection properties
 * given to it.
 */
public class IdcClientConfig {

    /** connection string the client was created with */
    private String m_connectionString = null;

    /** connection properties */
    private Map<String, String> m_properties = new HashMap<String, String>();

    /** Constructor */
    IdcClientConfig(String connectionString) {
        m_connectionString = connectionString;
    }

    /**
     * Set a connection property.
     *
     * @param name property name
     * @param value value, may be null
     */
    public synchronized void setProperty(String name, String value) {
        m_properties.put(name, value);
    }

    /**
     * Get the connection string.
     *
     * @return connection url
     */
    public String getConnectionString() {
        return m_connectionString;
    }
}
