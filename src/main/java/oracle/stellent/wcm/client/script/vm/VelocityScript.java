/*
 * Binds one template path to one request. executeScript merges the template named by the content
 * URI through the provider's VelocityEngine into the request's writer. The Velocity context is
 * built lazily from the provider's defaults on first use, and entries from a Map passed to
 * setContext are added on top of it.
 */
package oracle.stellent.wcm.client.script.vm;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.script.ScriptException;
import oracle.stellent.wcm.client.script.ScriptTemplate;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

import org.apache.velocity.context.Context;

public class VelocityScript  implements ScriptTemplate
{
  private VelocityScriptProvider m_velocityProvider = null;

  private Context m_context = null;

  private String m_contentUri = null;

  private RequestContext m_requestContext = null;

  public VelocityScript(VelocityScriptProvider velocityProvider, String contentUri, RequestContext requestContext)
  {
    m_velocityProvider = velocityProvider;
    m_contentUri = contentUri;
    m_requestContext = requestContext;
  }

  public VelocityScriptProvider getVelocityManager()
  {
    return m_velocityProvider;
  }

  public void setContext(Context context)
  {
    m_context = context;
  }

  public Context getContext() throws ApplicationException
  {
    // Because creation is lazy, a Context set with setContext(Context) before this call replaces
    // the defaults entirely.
    if (m_context == null)
    {
      m_context = getVelocityManager().createDefaultContext(m_requestContext);
    }
    return m_context;
  }

  public String getContentUri()
  {
    return m_contentUri;
  }

  public Writer getWriter() throws IOException
  {
    return m_requestContext.getWriter();
  }

  public void setContext(Map<String, Object> context) throws ApplicationException
  {
    for (String key : context.keySet())
    {
      // Entries go into the default context, so a key such as wcmFunctions overwrites the default
      // value of that name.
      getContext().put(key, context.get(key));
    }
  }

  /**
   * Merges the template into the request writer.
   *
   * @throws oracle.stellent.wcm.client.script.ScriptException
   *
   */
  public void executeScript() throws ScriptException, IOException
  {
    try
    {
      // The engine searches its loaders for this name, reads the template as UTF-8 and writes the
      // output straight to the request writer.
      m_velocityProvider.getEngine().mergeTemplate(getContentUri(), "UTF-8", getContext(), getWriter());
    }
    catch (Exception exp)
    {
      // Every failure, including a template that is not found and writer errors, is reported as
      // ScriptException carrying the content URI.
      LocaleMessage msg = WCMMessages.javaee_template_evaluation_error(getContentUri());
      throw new ScriptException(msg, exp, getContentUri());
    }
  }
}
