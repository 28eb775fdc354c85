/*
 * Generates static copies of the configured sites into a directory on disk. generateSites seeds a
 * fresh GeneratorState with any extra urls and each site's section index pages, found by
 * breadth-first traversal, then works in batches: processDependentUrls fetches every pending url
 * and the registered UrlProcessors may queue more, until nothing is pending. processUrl sends urls
 * matching the site path to PageGenerator and copies other content through the ContentAdapter into
 * files under the root. An optional GeneratorCallback can skip or stop work per site, per batch
 * and per url. The client application and page generator are built lazily and cached.
 */
package oracle.stellent.wcm.client.generator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.generator.impl.BreadthFirstTraversal;
import oracle.stellent.wcm.client.generator.impl.CSSUrlProcessor;
import oracle.stellent.wcm.client.generator.impl.PageGenerator;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.core.config.Configuration;
import oracle.stellent.wcm.core.config.SiteConfiguration;
import oracle.stellent.wcm.core.project.ProjectFile;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.content.ContentURI;

public class SiteGenerator
{
    private ILog m_log = LogFactory.getLog(getClass());

    private Configuration m_configuration = null;
    private ScriptableClientApplication m_clientApplication = null;
    private GeneratorOptions m_generatorOptions = null;
    /**
     * Run in list order after every batch; they may add dependent urls, which keeps generation
     * going.
     */
    private List<UrlProcessor> m_urlProcessors = new ArrayList<UrlProcessor>();
    private PageGenerator m_pageGenerator = null;
    private GeneratorCallback m_generatorCallback = null;

    public SiteGenerator(Configuration configuration)
    {
        m_configuration = configuration;
        // Built from getOptions, so the processor holds the same options instance that callers
        // later change; clearUrlProcessors removes it too.
        m_urlProcessors.add(new CSSUrlProcessor(getOptions()));
    }

    public GeneratorOptions getOptions()
    {
        if (m_generatorOptions == null)
        {
            m_generatorOptions = new GeneratorOptions();
        }
        return m_generatorOptions;
    }

    /**
     * If construction throws, the field stays null and the next call tries again.
     */
    public ScriptableClientApplication getClientApplication() throws GeneratorException
    {
        if (m_clientApplication == null)
        {
            try
            {
                m_clientApplication = new ScriptableClientApplication(m_configuration);
            }
            catch (ApplicationException exp)
            {
                throw new GeneratorException(exp.getLocaleMessage(), exp);
            }
        }
        return m_clientApplication;
    }

    public GeneratorCallback getGeneratorCallback()
    {
        return m_generatorCallback;
    }

    public void setGeneratorCallback(GeneratorCallback generatorCallback)
    {
        m_generatorCallback = generatorCallback;
    }

    public PageGenerator getPageGenerator() throws GeneratorException
    {
        if (m_pageGenerator == null)
        {
            // Created on first use with the shared options; setPageGenerator(null) makes the next
            // call build a new one.
            m_pageGenerator = new PageGenerator(getClientApplication(), getOptions());
        }
        return m_pageGenerator;
    }

    public void setPageGenerator(PageGenerator pageGenerator)
    {
        m_pageGenerator = pageGenerator;
    }

    public void addUrlProcessor(UrlProcessor processor)
    {
        m_urlProcessors.add(processor);
    }

    /**
     * Removes the first matching entry only, as ArrayList.remove does.
     */
    public void removeUrlProcessor(UrlProcessor processor)
    {
        m_urlProcessors.remove(processor);
    }

    public void clearUrlProcessors()
    {
        m_urlProcessors.clear();
    }

    public GeneratorState generateSites() throws GeneratorException, IOException
    {
        return generateSites(null);
    }

