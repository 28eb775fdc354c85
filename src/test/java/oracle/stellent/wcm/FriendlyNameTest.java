package oracle.stellent.wcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import oracle.stellent.wcm.server.FriendlyNameResolver;

/**
 * Job 20: document name and friendly name looked up through the server, both ways; none when the
 * item has no friendly name or does not exist, and no resolver offline. The page URL written
 * with a friendly name renders the same item as the one with its document name.
 */
public class FriendlyNameTest
{
	@Test
	public void resolvesBothWaysThroughTheServer() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		FriendlyNameResolver resolver = site.connected().getFriendlyNameResolver();
		assertEquals("history", resolver.getDocNameFromFriendlyName("Company-History"));
		assertEquals("company-history", resolver.getFriendlyNameFromDocName("HISTORY"));
		assertNull(resolver.getFriendlyNameFromDocName("DF_HOME"));
		assertNull(resolver.getDocNameFromFriendlyName("no-such-name"));
		assertNull(site.disconnected().getFriendlyNameResolver());
		// a data file of no example list or search (its own site id), linking to itself
		site.write("data/DF_G20TOASTER.xml", "<root xmlns=\"http://www.stellent.com/wcm-data/ns/8.0.0\" version=\"1\"><element name=\"title\">Toaster</element>"
				+ "<element name=\"body\">[${wcmUrl('link','DF_G20TOASTER')}]</element></root>");
		site.write("data/DF_G20TOASTER.xml.meta", "xWebsiteObjectType=Data File\nxWebsites=g20\nxRegionDefinition=RD_CONTENT\nxWebsiteFriendlyUrl=super-toaster\n");
		String item = "<h2>Toaster</h2>\n<div class=\"body\">[/example/products/super-toaster.htm]";
		for (String path : new String[] { "/example/products/DF_G20TOASTER.htm", "/example/products/super-toaster.htm" })
		{
			String page = SiteFixture.render(site.connected(), path, null);
			assertTrue(page, page.contains(item));
		}
	}
}
