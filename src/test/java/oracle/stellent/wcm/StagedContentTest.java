/*
 * Exercises the content adapter against the shared site fixture. Each test builds its own
 * application through app(), which swaps the fixture's staging path in the example configuration
 * for a fresh folder, so tests that stage files never share staged state. Content goes through
 * parseWebPath and then loadContent, and the staged files are checked on disk under the loader's
 * staging directory. Offline serving needs an order of calls: the connected application loads the
 * items and polls the server before a disconnected application is built over the same folder. One
 * test runs its own server on a copy of the example site, so it can change a file without touching
 * the shared one.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;

import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.core.config.StagingConfiguration;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ContentStream;
import oracle.stellent.wcm.server.content.ContentURI;
import oracle.stellent.wcm.server.content.fs.FSContentAdapter;
import oracle.stellent.wcm.server.content.fs.FileSystemLoader;
import standin.contentserver.ContentServer;

/**
 * Job 18: content through the content adapter, fetched and staged when connected, served from
 * staging when disconnected; web-path parsing, hash paths, staging locks, expired conversion
 * tokens and the development-mode working folder.
 */
public class StagedContentTest
{
	/**
	 * The process-wide fixture, shared by every instance of this class, so the server, the content
	 * folder and the default staging folder are the same for each test.
	 */
	private final SiteFixture m_site;

	public StagedContentTest() throws Exception
	{
		m_site = SiteFixture.get();
	}

	/**
	 * Builds a new application whose configuration has the fixture's staging path replaced by the
	 * given folder, and then applies any further find/replace pairs. The staging pair must come
	 * first because SiteFixture.configFile writes its own staging path into the text before it
	 * applies the pairs in order. For example, replace = {"a", "b"} gives all = {fixtureStaging,
	 * staging, "a", "b"}.
	 */
	private ScriptableClientApplication app(boolean connected, String staging, String... replace) throws Exception
	{
		String[] all = new String[replace.length + 2];
		all[0] = m_site.m_staging.getAbsolutePath();
		all[1] = staging;
		System.arraycopy(replace, 0, all, 2, replace.length);
		return new ScriptableClientApplication(m_site.config(connected, all));
	}

	/**
	 * Gives a fresh, empty folder under the fixture root, so the application that uses it starts
	 * with nothing staged.
	 */
	private String newStaging() throws Exception
	{
		return Files.createTempDirectory(m_site.m_root.toPath(), "staging").toString();
	}