    /**
     * additionalUrls may be null. Any given urls are queued before the sites are traversed.
     */
    public GeneratorState generateSites(Set<URI> additionalUrls) throws GeneratorException, IOException
    {
        // Create the root directory
        File root = getOptions().getRootDirectory();
        if (root == null)
        {
            // createTempFile reserves a unique name; deleting that file and making a directory
            // under the same name turns it into a fresh output directory.
            root = File.createTempFile("sitegen", null);
            root.delete();
            if (!root.mkdir())
            {
                throw new IOException(String.format("Unable to create directory '%s'", root));
            }
            // Stored back into the options so processUrl's containment check and later calls use
            // the same root.
            getOptions().setRootDirectory(root);
            m_log.log(String.format("Setting generator directory root to '%s'", root), ILog.Level.DEBUG);
        }

        // A new state for each call, so nothing visited in an earlier run is remembered.
        GeneratorState state = new GeneratorState();

        // Add any extra generations
        if (additionalUrls != null)
        {
            for (URI uri : additionalUrls)
            {
                // Queued before any site, and cleaned of leading ".." like every other url.
                state.addDependentUrl(uri);
            }
        }

        // First do a breadth first traversal for each project and add the initial list of url to be retrieved.
        sites:
        for (String siteID : getClientApplication().getConfiguration().getSystemConfig().getSitesConfig().getSiteIDs())
        {
            ProjectFile project = getClientApplication().getProjectFileManager().getProjectFile(siteID);
            // A missing project is skipped without consulting the callback.
            if (project == null)
            {
                m_log.log(String.format("Project '%s' not found, skipping", siteID), ILog.Level.WARN);
                continue;
            }

            if (getGeneratorCallback() != null)
            {
                GeneratorCallback.Action action;
                action = getGeneratorCallback().startSite(siteID);
                // Proceed, or any action not listed, falls through to the traversal; a null action
                // makes the switch throw NullPointerException.
                switch (action)
                {
                case Skip:
                    m_log.log(String.format("Skipping project '%s'", siteID), ILog.Level.WARN);
                    continue;
                case Stop:
                    m_log.log("Stop all siteID url collection", ILog.Level.WARN);
                    // Ends collection for all remaining sites, but the urls gathered so far are
                    // still processed below.
                    break sites;
                }
            }

            // Traverse the section nodes and add the default page to generate
            BreadthFirstTraversal traversal = new BreadthFirstTraversal(project.getStructure());
            traversal.traverse(new SectionVisitor()
            {
                public void visit(SectionNode section, GeneratorState state) throws GeneratorException, IOException
                {
                    // Joins the site id with the section's url path behind a leading slash, then
                    // adds "index" plus the site's configured extension.
                    String path = PathHelper.ensureStartingSlash(PathHelper.appendPath(new String[] { siteID, section.getUrlPath() }));
                    // Add the actual url path for the section index file
                    SiteConfiguration siteConfig = getClientApplication().getConfiguration().getSystemConfig().getSitesConfig()
                            .getSiteConfig(siteID);
                    path = PathHelper.appendPath(new String[] { path, "index" + siteConfig.getExtension() });
                    try
                    {
                        state.addDependentUrl(new URI(path));
                    }
                    catch (URISyntaxException exp)
                    {
                        // The URI error is wrapped with a null message.
                        throw new GeneratorException(null, exp);
                    }
                }
            }, state);
        }

        // Now process any dependent URLs
        while (state.hasDependentUrls())
        {
            if (getGeneratorCallback() != null)
            {
                GeneratorCallback.Action action;
                action = getGeneratorCallback().beforeProcessUrls(state);
                switch (action)
                {
                case Skip:
                // Both Skip and Stop end the run at once, leaving the remaining urls pending in
                // the returned state.
                case Stop:
                    m_log.log(String.format("Stopping processing urls, '%s' urls left", state.getDependentUrls().size()), ILog.Level.WARN);
                    return state;
                }
            }

            // False means the callback stopped at a url; the UrlProcessors do not run for this
            // batch.
            if (!processDependentUrls(state))
            {
                return state;
            }

            for (UrlProcessor processor : m_urlProcessors)
            {
                processor.processDependentUrls(state);
            }

            if (getGeneratorCallback() != null)
            {
                GeneratorCallback.Action action;
                action = getGeneratorCallback().afterProcessUrls(state);
                // Checked after the processors have run, so urls they queued stay pending in the
                // returned state.
                switch (action)
                {
                case Skip:
                case Stop:
                    m_log.log(String.format("Stopping processing urls, '%s' urls left", state.getDependentUrls().size()), ILog.Level.WARN);
                    return state;
                }
            }
        }
        return state;
    }

