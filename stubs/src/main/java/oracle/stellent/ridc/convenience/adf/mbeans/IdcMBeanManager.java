// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.convenience.adf.mbeans;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Finds a connection by name; the connection is an {@link IdcConnection} bound under that name
 * in the application server's naming context.
 */
public class IdcMBeanManager {

    /** connection name */
    private String m_connectionName = null;

    /** Constructor */
    private IdcMBeanManager(String connectionName) {
        m_connectionName = connectionName;
    }

    /**
     * Get the manager of a connection.
     *
     * @param connectionName connection name
     * @return IdcMBeanManager
     */
    public static IdcMBeanManager getInstance(String connectionName) {
        return new IdcMBeanManager(connectionName);
    }

    /**
     * Look the connection up.
     *
     * @return IdcConnection
     * @throws NamingException no such connection
     */
    public IdcConnection getIdcConnection() throws NamingException {
        return (IdcConnection)new InitialContext().lookup(m_connectionName);
    }
}
