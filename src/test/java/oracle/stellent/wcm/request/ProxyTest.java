/*
 * Proxies content-server web paths through ProxyRequest and checks the status, type, length and
 * body the handler puts in the response. The first test uses the fixture's running server for a
 * file that exists and one that does not. The second test starts a ContentServer of its own on a
 * free port and builds an application against it. It then stops that server, so the proxy call
 * meets a closed port and must still answer 404. The proxy helper sends each request as
 * "anonymous" and executes it directly.
 */
package oracle.stellent.wcm.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import oracle.stellent.ridc.IdcContext;
import oracle.stellent.wcm.SiteFixture;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.server.request.SiteResponse;
import oracle.stellent.wcm.server.request.proxy.ProxyHandler;
import oracle.stellent.wcm.server.request.proxy.ProxyRequest;
import standin.contentserver.ContentServer;

/**
 * Job 10: a web path proxied to the content server: the file with status, type and length; a
 * missing file, or a server that does not answer, is a 404 with a message.
 */
public class ProxyTest
{
	@Test
	public void servesTheFileOrA404() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		SiteResponse css = proxy(site.connected(), "/groups/public/resources/site.css");
		assertEquals(200, (int) css.getResponseObject(ProxyHandler.STATUS_CODE));
		assertEquals("text/css", css.getResponseObject(ProxyHandler.CONTENT_TYPE));
		// The web path names site.css, and the length is compared with the content file
		// resources/SITE.css.
		assertEquals(new File(site.m_content, "resources/SITE.css").length(), (long) css.getResponseObject(ProxyHandler.CONTENT_LENGTH));
		// try-with-resources closes the proxied stream even when the assertion fails.
		try (InputStream in = css.getResponseObject(ProxyHandler.RESULT).getResponseStream())
		{
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("/* Site stylesheet"));
		}

		SiteResponse missing = proxy(site.connected(), "/groups/public/resources/none.css");
		assertEquals(404, (int) missing.getResponseObject(ProxyHandler.STATUS_CODE));
		// A missing file is a 404 whose message contains the requested path.
		assertTrue(missing.getResponseObject(ProxyHandler.STATUS_MESSAGE).contains("/groups/public/resources/none.css"));
	}

	@Test
	public void serverThatDoesNotAnswerIsA404() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		// Port 0 lets the server pick a free port, which start() returns.
		ContentServer server = new ContentServer(0, site.m_content);
		int port = server.start();
		// A fresh staging directory under the fixture root keeps this application apart from the
		// shared one.
		File staging = Files.createTempDirectory(site.m_root.toPath(), "proxy-staging").toFile();
		// The application gets the new server's port, so stopping that server leaves it pointing
		// at a closed port.
		ScriptableClientApplication app = new ScriptableClientApplication(site.config(true, "127.0.0.1:" + site.m_port, "127.0.0.1:" + port,
				site.m_staging.getAbsolutePath(), staging.getAbsolutePath()));
		server.stop();
		// the stand-in may still take a connection while its socket closes: wait until it refuses
		for (int i = 0; i < 100; i++)
		{
			try (Socket probe = new Socket("127.0.0.1", port))
			{
				Thread.sleep(20);
			}
			catch (ConnectException exp)
			{
				break;
			}
		}
		SiteResponse response = proxy(app, "/groups/public/resources/site.css");
		assertTrue(response.hasError());
		assertEquals(404, (int) response.getResponseObject(ProxyHandler.STATUS_CODE));
		// For an unanswered server the message is exactly the requested path.
		assertEquals("/groups/public/resources/site.css", response.getResponseObject(ProxyHandler.STATUS_MESSAGE));
	}

	private static SiteResponse proxy(ScriptableClientApplication app, String url) throws Exception
	{
		ProxyRequest request = new ProxyRequest(new IdcContext("anonymous"));
		request.setUrl(url);
		return app.getSiteRequestProcessor().executeSiteRequest(request);
	}
}
