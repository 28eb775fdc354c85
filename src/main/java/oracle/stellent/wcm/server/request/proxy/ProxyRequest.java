package oracle.stellent.wcm.server.request.proxy;

import oracle.stellent.ridc.IdcContext;
import oracle.stellent.wcm.server.request.idcService.IdcServiceRequest;

/**
 * Carries the URL, HTTP prefix and proxy path, all null until set. ProxyLogic uses a non-null URL
 * to pick SSXA_GET_DYNAMIC_URL, and copies prefix and path into the binder.
 */
public class ProxyRequest extends IdcServiceRequest
{
    private String m_url = null;
    private String m_httpPrefix = null;
    private String m_idcProxyPath = null;

    public ProxyRequest()
    {
        super();
    }


    /**
     * Construct a ProxyRequest with the given idcContext
     *
     * @param idcContext  to use when dispatching this request
     */
    public ProxyRequest(IdcContext idcContext)
    {
        super();
        // The context is applied after the base constructor has run.
        setIdcContext(idcContext);
    }


    /**
     * Set the url to create an IDC request from
     *
     * @param url   to use
     */
    public void setUrl(String url)
    {
        // With a null URL, ProxyLogic leaves IdcService and fileUrl untouched.
        m_url = url;
    }


    /**
     * Return the URL to create an IdcRequest from
     * @return url
     */
    public String getUrl()
    {
        return m_url;
    }

    /**
     * Set the HTTP prefix for this URL
     *
     * @param httpPrefix  to set
     */
    public void setHttpPrefix(String httpPrefix)
    {
        m_httpPrefix = httpPrefix;
    }

    /**
     * Get the HTTP prefix
     *
     * @return the HTTP prefix
     */
    public String getHttpPrefix()
    {
        return m_httpPrefix;
    }


    /**
     * Set the idcProxyPath
     *
     * @param proxyPath  the path this application is mapped to
     */
    public void setIdcProxyPath(String proxyPath)
    {
        m_idcProxyPath = proxyPath;
    }


    /**
     * Get the idcProxyPath
     *
     * @return the proxyPath
     */
    public String getIdcProxyPath()
    {
        return m_idcProxyPath;
    }
}