    /**
     * @return false when the callback stopped the run at a url: that url was processed, and the
     * urls it queued are cleared
     */
    protected boolean processDependentUrls(GeneratorState state) throws IOException, GeneratorException
    {
        // Now process each dependent url
        boolean stop = false;
        // Loops over a snapshot because processUrl and addVisitedUrl change the pending set during
        // the loop.
        for (URI url : new HashSet<URI>(state.getDependentUrls()))
        {
            if (getGeneratorCallback() != null)
            {
                GeneratorCallback.Action action;
                action = getGeneratorCallback().beforeProcessUrl(state, url);
                switch (action)
                {
                case Skip:
                    // The url moves to the skipped set without being fetched.
                    state.addSkippedUrl(url);
                    continue;
                case Stop:
                    m_log.log(String.format("Clearing all dependent urls, '%s' urls left", state.getDependentUrls().size()), ILog.Level.WARN);
                    // Process the current url, then no other
                    stop = true;
                    // This break leaves only the switch, so the current url is still processed
                    // below before the run stops.
                    break;
                }
            }

            try
            {
                processUrl(state, url);
            }
            finally
            {
                // In finally so a url that throws is still marked visited and removed from
                // pending, while the exception still propagates.
                state.addVisitedUrl(url);
            }
            if (stop)
            {
                // Drops every other pending url, including any the current url just added.
                state.clearDependentUrls();
                return false;
            }
        }
        return true;
    }

    protected void processUrl(GeneratorState state, URI uri) throws IOException, GeneratorException
    {
        try
        {
            // Urls matching the site path are generated as pages
            if (getClientApplication().getSitePathMatcher().matchText(uri.getPath()) != null)
            {
                getPageGenerator().generatePage(uri, state);
            }
            else
            {
                // Otherwise just get the content
                File rootDirectory = getOptions().getRootDirectory();
                File file = new File(rootDirectory, uri.getPath());
                // Urls whose path resolves outside the root, such as "/../x", are logged and
                // skipped; the caller still marks them visited.
                if ((rootDirectory != null) && !isInsideDirectory(rootDirectory, file))
                {
                    m_log.log(String.format("Path '%s' is outside the generator directory, skipping", uri), ILog.Level.WARN);
                    return;
                }
                if (!file.getParentFile().exists())
                {
                    // mkdirs also creates any missing ancestors; failure aborts the whole run with
                    // IOException.
                    if (!(file.getParentFile().mkdirs()))
                    {
                        throw new IOException(String.format("Unable to make directory '%s'", file.getParentFile()));
                    }
                }

                m_log.log(String.format("Retrieving content for path '%s'", uri), ILog.Level.DEBUG);

                // Handle secondary files, i.e. images, etc.
                ContentAdapter ca = getClientApplication().getProvider().getContentAdapter();
                // The first path segment is stripped before the remainder is parsed as a web path.
                ContentURI contentUri = ca.parseWebPath(PathHelper.stripFirstSegment(uri.getPath()));
                InputStream stream = ca.loadContent(contentUri).getInputStream();
                StreamUtil.copyStream(stream, new FileOutputStream(file), true, true);
            }
        }
        catch (IdcClientException exp)
        {
            // Logged with an empty message; the run continues and the caller still marks the url
            // visited.
            m_log.log("", exp, ILog.Level.WARN);
        }
    }

    private static boolean isInsideDirectory(File directory, File file) throws IOException
    {
        String directoryPath = directory.getCanonicalPath();
        // The trailing separator stops a sibling such as "/out2/a" from matching root "/out".
        String prefix = directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator;
        // Canonical paths resolve ".." segments and symbolic links before the prefix comparison.
        return file.getCanonicalPath().startsWith(prefix);
    }
}
