/*
 * Renders the products index twice, once with SiteFixture.render and once through a PageRequest
 * with the context path "/shop", and checks that each dynamic list row links to its site page with
 * that context path in front.
 */
package oracle.stellent.wcm.request;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;

import oracle.stellent.wcm.SiteFixture;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.client.script.ScriptableRequestContext;
import oracle.stellent.wcm.server.request.page.PageRequest;

/**
 * Job 7: the products' region runs its dynamic list; the rows' ssUrl become site URLs, built like
 * the page's other links (under the host's context path).
 */
public class DynamicListTest
{
	@Test
	public void listRowsLinkToTheirSitePages() throws Exception
	{
		ScriptableClientApplication app = SiteFixture.get().connected();
		String page = SiteFixture.render(app, "/example/products/index.htm", null);
		assertTrue(page, page.contains("<li><a href=\"/example/products/DF_GADGET.htm\">Gadget</a></li>"));
		assertTrue(page, page.contains("<li><a href=\"/example/products/widget.htm\">Widget</a></li>"));

		StringWriter out = new StringWriter();
		// The second constructor argument is the context path; the plain render above has none, so
		// its links start with /example.
		app.getSiteRequestProcessor().createInvoker(PageRequest.class,
				new ScriptableRequestContext(app, "/shop", "/example/products/index.htm", null, out)).invokeSiteRequest();
		// The section's own navigation link gets the same /shop prefix as the list rows.
		assertTrue(out.toString(), out.toString().contains("<a href=\"/shop/example/products/index.htm\">Products</a>"));
		assertTrue(out.toString(), out.toString().contains("<a href=\"/shop/example/products/DF_GADGET.htm\">Gadget</a>"));
	}
}
