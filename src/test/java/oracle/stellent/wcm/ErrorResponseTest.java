/*
 * Tests render pages through the shared SiteFixture and check how failures show. A failing
 * placeholder is replaced by the error markup, while the rest of the page, such as the products
 * link, still renders. The HIDDEN property, spliced into the configuration's properties element,
 * blanks errors for visitors, but SSForceContributor=true still shows them; in that mode a
 * placeholder failure appears as a warning ahead of the placeholder's markup. The last test makes
 * the response handler rethrow the error instead of writing anything.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;

import org.junit.Test;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.invokers.SiteRequestInvoker;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.server.request.page.PageRequest;

/**
 * Error responses: the error template in place of a failed page or placeholder, errors hidden in
 * consumption mode by consumption.errors.hidden but kept in contributor mode, a contributor
 * warning followed by the placeholder markup, and errors propagated when asked.
 */
public class ErrorResponseTest
{
	/**
	 * Inserted right after the opening properties tag by a text replacement on the fixture's
	 * configuration.
	 */
	private static final String HIDDEN = "<property name=\"consumption.errors.hidden\" value=\"true\"/>";

	@Test
	public void placeholderErrorShownInPlaceOfRegion() throws Exception
	{
		String page = SiteFixture.render(SiteFixture.get().connected(), "/example/products/DF_NONE_G1.htm", null);
		assertTrue(page, page.contains("<div class=\"wcm-error\">Error: Unable to render placeholder main.</div>"));
		assertTrue(page, page.contains("All products</a>"));
	}

	@Test
	public void consumptionErrorsHiddenButNotInContributorMode() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		ScriptableClientApplication app = new ScriptableClientApplication(site.config(true, "<properties>", "<properties>" + HIDDEN));
		// With errors hidden, an unknown section yields a page that is empty apart from
		// whitespace.
		assertEquals("", SiteFixture.render(app, "/example/nowhere/index.htm", null).trim());
		String page = SiteFixture.render(app, "/example/products/DF_NONE_G1.htm", null);
		assertFalse(page, page.contains("wcm-error"));
		assertTrue(page, page.contains("All products</a>"));

		String contributor = SiteFixture.render(app, "/example/nowhere/index.htm?SSForceContributor=true", null);
		assertTrue(contributor, contributor.contains("Error: Section /nowhere not found"));
		// a contributor warning: the error template, then the placeholder's markup
		String warned = SiteFixture.render(app, "/example/products/DF_NONE_G1.htm?SSForceContributor=true", null);
		int warning = warned.indexOf("Warning: Unable to render placeholder main.");
		// The placeholder id must appear after the warning, not merely somewhere in the page.
		assertTrue(warned, warning >= 0 && warned.indexOf("id=\"wcm-ph-main\"", warning) > warning);
	}

	@Test
	public void propagatedErrorThrown() throws Exception
	{
		ScriptableClientApplication app = SiteFixture.get().connected();
		StringWriter out = new StringWriter();
		SiteRequestInvoker<PageRequest> invoker = app.getSiteRequestProcessor().createInvoker(PageRequest.class,
				SiteFixture.context(app, "/example/nowhere/index.htm", null, out));
		// Set before invoking; the section error then arrives as the cause of an
		// ApplicationException, and the writer stays empty.
		invoker.getSiteResponseHandler().setPropogateErrors(true);
		try
		{
			invoker.invokeSiteRequest();
			fail("no error thrown");
		}
		catch (ApplicationException expected)
		{
			assertTrue(String.valueOf(expected.getCause()), expected.getCause().getMessage().contains("Section /nowhere not found"));
		}
		assertEquals("", out.toString());
	}
}
