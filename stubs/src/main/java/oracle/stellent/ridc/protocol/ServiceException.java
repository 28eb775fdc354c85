// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.protocol;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;

/**
 * The server answered with an error binder (a negative StatusCode).
 */
public class ServiceException extends IdcClientException {

    /** the error reply */
    private transient DataBinder m_binder = null;

    /**
     * Constructor
     *
     * @param message the reply's StatusMessage
     * @param binder the error reply
     */
    public ServiceException(String message, DataBinder binder) {
        super(message);
        m_binder = binder;
    }

    /**
     * Get the error reply.
     *
     * @return DataBinder with StatusCode and StatusMessage
     */
    public DataBinder getBinder() {
        return m_binder;
    }
}
