/*
 * Builds a client factory from the fixture's connected configuration and calls each API class
 * against the fixture's server, each with the admin context. Every API wraps the same IdcClient,
 * taken from the factory's adapter. Callbacks set on the SiteStudioApi then intercept its calls:
 * beforeCall decides whether the request is served, and an exception thrown by afterCall reaches
 * the caller.
 */
package oracle.stellent.wcm.idc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.SiteFixture;
import oracle.stellent.wcm.core.idc.AbstractIdcApi;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.core.idc.impl.AdminApi;
import oracle.stellent.wcm.core.idc.impl.ContentInfoApi;
import oracle.stellent.wcm.core.idc.impl.ContentRetrievalApi;
import oracle.stellent.wcm.core.idc.impl.ServiceApi;
import oracle.stellent.wcm.core.idc.impl.SiteStudioApi;

/**
 * Job 21: a client factory from the example configuration and each content-server API's calls,
 * their replies computed by the server from the input.
 */
public class IdcApiTest
{
	@Test
	public void eachApiCallGetsItsReply() throws Exception
	{
		// The connected configuration points the factory at the fixture's server.
		IdcClientFactory factory = new IdcClientFactory(SiteFixture.get().config(true).getSystemConfig().getIdcConfig());
		factory.validateConfiguration();
		assertEquals("xWebsiteFriendlyUrl", factory.getSSUrlFieldName());
		IdcContext admin = factory.getAdminContext();
		// The admin context's user comes from the configuration's adminUser.
		assertEquals("sysadmin", admin.getUser());
		IdcClient client = factory.getIdcClientAdapter().getIdcClient();

		// The runTimeConnect reply must report a component version that meets 2.2.
		assertTrue(AdminApi.validComponentVersionForRunTimeSupport(new AdminApi(client).runTimeConnect("sysadmin"), "2.2"));
		DataBinder info = new ContentInfoApi(client).getSSXADocInfoByNameAndRev(admin, "DF_GADGET", "LatestReleased");
		// The reply gives the item's web rendition as a lower-case path under groups/public/data.
		assertEquals("/groups/public/data/df_gadget.xml", info.getLocal("ssxaWebRendition"));
		try
		{
			// An unknown name fails with an IdcClientException whose message names the item.
			new ContentInfoApi(client).getSSXADocInfoByNameAndRev(admin, "NO_SUCH_ITEM", "LatestReleased");
			fail();
		}
		catch (IdcClientException exp)
		{
			assertTrue(exp.getMessage(), exp.getMessage().contains("NO_SUCH_ITEM"));
		}
		// try-with-resources closes the retrieved file stream even when the assertion fails.
		try (InputStream in = new ContentRetrievalApi(client).getFileByName(admin, "SITE", "LatestReleased"))
		{
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("/* Site stylesheet"));
		}

		ServiceApi service = new ServiceApi(client);
		DataBinder binder = service.createBinder();
		binder.putLocal("IdcService", "SSXA_DOC_INFO_BY_NAME");
		binder.putLocal("dDocName", "LOGO");
		// A raw service call built from a binder; the target in the first RenditionLinks row is
		// the thumbnail file.
		assertEquals("logo-thumb.png", service.executeService(admin, binder).getResponseAsBinder().getResultSet("RenditionLinks").getRows().get(0).get("target"));

		SiteStudioApi studio = new SiteStudioApi(client);
		DataBinder found = studio.search(admin, "dDocName=DF_GADGET|DF_WIDGET|DF_HOME", 2, 1, "dDocName", false, Collections.singleton("example"));
		// TotalRows counts all three matching names, whatever rows this call returns.
		assertEquals("3", found.getLocal("TotalRows"));
		assertEquals("DF_HOME", found.getResultSet("SearchResults").getRows().get(0).get("dDocName"));
		assertTrue(studio.getSiteChangeMonitorToken(admin, "example").getLocal("ssChangeMonitorToken").length() > 0);
		assertTrue(studio.getSiteDefinition(admin, "example", true).getLocal("siteXml").contains("nodeId=\"21\""));

		// a callback can stand in for the server
		studio.setApiCallback(new AbstractIdcApi.IdcApiCallback()
		{
			public boolean beforeCall(IdcContext userContext, DataBinder dataBinder)
			{
				// Returning false keeps the request from being served; afterCall still runs, and
				// its exception is what the caller sees.
				return false;
			}

			public ServiceResponse afterCall(IdcContext userContext, DataBinder dataBinder, ServiceResponse response, IdcClientException exp)
					throws IdcClientException
			{
				throw new IdcClientException("vetoed " + dataBinder.getLocal("IdcService"));
			}
		});
		try
		{
			studio.getSiteDefinition(admin, "example", false);
			fail();
		}
		catch (IdcClientException exp)
		{
			// When afterCall runs, the binder already names the service, SS_GET_SITE_DEFINITION.
			assertEquals("vetoed SS_GET_SITE_DEFINITION", exp.getMessage());
		}

		// afterCall's own throw after a served request propagates, without a second afterCall
		studio.setApiCallback(new AbstractIdcApi.IdcApiCallback()
		{
			public boolean beforeCall(IdcContext userContext, DataBinder dataBinder)
			{
				return true;
			}

			public ServiceResponse afterCall(IdcContext userContext, DataBinder dataBinder, ServiceResponse response, IdcClientException exp)
					throws IdcClientException
			{
				// exp is null after a served request that succeeded. So "refused" shows afterCall
				// ran once, and "afterCall again" would mean it ran a second time with its own
				// exception.
				throw new IdcClientException(exp == null ? "refused" : "afterCall again");
			}
		});
		try
		{
			studio.getSiteDefinition(admin, "example", false);
			fail();
		}
		catch (IdcClientException exp)
		{
			assertEquals("refused", exp.getMessage());
		}
	}
}
