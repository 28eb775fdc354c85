/*
 * Runs each application against the fixture's content server with its own new staging folder and
 * checks how cached content is renewed. Polling picks up a changed data file, single-item update
 * events replace one cached item, and a short memory timeout expires entries. Flush events clear
 * memory and switch staging to a new folder, and the sync-info adapter ignores the first server
 * reset. Tests write data files and their .meta files through the fixture, then render pages or
 * fetch metadata to see which version is served.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.impl.DataObjectImpl;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.server.content.CacheSyncInfoAdapter;
import oracle.stellent.wcm.server.events.IdcFlushEvent;
import oracle.stellent.wcm.server.events.IdcSingleContentUpdateEvent;
import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.metadata.MetadataHandler;
import oracle.stellent.wcm.server.request.metadata.MetadataRequest;
import oracle.stellent.wcm.server.thread.IdcServerUpdateChecker;

/**
 * Job 16: memory and staging caches, the poller and the invalidation events, each application over
 * its own staging folder.
 */
public class CachePollingTest
{
	private final SiteFixture m_site;

	public CachePollingTest() throws Exception
	{
		m_site = SiteFixture.get();
	}

	private ScriptableClientApplication app(String... replace) throws Exception
	{
		// Builds the config pairs: the first pair swaps the fixture's shared staging path for a
		// fresh temp folder under its root, then the caller's pairs follow, so app("a","b") yields
		// four strings.
		String[] all = new String[replace.length + 2];
		all[0] = m_site.m_staging.getAbsolutePath();
		all[1] = Files.createTempDirectory(m_site.m_root.toPath(), "staging").toString();
		System.arraycopy(replace, 0, all, 2, replace.length);
		return new ScriptableClientApplication(m_site.config(true, all));
	}

