/*
 * One test runs a private ContentServer over a copy of example/site, so the content can be edited
 * without touching the shared fixture. Section 3 (About) and a new data file are put in the Secure
 * group. The application points at the private server's port, with its own staging and a
 * one-second rights time to live. Renders as sysadmin, anonymous and contributor show which users
 * are refused. Editing the users file then proves that contributor's old rights are kept until the
 * time to live passes; the server is stopped in finally.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;

import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import standin.contentserver.ContentServer;

/**
 * Security enabled: a section and an item in a security group that a user has no rights to are
 * refused to that user; the user's rights are kept for the configured time to live. A private
 * server over a copy of the example, whose About section and users file change here.
 */
public class SecurityAccessTest
{
	private static final String DENIED = "Access to section /about denied.";

	@Test
	public void usersWithoutRightsAreRefusedUntilTheirCachedRightsExpire() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		// Resolved against the working directory, so the test expects to run from the project
		// root.
		Path from = new File("example/site").toPath();
		Path content = Files.createTempDirectory(site.m_root.toPath(), "content");
		try (Stream<Path> files = Files.walk(from))
		{
			// Files.walk yields the root first, which maps onto the already created content
			// directory, and each directory before its files; REPLACE_EXISTING lets the root be
			// copied over the existing empty directory.
			for (Path file : (Iterable<Path>) files::iterator)
			{
				Files.copy(file, content.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Adds the group attribute to section 3's opening tag; replace fails the test if that tag
		// text is missing.
		replace(content.resolve("project/example_project.xml"), "<section nodeId=\"3\"", "<section nodeId=\"3\" dSecurityGroup=\"Secure\"");
		// DF_SECRET copies the Gadget data, so seeing Gadget under that name means the secret item
		// was served.
		Files.copy(content.resolve("data/DF_GADGET.xml"), content.resolve("data/DF_SECRET.xml"));
		Files.write(content.resolve("data/DF_SECRET.xml.meta"), "xWebsiteObjectType=Data File\nxRegionDefinition=RD_CONTENT\ndSecurityGroup=Secure\n".getBytes(StandardCharsets.UTF_8));
		ContentServer server = new ContentServer(0, content.toFile());
		int port = server.start();
		try
		{
			// Three pairs: the shared server's address becomes the private one, the shared staging
			// becomes a fresh directory, and the rights time to live drops from 60000 to 1000.
			ScriptableClientApplication app = new ScriptableClientApplication(site.config(true, "127.0.0.1:" + site.m_port, "127.0.0.1:" + port,
					site.m_staging.getAbsolutePath(), Files.createTempDirectory(site.m_root.toPath(), "staging").toString(),
					"\"timeToLiveMillis\" value=\"60000\"", "\"timeToLiveMillis\" value=\"1000\""));
			assertTrue(SiteFixture.render(app, "/example/about/index.htm", "sysadmin").contains("<h2>About us</h2>"));
			// An anonymous user is refused the Secure section.
			assertTrue(SiteFixture.render(app, "/example/about/index.htm", null).contains(DENIED));
			assertTrue(SiteFixture.render(app, "/example/products/index.htm", "contributor").contains("<h2>Products</h2>"));
			assertTrue(SiteFixture.render(app, "/example/products/DF_GADGET.htm", "contributor").contains("<h2>Gadget</h2>"));
			String secret = SiteFixture.render(app, "/example/products/DF_SECRET.htm", "contributor");
			// A refused item shows the error markup in place of its content.
			assertTrue(secret, secret.contains("wcm-error") && !secret.contains("<h2>Gadget</h2>"));
			assertTrue(SiteFixture.render(app, "/example/products/DF_SECRET.htm", "sysadmin").contains("<h2>Gadget</h2>"));

			assertTrue(SiteFixture.render(app, "/example/about/index.htm", "contributor").contains(DENIED));
			replace(content.resolve("users.properties"), "contributor=Public:RWD", "contributor=Public:RWD,Secure:R");
			// Right after the users file grants Secure:R, the cached rights still deny.
			assertTrue("rights kept", SiteFixture.render(app, "/example/about/index.htm", "contributor").contains(DENIED));
			// Sleeping past the 1000 time to live makes the next render fetch contributor's rights
			// again.
			Thread.sleep(1100);
			String about = SiteFixture.render(app, "/example/about/index.htm", "contributor");
			assertTrue(about, about.contains("<h2>About us</h2>"));
		}
		finally
		{
			server.stop();
		}
	}

	/**
	 * Asserts the text is present before replacing it, so a changed example file cannot silently
	 * skip the edit.
	 */
	private static void replace(Path file, String from, String to) throws Exception
	{
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		assertTrue(text.contains(from));
		Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}
}
