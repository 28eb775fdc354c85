package oracle.stellent.wcm.client.invokers;

import java.io.IOException;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteResponse;

/**
 * Handles the standard WCM client page invoker-specific behavior of processing a page 
 * request, for:
 * <ol>
 * <li>processing html output.</li>
 * <li>processing error responses.</li>
 * <li>processing redirect responses.</li>
 * <li>managing scope of the page request (e.g. as an indepedant page request or forwarded 
 * or included within another page request response.</li>
 * </ol>
 */
public class SiteResponseHandler 
{
  /** 
   * object key used to store a SiteResponse.SiteError on the page request  
   * object list. 
   */
  public static final String WCM_ERROR = "wcmError";
  
  /** the client application log instance */
  private ILog m_log = LogFactory.getLog(getClass());
  /** the invoker instance associated with this response handler */
  private SiteRequestInvoker m_invoker = null;
  /** client application facade */
  private ClientApplication m_clientApplication = null;
  /** if true, errors are thrown as unhandled exceptions, otherwise
      standard error processing is used */
  private boolean m_propagateErrors = false;
  /** if true, view responses are forwarded instead of included */
  private boolean m_forward = false;
  
  /**
   * Constructor
   */
  public SiteResponseHandler(SiteRequestInvoker invoker, 
    ClientApplication clientApplication)
  {
    m_invoker = invoker;
    m_clientApplication = clientApplication;
  }
  
  /** 
   * set the forward status.
   * 
   * @param forward
   */
  public void setForward(boolean forward)
  {
    m_forward = forward;
  }
  
  /**
   * set if site response errors are treated as unhandled throwns.
   *
   * @param propagateErrors if true, propagates.
   */
  public void setPropogateErrors(boolean propagateErrors)
  {
    m_propagateErrors = propagateErrors;
  }
  
  /**
   * get the page request invoker
   */
  protected SiteRequestInvoker getSiteRequestInvoker()
  {
    return m_invoker;
  }
  
  /**
   * handle page response
   */
  public void handleSiteResponse()  throws ApplicationException, IOException
  {
    SiteResponse siteResponse = getSiteRequestInvoker().getSiteResponse();
    
    // With propagation off, which is the default, an error is rendered as the default error
    // response instead of thrown.
    if (siteResponse.hasError()) 
    {
      if (m_propagateErrors)
      {      
        // The message names the request's site ID, and the cause's error type is carried into the
        // exception.
        LocaleMessage msg = WCMMessages.javaee_error_site_general(getSiteRequestInvoker().getSiteRequest().getLocation().getSiteID());
        
        SiteRequestException cause = getSiteRequestInvoker().getSiteResponse().getError().getCause();
        
        throw new ApplicationException(msg, cause.getErrorType(), cause);              
      }
      else
      {        
        // Create the error response
        SiteResponse errorResponse = createErrorResponse(siteResponse);

        // handle the general error page response
        handleSiteResponse(errorResponse);

        //  Check if the warning flag is not set
        if (!siteResponse.getError().isWarning())
        {
          // A real error stops here, so only the error output is written; a warning falls through
          // and the page output follows the error output.
          return;
        }
        // If the warning flag is set, clear the error and continue to standard processing
        siteResponse.clearError();
      }
    }
    
    // handle standard page response
    handleSiteResponse(siteResponse);
  }

  /**
   * handle site response
   */
  protected void handleSiteResponse(SiteResponse siteResponse)  
    throws ApplicationException, IOException
  {
    // write out the body prefix
    if (!WCMCommonUtils.isBlankOrNull(siteResponse.getBodyPrefix()))
    {
      // The prefix is written for every response type, before the body.
      writeString(siteResponse.getBodyPrefix());
    }
    
    // process the site response type
    switch (siteResponse.getResponseType()) 
    {
      case REDIRECT:
        String url = siteResponse.getBody();
        getSiteRequestInvoker().getRequestContext().sendRedirect(url);
        // A redirect returns at once, so its body is never written and the postfix is skipped.
        return;
      case VIEW:      
        // A VIEW with a null body renders nothing, though the prefix and postfix are still
        // written.
        if (siteResponse.getResponseType() == SiteResponse.ResponseType.VIEW &&
          siteResponse.getBody() != null) 
        {        
          evaluateScript(siteResponse); 
        }
        break;      
      case TEXT:
        writeString(siteResponse.getBody());
        break;
      // Other response types write only the prefix and postfix.
      default:
        break;
    }
    
    // write out the body postfix
    if (!WCMCommonUtils.isBlankOrNull(siteResponse.getBodyPostfix()))
    {
      writeString(siteResponse.getBodyPostfix());
    }
  }
  
  /**
   * create an error response.
   *
   * @param siteResponse the site response with the error
   */
  protected SiteResponse createErrorResponse(SiteResponse siteResponse)
  {
    SiteResponse errorResponse = new SiteResponse();
    SiteResponse.SiteError siteError = siteResponse.getError();
    errorResponse.setError(siteError);

    // The error body is taken from the render.defaultTagError system property.
    errorResponse.setBody(m_clientApplication.getConfiguration().getSystemConfig().
        getProperty("render.defaultTagError"));

    // Stored under WCM_ERROR among the response objects, which evaluateScript hands to the
    // template.
    errorResponse.getObjects().put(WCM_ERROR, siteError);

    // Every handled error is logged here once at WARN, with its cause.
    m_log.log(siteError.getMessage(), siteError.getCause(), ILog.Level.WARN);

    return errorResponse;
  }

  /**
   * write text to the request context writer.
   */
  private void writeString(String text) throws IOException
  {    
    getSiteRequestInvoker().getRequestContext().getWriter().write(text); 
  }
    
  /**
   * evaluate script via request forwarding, or include
   */
  protected void evaluateScript(SiteResponse siteResponse) 
    throws IOException, ApplicationException
  {
    // The body is a template name, turned into a path by the template path resolver.
    String path = m_clientApplication.getTemplatePathResolver().
      getTemplatePath(getSiteRequestInvoker().getRequestContext(), siteResponse.getBody());

    // Forwarding hands over the response, while including writes into the current output; include
    // is the default.
    if (m_forward)
    {
      getSiteRequestInvoker().getRequestContext().forward(path, 
          siteResponse.getObjects());
    }
    else
    {
      getSiteRequestInvoker().getRequestContext().include(path, 
          siteResponse.getObjects());
    }
  }
}
