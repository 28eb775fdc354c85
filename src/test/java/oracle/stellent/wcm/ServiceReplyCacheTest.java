/*
 * Tests call services through applications that share the SiteFixture's server, each with a fresh
 * staging directory. The first renders the home page online and checks that the search reply was
 * saved under staging by service and user. It then renders from a disconnected application over
 * the same staging and expects the same latest list, while a user with no cached reply fails. The
 * second drives the title helper, which sets the __ssxaCache* locals, to show that replies are
 * cached per user and listed field, fetched again after a 400 time to live, and that offline only
 * such cached calls work.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.server.content.ServiceAdapter;

/**
 * Job 19: service replies cached in staging through the __ssxaCache* locals, served again within
 * their time to live, and offline.
 */
public class ServiceReplyCacheTest
{
	private final SiteFixture m_site;

	public ServiceReplyCacheTest() throws Exception
	{
		m_site = SiteFixture.get();
	}

	/**
	 * Swaps the fixture's staging path for the given one, so an online and an offline application
	 * built with the same directory share one cache.
	 */
	private ScriptableClientApplication app(boolean connected, String staging) throws Exception
	{
		return new ScriptableClientApplication(m_site.config(connected, m_site.m_staging.getAbsolutePath(), staging));
	}

	@Test
	public void homePageServiceReplyCachedAndServedOffline() throws Exception
	{
		String staging = Files.createTempDirectory(m_site.m_root.toPath(), "staging").toString();
		ScriptableClientApplication online = app(true, staging);
		String page = SiteFixture.render(online, "/example/index.htm", null);
		String latest = page.substring(page.indexOf("<div id=\"latest\">"));
		assertTrue(latest, latest.contains("<li>") && !page.contains("wcm-error"));
		// The reply is stored as idc-service, then the service, the user and latest.hda, under the
		// staging directory.
		assertTrue(new File(online.getProvider().getFsLoader().getStagingDir(), "idc-service/get_search_results/anonymous/latest.hda").isFile());
		online.getProvider().getCacheSyncInfoAdapter().pollServerForCacheSyncInfo(null);

		ScriptableClientApplication offline = app(false, staging);
		String again = SiteFixture.render(offline, "/example/index.htm", null);
		assertEquals(latest, again.substring(again.indexOf("<div id=\"latest\">")));
		// a user whose reply was never cached gets none offline
		try
		{
			SiteFixture.render(offline, "/example/index.htm", "contributor");
			fail("no reply for contributor");
		}
		catch (Exception exp)
		{
			// Walks to the innermost cause, whose message ends with the path of contributor's
			// missing cache file.
			Throwable cause = exp;
			while (cause.getCause() != null)
			{
				cause = cause.getCause();
			}
			assertTrue(cause.toString(), cause.getMessage().endsWith("get_search_results/contributor/latest.hda"));
		}
	}

	/**
	 * Only dDocName is listed in __ssxaCacheFields, so the cached reply is told apart by that
	 * field and by the user.
	 */
	private static String title(ServiceAdapter services, IdcContext user, String name, String ttl) throws Exception
	{
		DataBinder binder = services.createBinder();
		binder.putLocal("IdcService", "SSXA_DOC_INFO_BY_NAME");
		binder.putLocal("dDocName", name);
		binder.putLocal("__ssxaCacheEnabled", "true");
		binder.putLocal("__ssxaCacheFields", "dDocName");
		binder.putLocal("__ssxaCacheTTL", ttl);
		DataBinder reply = services.executeService(user, binder).getResponseAsBinder();
		return (String) reply.getResultSet("DOC_INFO").getRows().get(0).get("dDocTitle");
	}

	@Test
	public void cachedReplyExpiresAfterItsTimeToLive() throws Exception
	{
		m_site.write("data/G4TTL.xml", "<root xmlns=\"http://www.stellent.com/wcm-data/ns/8.0.0\" version=\"1\"/>");
		m_site.write("data/G4TTL.xml.meta", "xWebsiteObjectType=Data File\ndDocTitle=One\n");
		String staging = Files.createTempDirectory(m_site.m_root.toPath(), "staging").toString();
		ServiceAdapter services = app(true, staging).getProvider().getServiceAdapter();
		IdcContext user = new IdcContext("sysadmin");
		// The first call fills the cache with One.
		assertEquals("One", title(services, user, "G4TTL", "400"));
		m_site.write("data/G4TTL.xml.meta", "xWebsiteObjectType=Data File\ndDocTitle=Two\n");
		// Within the time to live, the same user still gets the cached One despite the changed
		// title.
		assertEquals("One", title(services, user, "G4TTL", "400"));
		// Another user has no cached entry yet, so it gets the new title.
		assertEquals("Two", title(services, new IdcContext("contributor"), "G4TTL", "400"));
		// A different dDocName is a different key, so LOGO is not answered with the G4TTL reply.
		assertEquals("the key follows the fields", "Logo", title(services, user, "LOGO", "400"));
		Thread.sleep(450);
		// After 450 ms the 400 time to live has passed, and the reply is fetched again.
		assertEquals("Two", title(services, user, "G4TTL", "400"));

		ServiceAdapter offline = app(false, staging).getProvider().getServiceAdapter();
		// Offline, the LOGO reply cached above in the same staging directory is still served.
		assertEquals("Logo", title(offline, user, "LOGO", "400"));
		DataBinder uncached = offline.createBinder();
		uncached.putLocal("IdcService", "SSXA_DOC_INFO_BY_NAME");
		uncached.putLocal("dDocName", "LOGO");
		try
		{
			// Without the cache locals, the offline adapter throws UnsupportedOperationException
			// instead of calling the server.
			offline.executeService(user, uncached);
			fail("no service calls offline");
		}
		catch (UnsupportedOperationException exp)
		{
			// only cached replies are served offline
		}
	}
}
