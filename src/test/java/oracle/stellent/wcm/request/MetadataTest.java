/*
 * Fetches an item's metadata binder through a MetadataRequest invoker and checks DOC_INFO fields.
 * It runs once with the connected application and once with the disconnected one, which reads
 * staged content. An empty content ID must fail with an ApplicationException naming contentID. The
 * metadata helper runs the invoker with the home page's request context and reads the binder back
 * from the request attribute "object".
 */
package oracle.stellent.wcm.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;

import org.junit.Test;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.wcm.SiteFixture;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.invokers.SiteRequestInvoker;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.client.script.ScriptableRequestContext;
import oracle.stellent.wcm.server.request.metadata.MetadataRequest;

/**
 * Job 8: an item's metadata binder through the metadata invoker, connected and offline from
 * staging; a request without a content id is an error.
 */
public class MetadataTest
{
	@Test
	public void returnsTheItemsMetadataOnlineAndOffline() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		// The same assertions hold for the connected and the disconnected application.
		for (ScriptableClientApplication app : new ScriptableClientApplication[] { site.connected(), site.disconnected() })
		{
			DataObject info = metadata(app, "DF_GADGET").getResultSet("DOC_INFO").getRows().get(0);
			assertEquals("Gadget", info.get("dDocTitle"));
			// The section field joins site and node ID, here "example:2" for products.
			assertEquals("example:2", info.get("xWebsiteSection"));
		}
		try
		{
			// An empty content ID is rejected before any lookup, and fail() guards against
			// success.
			metadata(site.connected(), "");
			fail();
		}
		catch (ApplicationException exp)
		{
			assertTrue(exp.getMessage(), exp.getMessage().contains("contentID"));
		}
	}

	private static DataBinder metadata(ScriptableClientApplication app, String id) throws Exception
	{
		ScriptableRequestContext rc = SiteFixture.context(app, "/example/index.htm", null, new StringWriter());
		SiteRequestInvoker<MetadataRequest> invoker = app.getSiteRequestProcessor().createInvoker(MetadataRequest.class, rc);
		invoker.getSiteRequest().setContentID(id);
		invoker.invokeSiteRequest();
		// No variable name is set on the request, so the binder is read from the attribute
		// "object".
		return (DataBinder) rc.getAttribute("object");
	}
}
