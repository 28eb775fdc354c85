// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.common.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that calls back when it is closed.
 */
public class CloseNotifyInputStream extends FilterInputStream {

    /**
     * Callback run when the stream is closed.
     */
    public interface CloseMethod {

        /**
         * Called after the wrapped stream is closed.
         *
         * @throws IOException failure
         */
        void close() throws IOException;
    }

    /** callback */
    private CloseMethod m_onClose = null;

    /**
     * Constructor
     *
     * @param in wrapped stream
     * @param onClose callback run on close
     */
    public CloseNotifyInputStream(InputStream in, CloseMethod onClose) {
        super(in);
        m_onClose = onClose;
    }

    /**
     * Close the wrapped stream, then run the callback even if closing failed.
     */
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            m_onClose.close();
        }
    }
}
