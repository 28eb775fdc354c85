/*
 * Renders pages of the example site through the shared SiteFixture: the home page and a secondary
 * page while connected, the same secondary page from a disconnected application reading staging,
 * and an unknown section, which renders an error message instead of throwing.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 3: render a page through the page invoker, connected and then offline from staging.
 */
public class PageRenderTest
{
	@Test
	public void rendersSectionPagesConnectedAndOffline() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		String home = SiteFixture.render(site.connected(), "/example/index.htm", null);
		assertTrue(home, home.contains("<h2>Welcome</h2>"));
		String secondary = SiteFixture.render(site.connected(), "/example/products/DF_GADGET.htm", null);
		assertTrue(secondary, secondary.contains("<h2>Gadget</h2>"));
		String offline = SiteFixture.render(site.disconnected(), "/example/products/DF_GADGET.htm", null);
		assertTrue(offline, offline.contains("<h2>Gadget</h2>"));
		String unknown = SiteFixture.render(site.connected(), "/example/nowhere/index.htm", null);
		assertTrue(unknown, unknown.contains("Section /nowhere not found"));
	}
}
