package oracle.stellent.wcm.client.script.vm;

import java.util.ArrayList;
import java.util.List;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.script.ScriptMethods;
import oracle.stellent.wcm.client.script.ScriptProvider;
import oracle.stellent.wcm.client.script.ScriptTemplate;
import oracle.stellent.wcm.core.config.SystemConfiguration;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.context.Context;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.apache.velocity.tools.generic.DateTool;
import org.apache.velocity.tools.generic.MathTool;

/**
 * <code>VelocityScriptProvider</code> provides a way to execute velocity
 * templates.
 */
public class VelocityScriptProvider implements ScriptProvider
{
  /**
   * File extension for Velocity templates.
   */
  public static final String EXTENSION = "vm";

  /**
   * Prefix for velocity properties that will be configured via the
   * {@link oracle.stellent.wcm.core.config.SystemConfiguration}.
   */
  public static final String VELOCITY_PROPERTY_PREFIX = "velocity.";

  /**
   * Engine to perform velocity.
   */
  private VelocityEngine m_engine = null;

  /**
   * Client application.
   */
  private ClientApplication m_clientApplication = null;

  /**
   * Additional context providers.
   */
  private List<ContextProvider> m_contextProviders = new ArrayList<ContextProvider>();

  public VelocityScriptProvider(ClientApplication clientApplication) throws Exception
  {
    m_engine = new VelocityEngine();
    m_clientApplication = clientApplication;
    ExtendedProperties properties = getVelocityProperties(clientApplication);
    // Must come before init(): init creates TemplateLoader, whose init reads this attribute.
    m_engine.setApplicationAttribute(ClientApplication.class.getName(), clientApplication);
    m_engine.setExtendedProperties(properties);
    m_engine.init();
  }

  public VelocityEngine getEngine()
  {
    return m_engine;
  }

  public void registerContextProvider(ContextProvider provider)
  {
    // A provider registered twice runs twice; removeContextProvider drops only one occurrence.
    m_contextProviders.add(provider);
  }

  public void removeContextProvider(ContextProvider provider)
  {
    m_contextProviders.remove(provider);
  }

  /**
   * Create a context which includes default WCM Request Invoker...
   *
   * @param requestContext
   * @return the default velocity context with variables representing WCM dynamic
   *         areas:
   *         <ul>
   *         <li><code>wcmRequestInvoker</code> : An instance of VelocityTagLibrary</li>
   *         <li><code>wcmFunctions</code> : An instance of ScriptMethods</li>
   *         </ul>
   */
  public Context createDefaultContext(RequestContext requestContext) throws ApplicationException
  {
    VelocityRequestContext context = new VelocityRequestContext(requestContext);
    // The tag library gets the wrapping context, so its includes and invokers see attributes the
    // template stored.
    context.put("wcmRequestInvoker", new VelocityTagLibrary(m_clientApplication, context));
    context.put("wcmFunctions", new ScriptMethods());

    // Extend default velocity context (if available)
    // The Velocity Tools classes may be missing at runtime, therefore
    // we trap throwable.
    try
    {
      // Catching Throwable also covers NoClassDefFoundError; if only DateTool fails, "math" is
      // still present.
      context.put("math", new MathTool());
      context.put("date", new DateTool());
    }
    catch (Throwable exp)
    {
      // Ignore
    }

    if (m_contextProviders != null)
    {
      // Providers run last, in registration order, and may replace any default entry.
      for (ContextProvider cp : m_contextProviders)
      {
        cp.populateContext(requestContext, context);
      }
    }

    return context;
  }

  public static ExtendedProperties getVelocityProperties(ClientApplication clientApplication)
  {
    // Configure the templates factory to be a composite
    ExtendedProperties properties = new ExtendedProperties();
    // Loaders are tried in this order, so a classpath resource shadows a content item with the
    // same name.
    properties.setProperty("resource.loader", "classLoader,idcLoader");
    properties.setProperty("classLoader.resource.loader.class", ClasspathResourceLoader.class.getName());
    properties.setProperty("idcLoader.resource.loader.class", TemplateLoader.class.getName());
    properties.setProperty("idcLoader.resource.loader.cache", "true");
    // Cached idcLoader templates are checked for changes at most every 2 seconds through
    // TemplateLoader.isSourceModified.
    properties.setProperty("idcLoader.resource.loader.modificationCheckInterval", "2");
    properties.setProperty("velocimacro.library", "/META-INF/velocity/VM-wcm-library.vm");

    SystemConfiguration systemConfig = clientApplication.getConfiguration().getSystemConfig();
    for (String property : systemConfig.getProperties())
    {
      // System settings override the defaults above with the prefix stripped, e.g.
      // "velocity.idcLoader.resource.loader.cache" sets "idcLoader.resource.loader.cache".
      if (property != null && property.startsWith(VELOCITY_PROPERTY_PREFIX))
      {
        String name = property.substring(VELOCITY_PROPERTY_PREFIX.length());
        String value = systemConfig.getProperty(property);
        properties.setProperty(name, value);
      }
    }

    return properties;
  }

  /*
   * ScriptProvider implementation.
   */

  /**
   * Create a script template from the passed path.
   *
   * @param requestContext
   * @param path
   * @return ScriptTemplate
   */
  public ScriptTemplate createTemplate(RequestContext requestContext, String path) throws ApplicationException
  {
    // Nothing is loaded here; the path is resolved when the script executes.
    return new VelocityScript(this, path, requestContext);
  }

  /**
   * <p>Provides ability to add to the velocity context.</p>
   */
  public interface ContextProvider
  {
    /**
     * Add to the velocity context as required.
     *
     * @param requestContext
     * @param context
     */
    public void populateContext(RequestContext requestContext, Context context);
  }
}
