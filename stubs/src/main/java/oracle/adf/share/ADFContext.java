// Replacement for the outside application-server context library, written from this project's callers.
package oracle.adf.share;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Context of the application server the code runs in. Outside such a container there is none.
 */
public class ADFContext {

    /** Constructor */
    private ADFContext() {
    }

    /**
     * Get the current context.
     *
     * @return null: no application-server container is present
     */
    public static ADFContext getCurrent() {
        return null;
    }

    /**
     * Get the naming context holding the named connections.
     *
     * @return Context
     * @throws NamingException no naming context
     */
    public Context getConnectionsContext() throws NamingException {
        return new InitialContext();
    }
}
