// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.protocol;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataFactory;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;

/**
 * A server reply: its headers and its body, which is either a binder in HDA text or a stream.
 */
public class ServiceResponse {

    /**
     * Kind of reply body.
     */
    public enum ResponseType { BINDER, STREAM }

    /** factory for the parsed binder */
    private DataFactory m_factory = null;

    /** body encoding */
    private String m_encoding = null;

    /** headers, case-insensitive */
    private Map<String, String> m_headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    /** body, until it is read */
    private InputStream m_body = null;

    /** body bytes, once read */
    private byte[] m_bytes = null;

    /** body type */
    private ResponseType m_type = null;

    /** parsed binder */
    private DataBinder m_binder = null;

    /**
     * Constructor
     *
     * @param factory factory for the parsed binder
     * @param encoding body encoding
     * @param headers reply headers
     * @param body reply body
     * @param type body type
     */
    public ServiceResponse(DataFactory factory, String encoding, Map<String, String> headers,
                           InputStream body, ResponseType type) {
        m_factory = factory;
        m_encoding = encoding;
        m_headers.putAll(headers);
        m_body = body;
        m_type = type;
    }

    /**
     * Get the body type.
     *
     * @return ResponseType
     */
    public ResponseType getResponseType() {
        return m_type;
    }

    /**
     * Get a header.
     *
     * @param name header name, any case
     * @return value, null when absent
     */
    public String getHeader(String name) {
        return m_headers.get(name);
    }

    /**
     * Get the raw body, also for binder replies. The caller closes it.
     *
     * @return body stream
     */
    public InputStream getResponseStream() {
        return (m_bytes != null) ? new ByteArrayInputStream(m_bytes) : m_body;
    }

    /**
     * Get the body as a binder, throwing if it reports an error.
     *
     * @return DataBinder
     * @throws IdcClientException ServiceException for an error reply; the body is not a binder
     */
    public DataBinder getResponseAsBinder() throws IdcClientException {
        return getResponseAsBinder(true);
    }

    /**
     * Get the body as a binder. The body is read, closed and parsed once.
     *
     * @param checkError whether a negative StatusCode throws a ServiceException
     * @return DataBinder
     * @throws IdcClientException ServiceException for an error reply; the body is not a binder
     */
    public DataBinder getResponseAsBinder(boolean checkError) throws IdcClientException {
        if (m_binder == null) {
            if (m_type != ResponseType.BINDER) {
                throw new IdcClientException("Reply is not a binder: " + getHeader("Content-Type"));
            }
            try {
                try {
                    m_bytes = m_body.readAllBytes();
                } finally {
                    m_body.close();
                }
                m_binder = new HdaBinderSerializer(m_encoding, m_factory).parseBinder(new ByteArrayInputStream(m_bytes));
            } catch (IOException exp) {
                throw new IdcClientException(exp);
            }
        }
        String statusCode = m_binder.getLocal("StatusCode");
        if (checkError && statusCode != null && statusCode.trim().startsWith("-")) {
            throw new ServiceException(m_binder.getLocal("StatusMessage"), m_binder);
        }
        return m_binder;
    }
}
