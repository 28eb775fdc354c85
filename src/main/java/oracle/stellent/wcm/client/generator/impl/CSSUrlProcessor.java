package oracle.stellent.wcm.client.generator.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.stellent.wcm.client.generator.GeneratorException;
import oracle.stellent.wcm.client.generator.GeneratorOptions;
import oracle.stellent.wcm.client.generator.GeneratorState;
import oracle.stellent.wcm.client.generator.UrlProcessor;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.PathHelper;

/**
 * Finds the URLs referenced by any visited CSS files
 */
public class CSSUrlProcessor implements UrlProcessor
{
  /**
   * Our logger
   */
  private ILog m_log = LogFactory.getLog(getClass());

  /**
   * The generator options
   */
  private GeneratorOptions m_options = null;

  /**
   * Constructs us up
   *
   * @param options the generator options
   */
  public CSSUrlProcessor(GeneratorOptions options)
  {
    m_options = options;
  }

  /**
   * Scans the visited CSS URIs and finds any dependent URIs from them
   *
   * @param state the generator state to update with any new dependent URLs
   */
  @Override
  public void processDependentUrls(GeneratorState state)
    throws GeneratorException, IOException
  {
    for (URI url : state.getVisitedUrls())
    {
      // Only paths whose extension is css, in any letter case, are scanned; every other visited
      // URL is left alone.
      if ("css".equalsIgnoreCase(PathHelper.justExtension(url.getPath())))
      {
        // The stylesheet is read from its copy under the root directory; one whose content could
        // not be loaded has no copy there and is passed over.
        File cssFile = new File(m_options.getRootDirectory(), url.getPath());
        if (!cssFile.isFile())
        {
          continue;
        }

        BufferedReader cssStream = new BufferedReader
          (new InputStreamReader(new FileInputStream(cssFile), "UTF-8"));

        try
        {
          String line = "";

          // Process each line of the file; the quotes and spaces around a reference are not
          // part of it
          Pattern pattern = Pattern.compile("url\\(\\s*(['\"]?)(.*?)\\1\\s*\\)");
          while ((line = cssStream.readLine()) != null)
          {
            Matcher matcher = pattern.matcher(line);

            // Process any URL() matches
            while (matcher.find())
            {
              String cssItem = matcher.group(2);
              try
              {
                // The item is appended to the stylesheet's path minus its last segment, so
                // relative references resolve beside the CSS file.
                URI cssUrl = new URI(
                  PathHelper.ensureStartingSlash(
                  PathHelper.appendPath(
                    PathHelper.stripLastSegment(url.getPath()), cssItem)));

                state.addDependentUrl(cssUrl);

                m_log.log(
                  String.format("Found '%s' as a CSS dependent URL",
                                cssUrl),
                              ILog.Level.INFO);
              }
              catch (URISyntaxException exp)
              {
                // Log it and keep going with the next one
                m_log.log("Error getting CSS resource: " + cssItem,
                          exp,
                          ILog.Level.WARN);
              }
            }
          }
        }
        finally
        {
          // Closed in finally so the file is released even when a read or a state update throws.
          cssStream.close();
        }
      }
    }
  }

}
