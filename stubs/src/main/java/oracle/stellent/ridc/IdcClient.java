// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataFactory;
import oracle.stellent.ridc.model.impl.DataFactoryImpl;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;
import oracle.stellent.ridc.protocol.ProtocolException;
import oracle.stellent.ridc.protocol.ServiceResponse;

/**
 * Client of a content server reached over TCP. Every request opens its own connection, sends
 * the header lines "User: name" (when there is a user) and "Content-Length: n", an empty line and
 * the binder as HDA text, then reads the reply header lines, an empty line and the body until
 * the server closes.
 */
public class IdcClient {

    /** encoding of binders on the wire */
    private static final String ENCODING = "UTF-8";

    /** server host */
    private String m_host = null;

    /** server port */
    private int m_port = 0;

    /** configuration */
    private IdcClientConfig m_config = null;

    /** factory for binders and result sets */
    private DataFactory m_dataFactory = new DataFactoryImpl();

    /** Constructor */
    IdcClient(String url, String host, int port) {
        m_config = new IdcClientConfig(url);
        m_host = host;
        m_port = port;
    }

    /**
     * Get the client configuration.
     *
     * @return configuration
     */
    public IdcClientConfig getConfig() {
        return m_config;
    }

    /**
     * Initialize the client after its configuration is set. Nothing is opened here: each
     * request makes its own connection.
     *
     * @throws IdcClientException never
     */
    public void initialize() throws IdcClientException {
    }

    /**
     * Get the factory of binders and result sets.
     *
     * @return DataFactory
     */
    public DataFactory getDataFactory() {
        return m_dataFactory;
    }

    /**
     * Create a new, empty binder.
     *
     * @return DataBinder
     */
    public DataBinder createBinder() {
        return m_dataFactory.createBinder();
    }

    /**
     * Send a request to the server and read its reply. A service error does not throw here; it
     * surfaces from {@link ServiceResponse#getResponseAsBinder()}.
     *
     * @param context identity, null for anonymous
     * @param binder request binder
     * @return ServiceResponse
     * @throws IdcClientException ProtocolException when the server cannot be reached or the reply is broken
     */
    public ServiceResponse sendRequest(IdcContext context, DataBinder binder) throws IdcClientException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            new HdaBinderSerializer(ENCODING, m_dataFactory).serializeBinder(body, binder);
        } catch (IOException exp) {
            throw new IdcClientException(exp);
        }

        try (Socket socket = new Socket(m_host, m_port)) {
            StringBuilder head = new StringBuilder();
            String user = (context == null) ? null : context.getUser();
            if (user != null && user.length() > 0) {
                head.append("User: ").append(user).append('\n');
            }
            head.append("Content-Length: ").append(body.size()).append("\n\n");
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            body.writeTo(out);
            out.flush();

            InputStream in = new BufferedInputStream(socket.getInputStream());
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            String line;
            while ((line = readLine(in)).length() > 0) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    throw new IOException("Malformed reply header: " + line);
                }
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            // the server closes the connection after the body
            byte[] reply = in.readAllBytes();
            String type = headers.get("Content-Type");
            ServiceResponse.ResponseType responseType =
                (type != null && type.toLowerCase().startsWith("text/hda"))
                ? ServiceResponse.ResponseType.BINDER : ServiceResponse.ResponseType.STREAM;
            return new ServiceResponse(m_dataFactory, ENCODING, headers, new ByteArrayInputStream(reply), responseType);
        } catch (IOException exp) {
            throw new ProtocolException("Request to " + m_host + ":" + m_port + " failed", exp);
        }
    }

    /**
     * Read one header line (ASCII, ending in "\n"; a trailing "\r" is dropped).
     *
     * @param in stream
     * @return line without its end
     * @throws IOException the stream ended before the line did
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                throw new EOFException("Connection closed inside the reply headers");
            }
            buf.write(c);
        }
        String line = buf.toString("UTF-8");
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }
}
