/*
 * Gives templates calls that run site requests, through the wcmRequestInvoker context variable.
 * Each invoke method asks the application's site request processor for an invoker keyed by a
 * request class and casts it to the matching invoker type. It then fills the invoker's site
 * request from the arguments and runs invokeSiteRequest. include works differently: it resolves a
 * template name and includes that template through the request context. Each instance is tied to
 * the application and request context given to its constructor, and every call uses them.
 */
package oracle.stellent.wcm.client.script.vm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.invokers.SiteResponseHandler;
import oracle.stellent.wcm.client.invokers.impl.ContributorJSInvoker;
import oracle.stellent.wcm.client.invokers.impl.DataFileInvoker;
import oracle.stellent.wcm.client.invokers.impl.DynamicListInvoker;
import oracle.stellent.wcm.client.invokers.impl.IdcServiceInvoker;
import oracle.stellent.wcm.client.invokers.impl.PlaceholderInvoker;
import oracle.stellent.wcm.client.invokers.impl.UrlInvoker;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.server.request.contributor.ContributorJSRequest;
import oracle.stellent.wcm.server.request.dataFile.DataFileRequest;
import oracle.stellent.wcm.server.request.dynamicList.DynamicListRequest;
import oracle.stellent.wcm.server.request.idcService.IdcServiceRequest;
import oracle.stellent.wcm.server.request.placeholder.PlaceholderRequest;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * <code>VelocityTagLibrary</code> is a helper class for velocity templates
 * which deal with various request invokers.
 */
@SuppressWarnings("unchecked")
public class VelocityTagLibrary
{
  private ClientApplication wcmApplication = null;
  private RequestContext requestContext = null;

  /**
   * In createDefaultContext the request context passed here is the template's own
   * VelocityRequestContext.
   */
  public VelocityTagLibrary(ClientApplication wcmApplication, RequestContext requestContext)
  {
    this.wcmApplication = wcmApplication;
    this.requestContext = requestContext;
  }

  /**
   * Include template
   * @param name
   * @param params template parameters
   *
   * @throws oracle.stellent.wcm.client.ApplicationException
   * @throws java.io.IOException
   */
  public void include(String name, Map<String, Object> params) throws ApplicationException, IOException
  {
    // The template path resolver maps the name to a path for this request.
    String template = wcmApplication.getTemplatePathResolver().getTemplatePath(requestContext, name);
    Map<String, Object> context = new HashMap<String, Object>(1);
    // The caller's map is nested under one key, so the included template reads its values through
    // params rather than as top-level variables.
    context.put("params", params);
    requestContext.include(template, context);
  }

  /**
   * @param service
   * @param var
   * @param params
   *
   * @throws ApplicationException
   * @throws IOException
   */
  public void invokeService(String service, String var, Map<String, String> params) throws ApplicationException, IOException
  {
    IdcServiceInvoker serviceInvoker = (IdcServiceInvoker) wcmApplication.getSiteRequestProcessor().createInvoker(IdcServiceRequest.class, requestContext);
    serviceInvoker.setVarName(var);
    serviceInvoker.getSiteRequest().setService(service);
    // A null params map means the service is called with no extra parameters; entries whose value
    // is null are skipped.
    if (params != null)
    {
      for (String key : params.keySet())
      {
        String value = params.get(key);
        if (value != null)
        {
          serviceInvoker.getSiteRequest().addParameter(key, value);
        }
      }
    }
    serviceInvoker.invokeSiteRequest();
  }

  /**
   * @param name
   *
   * @throws ApplicationException
   * @throws IOException
   */
  public void invokeDataFile(String name) throws ApplicationException, IOException
  {
    DataFileInvoker invoker = (DataFileInvoker) wcmApplication.getSiteRequestProcessor().createInvoker(DataFileRequest.class, requestContext);
    // The name only sets the variable name; no other field of the data file request is set here.
    invoker.setVarName(name);
    invoker.invokeSiteRequest();
  }

  /**
   * @param params
   *
   * @throws ApplicationException
   * @throws IOException
   */
  public void invokeUrl(Map<String, String> params) throws ApplicationException, IOException
  {
    // params must not be null; each key that is absent yields null for its field.
    String var = params.get("var");
    UrlRequest.UrlType type = UrlRequest.UrlType.fromName(params.get("type"));
    String url = params.get("url");
    String siteID = params.get("siteID");
    // Include context stays on unless the value is exactly "false"; a missing value or "FALSE"
    // both leave it true.
    boolean includeContext = !"false".equals(params.get("includeContext"));

    UrlInvoker urlInvoker = (UrlInvoker) wcmApplication.getSiteRequestProcessor().createInvoker(UrlRequest.class, requestContext);
    urlInvoker.setVarName(var);
    urlInvoker.setIncludeContext(includeContext);
    urlInvoker.getSiteRequest().setUrl(url);
    urlInvoker.getSiteRequest().setType(type);
    urlInvoker.getSiteRequest().setTargetSiteID(siteID);
    urlInvoker.invokeSiteRequest();
  }

