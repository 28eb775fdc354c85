package oracle.stellent.wcm.client.invokers;

import java.io.IOException;
import java.lang.reflect.Constructor;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.model.SiteContext;
import oracle.stellent.wcm.client.script.ScriptException;
import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteResponse;

/**
 * Invoker class responsible for executing a site request. Invokers are
 * specialized around the provided site request.
 */
public class SiteRequestInvoker<R extends SiteRequest> 
{

  /** request context for this invoker. */
  private RequestContext m_requestContext = null;
  /** client application associated with this invoker. */
  private ClientApplication m_clientApplication = null;
  /** the site request class. */
  private Class<R> m_siteRequestClass = null;
  /** the site request for this invoker. */
  private R m_siteRequest = null;
  /** the site response of this invoker. */
  private SiteResponse m_siteResponse = null;
  /** the response handler object */
  private SiteResponseHandler m_responseHandler = null;
  /** if true, site response errors are processed as explicit ApplicationExceptions. */
  private boolean m_propagateResponseErrors = true;

  /**
   * Constructor
   *
   * @param clientApplication client application facade
   * @param siteRequestClass the site request class
   * @param requestContext the request context
   */
  public SiteRequestInvoker(RequestContext requestContext, 
    ClientApplication clientApplication, Class<R> siteRequestClass)
    throws ApplicationException
  {
    m_requestContext = requestContext;
    m_clientApplication = clientApplication;
    m_siteRequestClass = siteRequestClass;
  }

  /**
   * get the response handler
   */
  public SiteResponseHandler getSiteResponseHandler()
  {
    // Created on first use, so a handler set through setSiteResponseHandler beforehand replaces
    // the default one.
    if (m_responseHandler == null)
    {
      // Allocate
      m_responseHandler = new SiteResponseHandler(this, getClientApplication());
    }

    return m_responseHandler;
  }

  /**
   * set the site response handler
   */
  public void setSiteResponseHandler(SiteResponseHandler responseHandler)
  {
    m_responseHandler = responseHandler;
  }

  /**
   * get the request context
   *
   * @return the request context
   */
  public RequestContext getRequestContext()
  {
    return m_requestContext;
  }

  /**
   * get the client application
   *
   * @return the client application
   */
  public ClientApplication getClientApplication()
  {
    return m_clientApplication;
  }

  /**
   * get the site context
   *
   * @return the site context
   */
  public SiteContext getSiteContext()
  {
    SiteContext siteContext = getRequestContext().getSiteContext();

    // Built only when the request context has none, then stored back so later calls reuse the same
    // context.
    if (siteContext == null)
    {
      siteContext = getClientApplication().getSiteContextBuilder().
        createSiteContext(getRequestContext(), false);

      getRequestContext().setSiteContext(siteContext);
    }

    return siteContext;
  }

  /**
   * get the site request
   *
   * @return the site request
   */
  public R getSiteRequest()
  {
    // Created once and reused, so every call on this invoker sees the same request object.
    if (m_siteRequest == null)
    {
      m_siteRequest = createSiteRequest();
    }

    return m_siteRequest;
  }

  /**
   * get the site response
   *
   * @return the site response
   */
  public SiteResponse getSiteResponse()
  {
    return m_siteResponse;
  }

  /**
   * set response errors must be processed as explicit ApplicationExceptions.
   *
   * @param propagateResponseErrors
   */
  public void setPropagateResponseErrors(boolean propagateResponseErrors) 
  {
    m_propagateResponseErrors = propagateResponseErrors;
  }

  /**
   * execute site request.
   */
  public void invokeSiteRequest() throws ApplicationException, IOException
  {
    // The response is stored before handling because the handler reads it back through
    // getSiteResponse.
    m_siteResponse = getClientApplication().getSiteRequestProcessor()
      .executeSiteRequest(getSiteRequest());    

    try 
    {
      handleSiteResponse();
    }
    catch (ScriptException exp)
    {
      // Recovery is tried only when errors are not propagated and the response did not already
      // carry an error, so an error is never handled twice.
      if (m_propagateResponseErrors || getSiteResponse().hasError())
        throw exp;
        
      // see if exception is a SiteRequestException
      SiteRequestException siteRequestException = getSiteRequestException(exp);
      if (siteRequestException != null)
      {
        // set the site request exception in the site response, then 
        // try to handle the error again.
        getSiteResponse().setError(siteRequestException);
        // A second failure here is not caught again and leaves through the finally block.
        handleSiteResponse();
        return;
      }
      
      throw exp;
    }
    finally
    {
      // Runs on every exit, including rethrown exceptions.
      finishSiteRequest();     
    }
  }
  
  /**
   * get site request exception
   */
  private SiteRequestException getSiteRequestException(Throwable base)
  {
    // Walks the cause chain and returns the outermost SiteRequestException, or null when there is
    // none.
    for (; base != null; base = base.getCause())
    {
      if (base instanceof SiteRequestException)
        return (SiteRequestException)base;
    }
    
    return null;
  }

  /**
   * create the site request.
   */
  protected R createSiteRequest()
  {
    SiteContext siteContext = getSiteContext();
    R siteRequest = null;

    try 
    {
      try 
      {
        // getConstructor finds only a public one-argument SiteLocation constructor; without it the
        // no-argument constructor is used instead.
        Constructor<R> constructor = m_siteRequestClass.getConstructor(
          SiteLocation.class);

        SiteLocation siteLocation = null;

        // make sure the UrlContext is set in site location in order to support
        // UUID type URLs.
        if (siteContext.getUrlContext() != null)      
          siteLocation = new SiteLocation(siteContext.getSiteID(), 
            siteContext.getUrlContext());
        else
          siteLocation = new  SiteLocation(siteContext.getSiteID(), "/");
   
        siteRequest =  constructor.newInstance(siteLocation);
      }
      catch (NoSuchMethodException exp)
      {
        siteRequest = m_siteRequestClass.newInstance();
      }
    }
    catch (Exception exp)
    {
      // Any other reflection failure is rethrown unchecked.
      throw new LocalizedRuntimeException(exp);
    }

    // Populated after construction, whichever constructor was used.
    siteContext.populateSiteRequest(siteRequest);

    // The first request created in a request context gets startRequestThread true and marks the
    // context; every later one gets false.
    if (getRequestContext().getAttribute("wcm.startRequestThread") == null)
    {
      siteRequest.setFlag("startRequestThread", "true");
      getRequestContext().setAttribute("wcm.startRequestThread", "true");
    }
    else
    {
      siteRequest.setFlag("startRequestThread", "false");
    }

    return siteRequest;
  }

  /**
   * finish the site request - called in a finally block
   */
  protected void finishSiteRequest()
  {

  }

  /**
   * handle site response.
   */
  protected void handleSiteResponse() throws ApplicationException, IOException
  {
    getSiteResponseHandler().handleSiteResponse();
  }
}
