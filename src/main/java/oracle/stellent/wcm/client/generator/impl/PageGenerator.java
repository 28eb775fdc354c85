package oracle.stellent.wcm.client.generator.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.generator.GeneratorException;
import oracle.stellent.wcm.client.generator.GeneratorOptions;
import oracle.stellent.wcm.client.generator.GeneratorState;
import oracle.stellent.wcm.client.generator.util.UrlListener;
import oracle.stellent.wcm.client.invokers.impl.PageInvoker;
import oracle.stellent.wcm.client.model.SiteContext;
import oracle.stellent.wcm.client.script.ScriptPrincipal;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.client.script.ScriptableRequestContext;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.common.utils.SimplePatternMatcher;
import oracle.stellent.wcm.server.request.page.PageRequest;

/**
 * This class does the heavy lifting of rendering a given URI to a file
 */
public class PageGenerator
{
  /**
   * Our logger
   */
  private ILog m_log = LogFactory.getLog(getClass());

  /**
   * The client application
   */
  private ScriptableClientApplication m_clientApplication = null;

  /**
   * The generator options
   */
  private GeneratorOptions m_options = null;

  /**
   * Constructs the generator
   *
   * @param clientApplication the client application
   * @param options the options
   */
  public PageGenerator(ScriptableClientApplication clientApplication,
                       GeneratorOptions options)
  {
    m_clientApplication = clientApplication;
    m_options = options;
  }

  /**
   * Get the client application
   *
   * @return the client application
   */
  public ScriptableClientApplication getClientApplication()
  {
    return m_clientApplication;
  }

  /**
   * Get the options
   *
   * @return the options
   */
  public GeneratorOptions getOptions()
  {
    return m_options;
  }

  /**
   * Generates a page to disk
   *
   * @param uri the uri to render
   * @param state the current generator state
   */
  public void generatePage(URI uri, GeneratorState state)
    throws GeneratorException, IOException
  {
    // Paths the site path matcher rejects are skipped with a warning before any directory or file
    // is created.
    SimplePatternMatcher.MatchResult result =
      getClientApplication().getSitePathMatcher().matchText(uri.getPath());

    if (result == null)
    {
      m_log.log(String.format("No match for uri '%s'", uri), ILog.Level.WARN);
      return;
    }

    // Get the full path of the file to render
    String path = uri.getPath();
    // The output file mirrors the URI path under the root directory, so each page lands at its own
    // URL's location.
    File pageFile = new File(getOptions().getRootDirectory(), path);
    File directory = pageFile.getParentFile();

    // mkdirs returns false when the directory already exists, so existence is checked first and
    // only a real failure raises.
    if (!directory.exists())
    {
      if (!directory.mkdirs())
      {
        throw new IOException("Cannot make directory " + directory);
      }
    }

    // Figure out our relative path offset
    String sitePath = PathHelper.stripFirstSegment(uri.getPath());
    // One ../ per directory level. If sitePath is "/a/b.html", split gives ["", "a", "b.html"], so
    // length is 2 and relativePath becomes "../../".
    int length = sitePath.split("/").length - 1;
    String relativePath = "";

    for (int i = 0; i < length; i++)
    {
      relativePath = relativePath + "../";
    }

    RequestContext rc = null;

    try
    {
      // The context path is prefixed with the relative offset so links in the rendered page
      // resolve from the page's own depth; the writer targets the page file.
      rc = new ScriptableRequestContext(getClientApplication(),
              PathHelper.appendPath(relativePath, getOptions().getContextPath()),
              uri.toString(),
              new ScriptPrincipal(getOptions().getUser()),
              new OutputStreamWriter(new FileOutputStream(pageFile),
                "UTF-8"));
    }
    catch (URISyntaxException exp)
    {
      // It should be impossible to get here but we just throw the exception
      // back
      throw new GeneratorException(null, exp);
    }

    ClientApplication clientApplication = getClientApplication();

    SiteContext siteContext =
      clientApplication.getSiteContextBuilder().createSiteContext(rc, true);

    // Checked before the listener is registered, so returning here leaves no listener behind.
    if (siteContext.getSiteID() == null)
    {
      // No matching site, save the time and just move on
      m_log.log(String.format("No matching siteID for '%s'", uri),
                ILog.Level.WARN);
      rc.getWriter().close();
      return;
    }

    rc.setSiteContext(siteContext);

    // Set up the site request listener to listen for URLs
    UrlListener urlListener = new UrlListener();

    // While registered, the listener sees every request run by the shared processor, which is why
    // it is removed in finally.
    clientApplication.getSiteRequestProcessor().addSiteRequestListener(
      urlListener);

    // Create and invoke the page
    PageInvoker invoker = (PageInvoker) clientApplication.
      getSiteRequestProcessor().createInvoker(PageRequest.class, rc);
    // Response errors surface as ApplicationException, so a failed page reaches the caller as a
    // GeneratorException.
    invoker.setPropagateResponseErrors(true);

    try
    {
      invoker.invokeSiteRequest();
    }
    catch (ApplicationException exp)
    {
      throw new GeneratorException(null, exp);
    }
    finally
    {
      // Put all the discovered URLs back into the state
      for (URI url : urlListener.getUrls())
      {
        // URLs found before a failure are still recorded, since this runs in finally.
        state.addDependentUrl(url);
      }

      // Clean up the listener
      clientApplication.getSiteRequestProcessor().removeSiteRequestListener(
        urlListener);

      // Closing the page file flushes what the page wrote and releases the handle.
      rc.getWriter().close();
    }
  }

}