  /**
   * @param rule
   *
   * @throws ApplicationException
   * @throws IOException
   */
  public void invokeDynamicConversion(String rule) throws ApplicationException, IOException
  {
    // Uses the same data file request type as invokeDataFile, but sets a conversion rule and no
    // variable name.
    DataFileInvoker invoker = (DataFileInvoker) wcmApplication.getSiteRequestProcessor().createInvoker(DataFileRequest.class, requestContext);
    invoker.getSiteRequest().setRule(rule);
    invoker.invokeSiteRequest();
  }

  /**
   * @param params
   */
  public void invokeDynamicList(Map<String, String> params) throws ApplicationException, IOException
  {
    String var = params.get("var");
    String element = params.get("element");

    DynamicListInvoker invoker = (DynamicListInvoker) wcmApplication.getSiteRequestProcessor().createInvoker(DynamicListRequest.class, requestContext);
    invoker.setVarName(var);
    invoker.getSiteRequest().setElementName(element);
    invoker.invokeSiteRequest();
  }

  /**
   * Allows the use of the <wcm:placeholder> JSP tag within a velocity template.
   * See invokePlaceholder(Map<String, String> params) below for further information.
   *
   * @param name
   *
   * @throws ApplicationException
   * @throws IOException
   */
  public void invokePlaceholder(String name) throws ApplicationException, IOException
  {
    Map<String, String> params = new HashMap<String, String>(1);
    params.put("name", name);
    // Every other option is absent, so inlineRefresh ends up false and no data file is set.
    invokePlaceholder(params);
  }

  /**
   * Allows the use of the <wcm:placeholder> JSP tag within a velocity template.
   *
   * @param params
   *
   * @throws ApplicationException
   * @throws IOException
   */
  public void invokePlaceholder(Map<String, String> params) throws ApplicationException, IOException
  {
    PlaceholderInvoker invoker = (PlaceholderInvoker) wcmApplication.getSiteRequestProcessor().createInvoker(PlaceholderRequest.class, requestContext);
    invoker.getSiteRequest().setName(params.get("name"));
    if (params.get("dataFile") != null)  // If no data file was passed use the data file setup by a earlier calling template.
    {
      invoker.getSiteRequest().setDataFile(params.get("dataFile"));
    }
    // Missing keys pass null to these setters.
    invoker.getSiteRequest().setPlaceholderContentID(params.get("definition"));
    invoker.getSiteRequest().setActions(params.get("actions"));
    invoker.getSiteRequest().setRegionDefinition(params.get("regionDefinition"));
    invoker.getSiteRequest().setTemplate(params.get("template"));
    // parseBoolean returns true only for "true" in any letter case; null or any other text gives
    // false.
    invoker.getSiteRequest().setInlineRefresh(Boolean.parseBoolean(params.get("inlineRefresh")));
    invoker.getSiteRequest().setWidth(params.get("width"));
    invoker.getSiteRequest().setHeight(params.get("height"));
    final Object body = params.get("bodyContent");
    // Inline body handling applies only when bodyContent is given and no template was named, that
    // is, the template is null or blank.
    if (body != null &&  WCMCommonUtils.isBlankOrNull(invoker.getSiteRequest().getTemplate()))
    {
      // This is a marker template; the handler below checks for a response body equal to the same
      // marker.
      invoker.getSiteRequest().setTemplate("//inline");
      invoker.setSiteResponseHandler(new SiteResponseHandler(invoker, wcmApplication)
      {
        @Override
        public void handleSiteResponse() throws ApplicationException, IOException
        {
          // When the request succeeded and the server returned the marker, the tag's body text is
          // written to the request writer in place of the response.
          if (!getSiteRequestInvoker().getSiteResponse().hasError() &&
               getSiteRequestInvoker().getSiteResponse().getBody().equals("//inline"))
          {
            VelocityTagLibrary.this.requestContext.getWriter().write(body.toString());
            return;
          }
          // Error responses and any other body fall back to the default response handling.
          super.handleSiteResponse();
        }
      });
    }
    invoker.invokeSiteRequest();
  }

  /**
   * @throws ApplicationException
   * @throws IOException
   */
  public void invokeContributorJS() throws ApplicationException, IOException
  {
    ContributorJSInvoker invoker = (ContributorJSInvoker) wcmApplication.getSiteRequestProcessor().createInvoker(ContributorJSRequest.class, requestContext);
    // No options are set, so the request runs exactly as the invoker creates it.
    invoker.invokeSiteRequest();
  }
}