	/**
	 * Loads through parseWebPath, so a path unknown offline fails here with FileNotFoundException
	 * before any stream is opened.
	 */
	private static String load(ContentAdapter ca, String webPath) throws Exception
	{
		ContentStream stream = ca.loadContent(ca.parseWebPath(webPath));
		try
		{
			// ISO-8859-1 maps each byte to one char, so binary bodies such as the PNG compare byte
			// for byte as Strings.
			return new String(stream.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
		}
		finally
		{
			// The stream is closed in finally so the staged file is released even when reading
			// fails. The lock test below shows that an open stream blocks removal.
			stream.getInputStream().close();
		}
	}

	private static String dID(ContentAdapter ca, String name) throws Exception
	{
		// The dID of the latest released revision, read from live metadata. Staged revision
		// folders and conversion paths include it, so the expected paths are built from it rather
		// than from a fixed number.
		return ca.loadMetadata(new ContentID(name, ContentID.Revision.LatestReleased)).getLocal("dID");
	}

	private static String history(ContentAdapter ca) throws Exception
	{
		// Web path of the s~ conversion of HISTORY. It embeds the current dID, so it must be
		// derived through a metadata call.
		return "/groups/public/documents/history/~conversions/s~/" + dID(ca, "HISTORY") + ".html";
	}

	@Test
	public void contentStagedWhenConnectedAndServedOffline() throws Exception
	{
		String staging = newStaging();
		ScriptableClientApplication online = app(true, staging);
		ContentAdapter ca = online.getProvider().getContentAdapter();
		String conversion = history(ca);
		// Four kinds of path: a native file, its thumbnail rendition (the @t~ suffix), an XML data
		// file and a conversion.
		String[] paths = { "/groups/public/images/logo.png", "/groups/public/images/logo@t~.png", "/groups/public/data/df_home.xml", conversion };
		String[] bodies = new String[paths.length];
		for (int i = 0; i < paths.length; i++)
		{
			bodies[i] = load(ca, paths[i]);
		}
		assertTrue(bodies[0].startsWith("\u0089PNG"));
		// The rendition is staged and served as a different file from the native one.
		assertFalse(bodies[0].equals(bodies[1]));
		assertTrue(bodies[2], bodies[2].contains("Welcome"));
		assertTrue(bodies[3], bodies[3].contains("Our history"));
		File root = online.getProvider().getFsLoader().getStagingDir();
		// Metadata is staged in folders taken from the first letters of the name, here l/o for
		// logo.hda.
		assertTrue(new File(root, "idc-meta/l/o/logo.hda").isFile());
		// each revision is staged below its own folder
		assertTrue(new File(root, "idc/groups/public/images/logo/" + dID(ca, "LOGO") + "/~renditions/logo-thumb.png").isFile());
		// As in SiteFixture.disconnected, the connected application polls the server once after
		// staging, before an offline application is built over the same folder.
		online.getProvider().getCacheSyncInfoAdapter().pollServerForCacheSyncInfo(null);

		// A disconnected application over the same staging folder; each body it serves must equal
		// the one loaded online.
		ContentAdapter offline = app(false, staging).getProvider().getContentAdapter();
		for (int i = 0; i < paths.length; i++)
		{
			assertEquals(paths[i], bodies[i], load(offline, paths[i]));
		}
		try
		{
			offline.parseWebPath("/groups/public/images/nosuch.png");
			fail("not staged");
		}
		catch (FileNotFoundException exp)
		{
			// only staged items are known offline
		}
	}

	@Test
	public void webPathsParsedIntoItemsRenditionsConversionsAndLabels() throws Exception
	{
		// Uses the shared connected application because parsing needs no private staging; only one
		// plain file is added to the served content.
		ContentAdapter ca = m_site.connected().getProvider().getContentAdapter();
		ContentURI thumb = ca.parseWebPath("/groups/public/images/logo@t~.png");
		// The @t~ suffix maps to the item's thumbnail rendition, whose web path sits in a
		// ~renditions folder named after the item.
		assertEquals("/groups/public/images/logo/~renditions/logo-thumb.png", thumb.getWebPath());
		// The first lock key is the item's revision folder, the same folder the first test finds
		// on disk.
		assertEquals("/groups/public/images/logo/" + dID(ca, "LOGO"), thumb.getFirstLockKey());
		// A rendition suffix the item lacks parses to null rather than throwing.
		assertNull("no page rendition", ca.parseWebPath("/groups/public/images/logo@p~.png"));
		// A ~1 suffix selects the revision by its label, here 1.
		ContentURI labelled = ca.parseWebPath("/groups/public/images/logo~1.png");
		assertEquals(ContentID.Revision.RevLabel, labelled.getContentID().getRevision());
		assertEquals("1", labelled.getContentID().getRevisionNumber());
		assertEquals("logo", labelled.getContentID().getDDocName());
		ContentURI conversion = ca.parseWebPath(history(ca));
		// A conversion is fetched with SSXA_GET_DC_ZIP and carries its conversion key in the
		// query.
		assertEquals("SSXA_GET_DC_ZIP", conversion.getServerQuery().get("IdcService"));
		assertEquals("s~", conversion.getServerQuery().get("conversionKey"));
		// A file written to the served folder but not part of any managed item parses as
		// unmanaged.
		m_site.write("files/g4-unmanaged.txt", "plain file");
		ContentURI unmanaged = ca.parseWebPath("/files/g4-unmanaged.txt");
		assertFalse(unmanaged.isManaged());
		// Unmanaged paths are requested through SSXA_GET_DYNAMIC_URL.
		assertEquals("SSXA_GET_DYNAMIC_URL", unmanaged.getServerQuery().get("IdcService"));
		assertEquals("plain file", load(ca, "/files/g4-unmanaged.txt"));
	}

	@Test
	public void hashPathsFollowTheStagedDirHash() throws Exception
	{
		String staging = newStaging();
		ContentAdapter first = app(true, staging).getProvider().getContentAdapter();
		// Loading metadata through the first configuration stages the folder with the dirHash
		// (.)(.).
		first.loadMetadata(new ContentID("LOGO", ContentID.Revision.LatestReleased));
		// the staging keeps the dirHash it was made with, whatever a later configuration says
		ScriptableClientApplication later = app(true, staging, "dirHash=\"(.)(.)\"", "dirHash=\"(...)\"");
		// DF_HOME is staged only after the configuration changes. It still lands under d/f, as two
		// one-char groups give for df_home, and not under df_, which (...) would give.
		later.getProvider().getContentAdapter().loadMetadata(new ContentID("DF_HOME", ContentID.Revision.LatestReleased));
		File root = later.getProvider().getFsLoader().getStagingDir();
		assertTrue(new File(root, "idc-meta/d/f/df_home.hda").isFile());
		assertFalse(new File(root, "idc-meta/df_/df_home.hda").exists());
	}

	@Test
	public void openStagedFileHoldsItsLockAgainstRemoval() throws Exception
	{
		// A private staging folder, so removing files here does not affect other tests.
		ScriptableClientApplication app = app(true, newStaging());
		ContentAdapter ca = app.getProvider().getContentAdapter();
		FileSystemLoader loader = app.getProvider().getFsLoader();
		ContentURI uri = ca.parseWebPath("/groups/public/data/df_about.xml");
		// Staged content sits under an idc folder in the staging directory.
		String path = "/idc" + uri.getCachedPath();
		ContentStream stream = ca.loadContent(uri);
		// Reads one byte so the stream is in use while removal is tried.
		stream.getInputStream().read();
		// While the stream is open, removal under both lock keys fails and the file stays on disk.
		assertFalse(loader.tryRemoveFile(path, uri.getFirstLockKey(), uri.getSecondLockKey()));
		assertFalse("nor its revision folder", loader.tryRemoveFile("/idc" + uri.getFirstLockKey(), uri.getFirstLockKey()));
		assertTrue(new File(loader.getStagingDir(), path).isFile());
		// Closing the stream releases it, and the same removal then succeeds.
		stream.getInputStream().close();
		assertTrue(loader.tryRemoveFile(path, uri.getFirstLockKey(), uri.getSecondLockKey()));
		assertFalse(new File(loader.getStagingDir(), path).exists());
		// After removal, the next load fetches the item and stages it again.
		assertTrue(load(ca, "/groups/public/data/df_about.xml").contains("About us"));
	}

	@Test
	public void expiredConversionTokensAreDeleted() throws Exception
	{
		// a private server: a native document of the example changes here
		File content = Files.createTempDirectory(m_site.m_root.toPath(), "content").toFile();
		// Copies the example site into a private folder, as the SiteFixture constructor does, so
		// changing a file here leaves the shared server alone.
		try (Stream<Path> files = Files.walk(new File("example/site").toPath()))
		{
			for (Path file : (Iterable<Path>) files::iterator)
			{
				Files.copy(file, content.toPath().resolve(new File("example/site").toPath().relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Port 0 lets the server choose a free port, and start returns the port it chose.
		ContentServer server = new ContentServer(0, content);
		int port = server.start();
		try
		{
			// Points the configuration at the private server by replacing the fixture's address.
			ScriptableClientApplication app = app(true, newStaging(), "127.0.0.1:" + m_site.m_port, "127.0.0.1:" + port);
			ContentAdapter ca = app.getProvider().getContentAdapter();
			String conversion = history(ca);
			load(ca, conversion);
			File keyDir = new File(app.getProvider().getFsLoader().getStagingDir(), "idc/groups/public/documents/history/" + dID(ca, "HISTORY") + "/~conversions/s~");
			// Token folders have names made only of digits; after the first download there is
			// exactly one.
			String[] before = keyDir.list((dir, name) -> name.matches("\\d+"));
			assertEquals(1, before.length);
			File css = new File(content, "resources/SITE.css");
			// Token names are in seconds and setLastModified takes milliseconds, so token * 1000 +
			// 5000 sets SITE.css 5 s after the token. For example, token 1000 gives 1005000 ms.
			assertTrue(css.setLastModified(Long.parseLong(before[0]) * 1000 + 5000));
			// After the poll, the next load downloads the conversion again into a new token
			// folder.
			app.getProvider().getCacheSyncInfoAdapter().pollServerForCacheSyncInfo(null);
			assertTrue(load(ca, conversion).contains("Our history"));
			// Scheduled deletes remove the old token folder. The one left is named by the
			// stylesheet's new time in seconds, which is the old token + 5.
			app.getProvider().getCacheDeleteQueue().processScheduledDeletes();
			String[] after = keyDir.list((dir, name) -> name.matches("\\d+"));
			assertEquals(1, after.length);
			assertEquals(Long.parseLong(before[0]) + 5, Long.parseLong(after[0]));
		}
		finally
		{
			// Stopped in finally so the private server does not outlive a failed test.
			server.stop();
		}
	}

	@Test
	public void loaderWithoutADeleteQueueRemovesExpiredTokens() throws Exception
	{
		ScriptableClientApplication app = app(true, newStaging());
		StagingConfiguration staging = app.getConfiguration().getSystemConfig().getStagingConfig();
		// The loader gets null where a delete queue would go; the test shows it then removes
		// expired tokens itself during the next download.
		FileSystemLoader loader = new FileSystemLoader(staging, null);
		// A separate adapter over that loader, using the application's client factory, so
		// downloads go through the loader without a queue.
		ContentAdapter ca = new FSContentAdapter(staging, loader, app.createIdcClientFactory(app.getConfiguration()), null);
		String conversion = history(ca);
		// The parent of the cached path is the conversion-key folder that holds the token folders.
		File keyDir = new File(loader.getStagingDir(), "idc" + ca.parseWebPath(conversion).getCachedPath()).getParentFile();
		// a token folder from an earlier download
		assertTrue(new File(keyDir, "1").mkdirs());
		assertTrue(load(ca, conversion).contains("Our history"));
		// The download itself removed folder 1; processScheduledDeletes was not called.
		assertFalse(new File(keyDir, "1").exists());
	}

	@Test
	public void conversionWithoutTheDownloadLockOrATokenIsNotStaged() throws Exception
	{
		ScriptableClientApplication app = app(true, newStaging());
		ContentAdapter ca = app.getProvider().getContentAdapter();
		ContentURI uri = ca.parseWebPath(history(ca));
		// an interrupted request thread cannot take the download lock, and no token is mapped yet
		Thread.currentThread().interrupt();
		try
		{
			ca.loadContent(uri);
			fail("no token to serve");
		}
		catch (FileNotFoundException exp)
		{
			// reported as a conversion that is not staged
		}
		finally
		{
			// Clears the interrupt flag so it does not leak into later tests run on this thread.
			Thread.interrupted();
		}
		// The parent of the cached path is the s~ key folder; the checks confirm that no token
		// folder was made under it.
		File keyDir = new File(app.getProvider().getFsLoader().getStagingDir(), "idc" + uri.getCachedPath()).getParentFile();
		assertTrue(keyDir.getPath(), keyDir.getName().equals("s~"));
		assertFalse(new File(keyDir, "null").exists());
	}

	@Test
	public void developmentWorkingFolderOverridesStagedContent() throws Exception
	{
		File work = Files.createTempDirectory(m_site.m_root.toPath(), "work").toFile();
		// The working folder mirrors the web path groups/public/data/df_home.xml and holds a copy
		// of DF_HOME with Welcome changed.
		File local = new File(work, "groups/public/data/df_home.xml");
		local.getParentFile().mkdirs();
		Files.write(local.toPath(), new String(Files.readAllBytes(new File(m_site.m_content, "data/DF_HOME.xml").toPath()), StandardCharsets.UTF_8)
				.replace("Welcome", "Local welcome").getBytes(StandardCharsets.UTF_8));
		// Turns on development mode by inserting two properties right after the opening properties
		// tag.
		ScriptableClientApplication app = app(true, newStaging(), "<properties>", "<properties><property name=\"developmentMode.enabled\" value=\"true\"/>"
				+ "<property name=\"developmentMode.workingDir\" value=\"" + work.getAbsolutePath() + "\"/>");
		// The home page shows the working folder's text instead of the server's.
		String page = SiteFixture.render(app, "/example/index.htm", null);
		assertTrue(page, page.contains("<h2>Local welcome</h2>"));
	}
}
