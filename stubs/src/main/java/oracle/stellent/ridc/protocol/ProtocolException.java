// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.protocol;

import oracle.stellent.ridc.IdcClientException;

/**
 * The server could not be reached or its reply could not be read.
 */
public class ProtocolException extends IdcClientException {

    /** Constructor */
    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
