/*
 * Base for invokers that turn a site response into one object and store it in the request context.
 * Subclasses supply getVarObject. handleSiteResponse first turns a server error into an
 * ApplicationException, so getVarObject only runs on an error-free response.
 */
package oracle.stellent.wcm.client.invokers.impl;

import java.io.IOException;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.invokers.SiteRequestInvoker;
import oracle.stellent.wcm.server.request.SiteRequest;

/**
 * Абстрактный вызов запроса, результат которого сохраняется
 * в атрибуте запроса с именем var (по умолчанию "object")
 */
public abstract class VarInvoker<T extends SiteRequest> extends SiteRequestInvoker<T> {

  /**
   * Attribute name for the result; null means the default name object.
   */
  private String m_varName = null;

  public VarInvoker(RequestContext requestContext,
                    ClientApplication clientApplication,
                    Class<T> type) throws ApplicationException {
    super(requestContext, clientApplication, type);
  }

  public void setVarName(String varName) {
    this.m_varName = varName;
  }

  public String getVarName() {
    return m_varName;
  }

  public abstract Object getVarObject() throws ApplicationException ;

  @Override
  protected void handleSiteResponse() throws ApplicationException,
                                             IOException {
    if (getSiteResponse().hasError()) {
      throw new ApplicationException(getSiteResponse().getError().getLocaleMessage(),
                                     getSiteResponse().getError().getCause());
    }

    Object object = getVarObject();
    // A null result stores nothing, leaving any earlier attribute under that name as it was.
    if (object != null) {
      String var = getVarName();
      if (var == null) var = "object";
      getRequestContext().setAttribute(var, object);
    }
  }
}
