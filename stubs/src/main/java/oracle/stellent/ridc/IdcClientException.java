// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc;

/**
 * Checked exception for any failure of a content server call.
 */
public class IdcClientException extends Exception {

    /** Constructor */
    public IdcClientException(String message) {
        super(message);
    }

    /** Constructor */
    public IdcClientException(Throwable cause) {
        super(cause);
    }

    /** Constructor */
    public IdcClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
