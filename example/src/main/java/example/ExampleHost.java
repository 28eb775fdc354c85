/*
 * Command-line entry point: it loads a configuration from the file named by the second argument,
 * then either generates the sites into a folder or renders one path to standard output. Rendering
 * starts its own client application and shuts it down in a finally block. FileResource adapts a
 * File to Resource so the loader can read it.
 */
package example;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import oracle.stellent.wcm.client.ConfigurationFileLoader;
import oracle.stellent.wcm.client.script.ScriptPrincipal;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.client.script.ScriptableRequestContext;
import oracle.stellent.wcm.client.generator.GeneratorState;
import oracle.stellent.wcm.client.generator.SiteGenerator;
import oracle.stellent.wcm.common.io.resource.Resource;
import oracle.stellent.wcm.core.config.Configuration;
import oracle.stellent.wcm.server.request.page.PageRequest;

/**
 * The host's part: loads a configuration file, then renders one URL path to standard output
 * or generates the whole site into a folder.
 * <pre>
 *   ExampleHost render   CONFIG.xml /example/products/index.htm [user]
 *   ExampleHost generate CONFIG.xml OUTPUT_FOLDER
 * </pre>
 */
public class ExampleHost
{
	public static void main(String[] args) throws Exception
	{
		// Both modes need a command, a configuration file and a path or folder; otherwise usage is
		// printed and the exit status is 2.
		if (args.length < 3)
		{
			System.err.println("usage: ExampleHost render CONFIG.xml PATH [user] | generate CONFIG.xml FOLDER");
			System.exit(2);
		}
		Configuration config = new ConfigurationFileLoader(new FileResource(new File(args[1]))).getConfiguration();
		// Any command other than "generate" falls through to rendering, so "render" is never
		// checked.
		if (args[0].equals("generate"))
		{
			SiteGenerator generator = new SiteGenerator(config);
			generator.getOptions().setRootDirectory(new File(args[2]));
			GeneratorState state = generator.generateSites();
			// The count reported is the number of URLs the generator visited.
			System.out.println("Generated " + state.getVisitedUrls().size() + " files under " + args[2]);
			generator.getClientApplication().shutdown();
			return;
		}
		ScriptableClientApplication application = new ScriptableClientApplication(config);
		application.startup();
		try
		{
			// Output is UTF-8 whatever the platform default; this writer buffers, so the flush
			// below is what writes the page.
			Writer out = new OutputStreamWriter(System.out, "UTF-8");
			// With no fourth argument the request has a null principal.
			ScriptableRequestContext rc = new ScriptableRequestContext(application, "", args[2],
					args.length > 3 ? new ScriptPrincipal(args[3]) : null, out);
			application.getSiteRequestProcessor().createInvoker(PageRequest.class, rc).invokeSiteRequest();
			out.flush();
		}
		finally
		{
			application.shutdown();
		}
	}

	/**
	 * A configuration file on disk.
	 */
	public static class FileResource implements Resource
	{
		private File m_file = null;

		public FileResource(File file)
		{
			m_file = file;
		}

		public boolean exists()
		{
			// Only a plain file counts as existing; a directory gives false.
			return m_file.isFile();
		}

		public InputStream getInputStream() throws IOException
		{
			return new FileInputStream(m_file);
		}

		public String getPath()
		{
			return m_file.getPath();
		}

		public String getExternalPath()
		{
			return m_file.getAbsolutePath();
		}

		public long getLastModified()
		{
			return m_file.lastModified();
		}

		public String toString()
		{
			return getExternalPath();
		}
	}
}
