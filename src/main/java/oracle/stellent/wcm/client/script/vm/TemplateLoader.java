/*
 * Loads Velocity templates from the content server. A template name is turned into a content URI
 * and its content is loaded through the provider's content adapter. Unless preprocessing is
 * disabled, the content is then run through VelocityPreprocessor to strip its marker sequences
 * before Velocity parses it. init must run first, because it fetches the ClientApplication that
 * VelocityScriptProvider stores as an engine application attribute, and the other methods read
 * that value. getLastModified and isSourceModified serve Velocity's cache check, and they report 0
 * for a missing or failing resource instead of throwing.
 */
package oracle.stellent.wcm.client.script.vm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.script.ScriptTemplateHelper;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.content.ContentStream;
import oracle.stellent.wcm.server.content.ContentURI;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;

public class TemplateLoader  extends ResourceLoader
{
  private ILog m_log = LogFactory.getLog(getClass());

  private ClientApplication m_clientApplication = null;

  private VelocityPreprocessor m_preprocessor = new VelocityPreprocessor();

  private boolean m_preprocessorEnabled = true;

  public ClientApplication getClientApplication() throws ApplicationException
  {
    return m_clientApplication;
  }

  public boolean isPreprocessorEnabled()
  {
    return m_preprocessorEnabled;
  }

  @SuppressWarnings("unchecked")
  public void init(ExtendedProperties configuration)
  {
    // The key matches the one VelocityScriptProvider passes to setApplicationAttribute before it
    // calls engine init; if no attribute was stored, m_clientApplication stays null.
    m_clientApplication = (ClientApplication) rsvc.getApplicationAttribute(ClientApplication.class.getName());
    // The default is true, so templates are preprocessed unless the loader configuration sets
    // preprocessorEnabled to false.
    m_preprocessorEnabled = configuration.getBoolean("preprocessorEnabled", true);
  }

  public InputStream getResourceStream(String source) throws ResourceNotFoundException
  {
    try
    {
      // A null URI means the name does not map to any content, and control then falls through to
      // the ResourceNotFoundException below.
      ContentURI contentURI = ScriptTemplateHelper.getContentUri(m_clientApplication, source);
      if (contentURI != null)
      {
        ContentAdapter contentAdapter = m_clientApplication.getProvider().getContentAdapter();
        ContentStream csStream = contentAdapter.loadContent(contentURI);
        InputStream stream = csStream.getInputStream();

        if (isPreprocessorEnabled())
        {
          ByteArrayOutputStream bout = new ByteArrayOutputStream();
          // Buffers the whole template in memory; cleanStream also closes the content stream, and
          // the finally closes it, releasing its lock, when cleanStream fails.
          try
          {
            m_preprocessor.cleanStream(stream, bout);
          }
          finally
          {
            stream.close();
          }
          // The caller gets an in-memory copy of the cleaned UTF-8 text, not the content server
          // stream.
          stream = new ByteArrayInputStream(bout.toByteArray());
        }

        return stream;
      }
    }
    catch (Exception exp)
    {
      // Any error is logged and then reported as ResourceNotFoundException, so Velocity treats
      // every load failure as a missing template.
      m_log.log("", exp, ILog.Level.ERROR);
    }

    throw new ResourceNotFoundException(source);
  }

  public boolean isSourceModified(Resource resource)
  {
    // Because failures yield 0, a cached template stamped 1000 whose content can no longer be
    // loaded gives 0 != 1000 and counts as modified.
    return getLastModified(resource) != resource.getLastModified();
  }

  public long getLastModified(Resource resource)
  {
    ContentStream contentStream = null;
    try
    {
      ContentURI contentURI = ScriptTemplateHelper.getContentUri(m_clientApplication, resource.getName());
      if (contentURI == null)
      {
        // A name that maps to no content reports 0 rather than throwing.
        return 0;
      }

      ContentAdapter contentAdapter = getClientApplication().getProvider().getContentAdapter();
      contentStream = contentAdapter.loadContent(contentURI);
      contentStream.releaseLock();
      return contentStream.getLastModified();
    }
    catch (Exception exp)
    {
      m_log.log("", exp, ILog.Level.ERROR);
      return 0;
    }
    finally
    {
      if (contentStream != null)
      {
        contentStream.releaseLock();
      }
    }
  }
}
