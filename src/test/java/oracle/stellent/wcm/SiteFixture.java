package oracle.stellent.wcm;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Principal;
import java.util.stream.Stream;

import example.ExampleHost;
import oracle.stellent.wcm.client.ConfigurationFileLoader;
import oracle.stellent.wcm.client.script.ScriptPrincipal;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.client.script.ScriptableRequestContext;
import oracle.stellent.wcm.core.config.Configuration;
import oracle.stellent.wcm.server.request.page.PageRequest;
import standin.contentserver.ContentServer;

/**
 * The example site for the tests: a copy of example/site served by the stand-in content server on
 * a free loopback port, a connected application over a fresh staging folder, and, once the
 * connected one has filled that folder, a disconnected one over the same folder.
 */
public final class SiteFixture
{
	private static SiteFixture s_instance = null;

	public final File m_root;
	public final File m_content;
	public final File m_staging;
	public final int m_port;
	private ScriptableClientApplication m_connected = null;
	private ScriptableClientApplication m_disconnected = null;

	private SiteFixture() throws Exception
	{
		m_root = Files.createTempDirectory("wcm-test").toFile();
		m_content = new File(m_root, "site");
		m_staging = new File(m_root, "staging");
		copyTree(new File("example/site").toPath(), m_content.toPath());
		m_port = new ContentServer(0, m_content).start();
	}

	/** The one fixture of this test run, its server started. */
	public static synchronized SiteFixture get() throws Exception
	{
		if (s_instance == null)
		{
			s_instance = new SiteFixture();
		}
		return s_instance;
	}

	/**
	 * The example configuration, pointed at this fixture's server and staging folder.
	 * @param connected the connected or the disconnected configuration
	 * @param replace pairs of further text replacements in the configuration file
	 */
	public File configFile(boolean connected, String... replace) throws IOException
	{
		String text = new String(Files.readAllBytes(new File("example/config-" + (connected ? "connected" : "disconnected") + ".xml").toPath()), StandardCharsets.UTF_8);
		text = text.replace("localhost:4444", "127.0.0.1:" + m_port).replace("example/work/staging", m_staging.getAbsolutePath());
		for (int i = 0; i + 1 < replace.length; i += 2)
		{
			text = text.replace(replace[i], replace[i + 1]);
		}
		File file = File.createTempFile("config", ".xml", m_root);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Load a configuration the way a host does. */
	public Configuration config(boolean connected, String... replace) throws Exception
	{
		return new ConfigurationFileLoader(new ExampleHost.FileResource(configFile(connected, replace))).getConfiguration();
	}

	/** The shared connected application (not started). */
	public synchronized ScriptableClientApplication connected() throws Exception
	{
		if (m_connected == null)
		{
			m_connected = new ScriptableClientApplication(config(true));
		}
		return m_connected;
	}

	/**
	 * The shared disconnected application, over the staging folder that the connected application
	 * filled first by rendering every page of the example and polling the server once.
	 */
	public synchronized ScriptableClientApplication disconnected() throws Exception
	{
		if (m_disconnected == null)
		{
			for (String path : new String[] { "/example/index.htm", "/example/products/index.htm", "/example/products/widget.htm",
					"/example/products/DF_GADGET.htm", "/example/about/index.htm" })
			{
				render(connected(), path, null);
			}
			connected().getProvider().getCacheSyncInfoAdapter().pollServerForCacheSyncInfo(null);
			m_disconnected = new ScriptableClientApplication(config(false));
		}
		return m_disconnected;
	}

	/** A request context for a URL path, writing to the given writer. */
	public static ScriptableRequestContext context(ScriptableClientApplication app, String uri, String user, StringWriter out) throws Exception
	{
		Principal principal = (user != null) ? new ScriptPrincipal(user) : null;
		return new ScriptableRequestContext(app, "", uri, principal, out);
	}

	/** Render a page the way the example host does, and return what it wrote. */
	public static String render(ScriptableClientApplication app, String uri, String user) throws Exception
	{
		StringWriter out = new StringWriter();
		app.getSiteRequestProcessor().createInvoker(PageRequest.class, context(app, uri, user, out)).invokeSiteRequest();
		return out.toString();
	}

	/** Add or replace a file in the served content folder; the server sees it on its next request. */
	public void write(String relativePath, String text) throws IOException
	{
		File file = new File(m_content, relativePath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void copyTree(Path from, Path to) throws IOException
	{
		try (Stream<Path> paths = Files.walk(from))
		{
			for (Path path : (Iterable<Path>) paths::iterator)
			{
				Files.copy(path, to.resolve(from.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