	/**
	 * The title is inserted without escaping, so it must be plain text; rendered pages show it
	 * inside h2.
	 */
	private static String dataFile(String title)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root xmlns=\"http://www.stellent.com/wcm-data/ns/8.0.0\" version=\"1\">\n"
				+ "  <element name=\"title\">" + title + "</element>\n  <element name=\"body\">text</element>\n</root>\n";
	}

	@Test
	public void changeOnTheServerReachesTheNextRenderAfterAPoll() throws Exception
	{
		m_site.write("data/DF_G4POLL.xml", dataFile("First"));
		m_site.write("data/DF_G4POLL.xml.meta", "xWebsiteObjectType=Data File\nxRegionDefinition=RD_CONTENT\ndDocTitle=Polled\n");
		// Poll interval lowered from 5000 to 100 ms so the change arrives within the wait loop
		// below.
		ScriptableClientApplication app = app("pollerInterval=\"5000\"", "pollerInterval=\"100\"");
		app.startup();
		try
		{
			String page = SiteFixture.render(app, "/example/products/DF_G4POLL.htm", null);
			assertTrue(page, page.contains("<h2>First</h2>"));
			File syncInfo = new File(app.getProvider().getFsLoader().getStagingDir(), "cacheSyncInfo.hda");
			// Waits up to 100 × 50 ms = 5 s for cacheSyncInfo.hda to appear in staging, the sign
			// that a poll finished, before the data file changes.
			for (int i = 0; i < 100 && !syncInfo.isFile(); i++)
			{
				Thread.sleep(50);
			}
			assertTrue("the poller has run", syncInfo.isFile());
			Thread.sleep(20);
			m_site.write("data/DF_G4POLL.xml", dataFile("Second"));
			// Re-renders every 50 ms, up to 100 tries, until a poll has brought in the new title.
			for (int i = 0; i < 100 && !page.contains("<h2>Second</h2>"); i++)
			{
				Thread.sleep(50);
				page = SiteFixture.render(app, "/example/products/DF_G4POLL.htm", null);
			}
			assertTrue(page, page.contains("<h2>Second</h2>"));
		}
		finally
		{
			app.shutdown();
		}
	}

	@Test
	public void singleItemEventBringsTheChangeToTheNextRender() throws Exception
	{
		m_site.write("data/DF_G4EVENT.xml", dataFile("First"));
		m_site.write("data/DF_G4EVENT.xml.meta", "xWebsiteObjectType=Data File\nxRegionDefinition=RD_CONTENT\n");
		// The application is not started, so no poller runs and only the event fired below can
		// renew the item.
		ScriptableClientApplication app = app();
		assertTrue(SiteFixture.render(app, "/example/products/DF_G4EVENT.htm", null).contains("<h2>First</h2>"));
		m_site.write("data/DF_G4EVENT.xml", dataFile("Second"));
		DataObject docInfo = new DataObjectImpl();
		docInfo.put("dDocName", "DF_G4EVENT");
		app.getEventDispatcher().fireEvent(new IdcSingleContentUpdateEvent(docInfo));
		String page = SiteFixture.render(app, "/example/products/DF_G4EVENT.htm", null);
		assertTrue(page, page.contains("<h2>Second</h2>"));
	}

	private static DataBinder metadata(ScriptableClientApplication app, String name)
	{
		return app.getSiteRequestProcessor().executeSiteRequest(new MetadataRequest(new SiteLocation("example", "/"), name))
				.getResponseObject(MetadataHandler.METADATA);
	}

	@Test
	public void memoryCacheExpiresAndFlushEventsClearIt() throws Exception
	{
		// Memory timeout cut from 300000 to 300 ms, so the 350 ms sleep below outlasts it.
		ScriptableClientApplication app = app("\"timeoutMillis\" value=\"300000\"", "\"timeoutMillis\" value=\"300\"");
		DataBinder first = metadata(app, "LOGO");
		assertEquals("LOGO", first.getLocal("dDocName"));
		// Getting the same object twice proves the second call came from the memory cache.
		assertSame(first, metadata(app, "LOGO"));
		Thread.sleep(350);
		DataBinder renewed = metadata(app, "LOGO");
		assertNotSame(first, renewed);
		assertSame(renewed, metadata(app, "LOGO"));

		DataObject docInfo = new DataObjectImpl();
		docInfo.put("dDocName", "DF_HOME");
		app.getEventDispatcher().fireEvent(new IdcSingleContentUpdateEvent(docInfo));
		assertSame("another item's event keeps it", renewed, metadata(app, "LOGO"));
		docInfo.put("dDocName", "LOGO");
		app.getEventDispatcher().fireEvent(new IdcSingleContentUpdateEvent(docInfo));
		DataBinder updated = metadata(app, "LOGO");
		// An event naming LOGO drops the entry, so the next call builds a new binder.
		assertNotSame(renewed, updated);

		app.getEventDispatcher().fireEvent(new IdcFlushEvent());
		assertNotSame(updated, metadata(app, "LOGO"));
		File flushed = app.getProvider().getFsLoader().getStagingDir();
		// The flush also moves staging to a new folder, 2-cache here, and LOGO's metadata is
		// staged again under idc-meta/l/o/logo.hda, a path built from the first letters of the
		// lowercased name.
		assertEquals("2-cache", flushed.getName());
		assertTrue(new File(flushed, "idc-meta/l/o/logo.hda").isFile());
	}

	@Test
	public void aFlushReachesTheNextContributorRequestOnTheSameThread() throws Exception
	{
		ScriptableClientApplication app = app();
		// Two contributor-mode requests on one thread with a flush after each; distinct results
		// show that the second request saw the flush.
		DataBinder[] seen = new DataBinder[2];
		for (int i = 0; i < seen.length; i++)
		{
			MetadataRequest request = new MetadataRequest(new SiteLocation("example", "/"), "LOGO");
			request.setMode(SiteRequest.Mode.CONTRIBUTOR);
			seen[i] = app.getSiteRequestProcessor().executeSiteRequest(request).getResponseObject(MetadataHandler.METADATA);
			app.getEventDispatcher().fireEvent(new IdcFlushEvent());
		}
		assertEquals("LOGO", seen[1].getLocal("dDocName"));
		assertNotSame(seen[0], seen[1]);
	}

	@Test
	public void firstResetIsIgnoredLaterResetsFlushTheStaging() throws Exception
	{
		ScriptableClientApplication app = app();
		CacheSyncInfoAdapter sync = app.getProvider().getCacheSyncInfoAdapter();
		// With a null token the adapter ignores the server's reset flag; with any token given it
		// reports it.
		assertFalse("no token yet: the server's reset is ignored once", sync.pollServerForCacheSyncInfo(null).isResetCacheFlag());
		assertTrue(sync.pollServerForCacheSyncInfo("1-unknown").isResetCacheFlag());

		IdcServerUpdateChecker checker = new IdcServerUpdateChecker(app);
		checker.callIdcServer(null);
		// The first checker call leaves staging in 1-cache.
		assertEquals("1-cache", app.getProvider().getFsLoader().getStagingDir().getName());
		// a new item on the server resets the caches: the staging switches to a new folder, with the sync info
		m_site.write("data/DF_G4RESET.xml", dataFile("Reset"));
		m_site.write("data/DF_G4RESET.xml.meta", "xWebsiteObjectType=Data File\n");
		checker.callIdcServer(null);
		File staging = app.getProvider().getFsLoader().getStagingDir();
		assertEquals("2-cache", staging.getName());
		assertTrue(new File(staging, "cacheSyncInfo.hda").isFile());
		// current_dir.txt beside the staging folders names the folder in use.
		assertEquals("2-cache", new String(Files.readAllBytes(new File(staging.getParentFile(), "current_dir.txt").toPath()), StandardCharsets.UTF_8).trim());
		checker.callIdcServer(null);
		// A call with no new change on the server keeps 2-cache.
		assertEquals("2-cache", app.getProvider().getFsLoader().getStagingDir().getName());
	}
}
