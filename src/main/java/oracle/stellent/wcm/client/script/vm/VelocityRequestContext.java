/*
 * Adapts a RequestContext to Velocity's Context interface. Context lookups and stores become
 * attribute reads and writes on the wrapped context, and every RequestContext method is forwarded
 * to it. As a result, values placed in a template context, such as the defaults
 * VelocityScriptProvider adds, show up as request attributes, and request attributes can be read
 * from the template.
 */
package oracle.stellent.wcm.client.script.vm;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Map;
import java.util.Set;

import oracle.stellent.wcm.client.RequestContext;

import org.apache.velocity.context.Context;

/**
 * <code>VelocityRequestContext</code> exposes a request context as a velocity context.
 */
public class VelocityRequestContext extends RequestContext implements Context
{
  /**
   * Delegate request context.
   */
  private RequestContext m_requestContext = null;

  public VelocityRequestContext(RequestContext requestContext)
  {
    m_requestContext = requestContext;
  }

  public RequestContext getWrappedContext()
  {
    return m_requestContext;
  }

  /*
   * Context Methods
   */

  public Object put(String key, Object value)
  {
    // Null keys are ignored and nothing is stored.
    if (key == null)
    {
      return null;
    }

    // The previous value is read before the write so it can be returned, as the Context contract
    // expects.
    Object old = getAttribute(key);
    setAttribute(key, value);
    return old;
  }

  public Object get(String key)
  {
    return getAttribute(key);
  }

  public boolean containsKey(Object key)
  {
    // An attribute set to null counts as absent, so after put(key, null) containsKey returns
    // false.
    return key != null &&
           getAttribute(key.toString()) != null;
  }

  public Object[] getKeys()
  {
    // Collection.toArray returns a new array, so later attribute changes don't show in it.
    return getAttributeNames().toArray();
  }

  public Object remove(Object key)
  {
    if (key == null)
    {
      return null;
    }

    Object old = getAttribute(key.toString());
    // Removal is done by setting the attribute to null; the old value is returned, or null when
    // the key is null.
    setAttribute(key.toString(), null);
    return old;
  }

  /*
   * Implementation.
   */

  @Override
  public void setAttribute(String name, Object value)
  {
    m_requestContext.setAttribute(name, value);
  }

  @Override
  public Object getAttribute(String name)
  {
    return m_requestContext.getAttribute(name);
  }

  @Override
  public Map<String, String> getParameters()
  {
    return m_requestContext.getParameters();
  }

  @Override
  public String getContextPath()
  {
    return m_requestContext.getContextPath();
  }

  @Override
  public String getRequestPath()
  {
    return m_requestContext.getRequestPath();
  }

  @Override
  public Principal getUserPrincipal()
  {
    return m_requestContext.getUserPrincipal();
  }

  @Override
  public void sendRedirect(String path) throws IOException
  {
    m_requestContext.sendRedirect(path);
  }

  @Override
  public void setHeader(String name, String value)
  {
    m_requestContext.setHeader(name, value);
  }

  @Override
  public Writer getWriter() throws IOException
  {
    return m_requestContext.getWriter();
  }

  @Override
  public Set<String> getAttributeNames()
  {
    return m_requestContext.getAttributeNames();
  }

  @Override
  protected void processImpl(String path, boolean forward) throws Exception
  {
    // HACK: RequestContext.processImpl is protected; invoking the base method dispatches to the wrapped context's own
    Method executePathMethod = RequestContext.class.getDeclaredMethod("processImpl", String.class, boolean.class);
    // This is required because the protected method is called through reflection on another
    // instance, not on this one.
    executePathMethod.setAccessible(true);
    // Exceptions thrown by the wrapped implementation arrive wrapped in InvocationTargetException
    // and propagate, since this method throws Exception.
    executePathMethod.invoke(m_requestContext, path, forward);
  }
}
