/*
 * Runs a URL request and publishes the result through VarInvoker as a WcmUrl request attribute.
 * The request gets the site context's URL patterns, a server error is discarded unless propagation
 * is on, and getVarObject wraps the response body with the request location's UrlContext. WcmUrl
 * renders this as a relative path, a context-prefixed path, or, through toString, a path trimmed
 * to start at the application context.
 */
package oracle.stellent.wcm.client.invokers.impl;

import java.io.IOException;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.model.UrlContext;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * Вызов URL-запроса, результат сохраняется в переменной в виде WcmUrl
 */
public class UrlInvoker extends VarInvoker<UrlRequest> {

  /**
   * Read by getVarObject; when true, WcmUrl.getRedirectURL returns the full path instead of the
   * bare response body.
   */
  private boolean m_includeContext = true;

  /**
   * False by default, so a server error is cleared before the base handler, which throws on
   * errors, goes on to build the WcmUrl.
   */
  private boolean m_propagateErrors = false;

  public UrlInvoker(RequestContext requestContext, ClientApplication clientApplication) throws ApplicationException {
    super(requestContext, clientApplication, UrlRequest.class);
  }

  public boolean isIncludeContext() {
    return m_includeContext;
  }

  public void setIncludeContext(boolean includeContext) {
    this.m_includeContext = includeContext;
  }

  public boolean isPropagateErrors() {
    return m_propagateErrors;
  }

  public void setPropagateErrors(boolean propagateErrors) {
    this.m_propagateErrors = propagateErrors;
  }

  /**
   * Получение запроса для сервера
   */
  @Override
  protected UrlRequest createSiteRequest() {
    UrlRequest request = super.createSiteRequest();
    // Параметры для URL
    request.setUrlPatterns(getSiteContext().getUrlPatterns());
    return request;
  }

  @Override
  protected void handleSiteResponse() throws ApplicationException,
                                             IOException {
    // при непроброс ошибки отключить сообщения об ошибках
    if (!isPropagateErrors() && getSiteResponse().hasError()) {
      getSiteResponse().clearError();
    }
    // обработка обычного ответа сервера
    super.handleSiteResponse();
  }

  /**
   * Создание объекта-обертки URL из ответа сервера
   */
  @Override
  public Object getVarObject() throws ApplicationException {
    UrlRequest siteRequest = getSiteRequest();
    // The body is the URL text; the private constructor keeps the UrlContext so toString can trim
    // against its application context.
    return new WcmUrl(getSiteResponse().getBody(), siteRequest.getLocation().getUrlContext(), isIncludeContext());
  }

  /**
   * Обертка результата URL-запроса
   */
  public static class WcmUrl {

    private String m_url = null;

    private String m_contextPath = null;

    private boolean m_includeContext = false;

    private UrlContext m_urlContext = null;

    public WcmUrl(String url, String contextPath, boolean includeContext) {
      // A null body becomes an empty string, so the path methods can call indexOf without a null
      // check.
      m_url = url != null ? url : "";
      m_contextPath = contextPath;
      m_includeContext = includeContext;
    }

    private WcmUrl(String url, UrlContext urlContext, boolean includeContext) {
      this(url, "", includeContext);
      m_urlContext = urlContext;
    }

    public boolean isIncludeContext() {
      return m_includeContext;
    }

    public String getRelPath() {
      return m_url;
    }

    public String getFullPath() {
      if (getRelPath().indexOf("://") != -1) return getRelPath();
      return PathHelper.appendPath(new String[]{m_contextPath, getRelPath()});
    }

    @Override
    public String toString() {
      String url = getRedirectURL();
      if (m_urlContext != null && !WCMCommonUtils.isBlankOrNull(m_urlContext.getApplicationContext())) {
        int index = url.indexOf(m_urlContext.getApplicationContext());
        return index < 0 ? url : url.substring(index);
      }
      return url;
    }

    public String getRedirectURL() {
      return isIncludeContext() ? getFullPath() : getRelPath();
    }
  }
}
