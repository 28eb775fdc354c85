package oracle.stellent.wcm.client.script;

import java.io.IOException;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.RequestContextHelper;
import oracle.stellent.wcm.common.http.HttpUtils;

/**
 * A context for processing requests.
 */
public class ScriptableRequestContext extends RequestContext {

    private ScriptableClientApplication m_clientApplication = null;

    private String m_contextPath = null;
    private String m_requestPath = null;
    private Map<String, String> m_parameters = null;
    private Map<String, Object> m_attributes = new HashMap<String, Object>();
    private Writer m_writer = null;
    private Principal m_principal = null;

    /**
     * Constructs a RequestContext.
     *
     * @param clientApplication for which the request is made
     * @param contextPath  Application context path
     * @param uri the URI of the request, can contain parameters
     * @param principal the Principal for the current user
     * @param writer   A Writer object to be used to write the request result.
     */
    public ScriptableRequestContext(ScriptableClientApplication clientApplication, String contextPath, String uri, 
                             Principal principal, Writer writer) throws URISyntaxException {
        m_clientApplication = clientApplication;
        
        m_contextPath = contextPath;
        // A malformed uri throws URISyntaxException. Only the decoded path and the query are kept,
        // and any fragment is dropped.
        URI requestUri = new URI(uri);
        m_requestPath = requestUri.getPath();
        m_parameters = HttpUtils.createParametersFromQuery(requestUri.getQuery());
        m_writer = writer;
        m_principal = principal;
    }

    /**
     * Constructs a RequestContext.
     *
     * @param parent   A parent RequestContext from which to inherit the application, context path,
     *                 principal and attributes.
     * @param uri      The URI of the request, can contain parameters.
     * @param writer   A Writer object that should be used to write the request result.
     * @throws java.net.URISyntaxException
     */
    public ScriptableRequestContext(ScriptableRequestContext parent, String uri, Writer writer)
            throws URISyntaxException {
        this(parent.m_clientApplication, parent.m_contextPath, uri, parent.m_principal, writer);
        // The attribute map is shared, not copied, so attributes set in a child context are
        // visible to the parent and its other children.
        m_attributes = parent.m_attributes;
        // As a servlet container does on a forward, the first child records the original request
        // path, so that RequestContextHelper.getOriginalRequestPath gives the page, not the template.
        if (m_attributes.get(RequestContextHelper.JAVAX_FORWARD_REQUEST_URI) == null) {
            m_attributes.put(RequestContextHelper.JAVAX_FORWARD_REQUEST_URI, parent.m_requestPath);
            m_attributes.put(RequestContextHelper.JAVAX_FORWARD_SERVLET_PATH, parent.m_requestPath);
        }
    }

    public ScriptableClientApplication getClientApplication() {
        return m_clientApplication;
    }

    @Override
    public Writer getWriter() throws IOException {
        return m_writer;
    }

    @Override
    public void setAttribute(String name, Object value) {
        // A null value removes the entry, so getAttribute cannot tell an unset attribute from a
        // null one.
        if (value == null)
            m_attributes.remove(name);
        else
            m_attributes.put(name, value);
    }

    @Override
    public Object getAttribute(String name) {
        return m_attributes.get(name);
    }

    @Override
    public Set<String> getAttributeNames() {
        // This is the live key set of the map, so it changes as attributes are set or removed.
        return m_attributes.keySet();
    }

    @Override
    public Map<String, String> getParameters() {
        return m_parameters;
    }

    @Override
    public String getContextPath() {
        return m_contextPath;
    }

    @Override
    public String getRequestPath() {
        return m_requestPath;
    }

    @Override
    public Principal getUserPrincipal() {
        return m_principal;
    }

    /**
     * There is no HTTP response here, so redirects and headers are discarded.
     */
    @Override
    public void sendRedirect(String path) throws IOException {
        // Do nothing
    }

    @Override
    public void setHeader(String name, String value) {
        // Do nothing
    }

    @Override
    protected void processImpl(String path, boolean forward) throws Exception {
        try {
            // The child context shares this writer and the attribute map. The forward flag is not
            // read, so forwarding and including run the same way.
            ScriptableRequestContext rc = new ScriptableRequestContext(this, path, getWriter());
            ScriptTemplate template = getClientApplication().getScriptFactory().createTemplate(rc, path);
            template.executeScript();
        } finally {
            // The flush is in finally so output written before a failure still reaches the writer.
            getWriter().flush();
        }
    }
}
