// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.convenience.adf.mbeans;

import oracle.stellent.ridc.IdcClient;

/**
 * Holds the client of a connection.
 */
public class IdcClientAdapter {

    /** the client */
    private IdcClient m_idcClient = null;

    /** Constructor */
    public IdcClientAdapter(IdcClient idcClient) {
        m_idcClient = idcClient;
    }

    /**
     * Get the client, the same instance every time.
     *
     * @return IdcClient
     */
    public IdcClient getIdcClient() {
        return m_idcClient;
    }
}
