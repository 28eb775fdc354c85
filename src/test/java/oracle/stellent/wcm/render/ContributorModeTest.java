/*
 * Tests how pages, elements and site contexts differ between consumption, contributor, designer
 * and preview requests on the shared SiteFixture site. Each test takes the connected application
 * from SiteFixture.get(). Tests then render a whole page with SiteFixture.render, run an element
 * or placeholder through the RegionRenderTest helpers, or build a SiteContext with the private
 * context helper. The asserted strings fix the exact markup, so a change to the script tag, the
 * placeholder div attributes or the element bar must be matched here.
 */
package oracle.stellent.wcm.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;

import oracle.stellent.wcm.SiteFixture;
import oracle.stellent.wcm.client.model.SiteContext;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.core.definition.placeholder.PlaceholderDefinition;
import oracle.stellent.wcm.server.request.SiteRequest.Mode;

/**
 * Job 12: the contributor script and the markup around placeholders and elements; and how the
 * site context finds the site, section, mode and preview of a request.
 */
public class ContributorModeTest
{
	@Test
	public void contributorModeAddsScriptAndMarkupAroundPlaceholdersAndElements() throws Exception
	{
		ScriptableClientApplication app = SiteFixture.get().connected();
		// The null user renders the page as a plain visitor, which gives consumption mode.
		String consumption = SiteFixture.render(app, "/example/products/DF_GADGET.htm", null);
		assertTrue(consumption, consumption.contains("<script type=\"text/javascript\" src=\"/support/resources/wcm.consumption.js\"></script>"));
		// the site path is the page's, though the script is asked for from inside the page template
		assertTrue(consumption, consumption.contains("WCM.sitePath=\"/example/products/DF_GADGET.htm\""));
		// Consumption pages get the shared script but none of the contributor variables.
		assertFalse(consumption, consumption.contains("g_ssSourceNodeId"));

		// The /wcm-contrib prefix selects contributor mode, as the third test checks; the user is
		// sysadmin.
		String page = SiteFixture.render(app, "/wcm-contrib/example/about/index.htm", "sysadmin");
		// Node 3 is the about section, the same ID as data-node below and the section ID in the
		// third test.
		assertTrue(page, page.contains("var g_ssSourceNodeId = '3';"));
		// The site path drops the /wcm-contrib prefix, so it matches the consumption URL of the
		// page.
		assertTrue(page, page.contains("WCM.sitePath=\"/example/about/index.htm\""));
		assertTrue(page, page.contains("<div class=\"wcm-placeholder\" id=\"wcm-ph-main\" data-site=\"example\" data-node=\"3\" data-datafile=\"DF_ABOUT\""));
		// The closing "\n</div>" after the region body shows that the placeholder div wraps the
		// whole rendered region.
		assertTrue(page, page.contains("<div class=\"body\"><p>We are a small example company. Our history is on the side.</p></div>\n</div>"));

		String element = RegionRenderTest.element(app, "/wcm-contrib/example/index.htm", "sysadmin", "DF_HOME", "title");
		// The bar names the element ("title") ahead of its text "Welcome", and both sit inside one
		// wrapper that closes at the end.
		assertTrue(element, element.endsWith("<div class=\"wcm-element-bar\">title</div>Welcome</div>"));

		// Preview keeps the contributor path but drops the placeholder markup.
		String preview = SiteFixture.render(app, "/wcm-contrib/example/about/index.htm?isPreview=true", "sysadmin");
		assertFalse(preview, preview.contains("wcm-placeholder"));
	}

	/**
	 * The placeholder request names DF_HOME and the action letters "ENX"; the check reads the
	 * definition the response was built with.
	 */
	@Test
	public void tagActionsNeedTheirConditionsAndUnknownLettersAreSkipped() throws Exception
	{
		ScriptableClientApplication app = SiteFixture.get().connected();
		// the tag names its data file, so removing the association (N) is not offered; X names no action
		PlaceholderDefinition definition = RegionRenderTest.definition(RegionRenderTest.placeholder(app, "/wcm-contrib/example/index.htm", "sysadmin", "DF_HOME", "ENX", null));
		assertTrue(definition.isActionSet(PlaceholderDefinition.Action.Update));
		assertFalse(definition.isActionSet(PlaceholderDefinition.Action.RemoveAssociation));
	}

	@Test
	public void siteContextTakesSiteSectionModeAndPreviewFromPathAndParameters() throws Exception
	{
		ScriptableClientApplication app = SiteFixture.get().connected();
		// A data-file page under products resolves to site "example" and section 2 in consumption
		// mode.
		SiteContext page = context(app, "/example/products/DF_GADGET.htm");
		assertEquals("example", page.getSiteID());
		assertEquals("2", page.getSection().getID());
		assertEquals(Mode.CONSUMPTION, page.getMode());
		assertFalse(page.isPreview());
		// A section path ending in "/" resolves to that section's index.htm.
		SiteContext contributor = context(app, "/wcm-contrib/example/about/");
		assertEquals(Mode.CONTRIBUTOR, contributor.getMode());
		assertEquals("3", contributor.getSection().getID());
		assertEquals("index.htm", contributor.getUrlContext().getFile());
		// Designer wins when either the /wcm-design prefix or SSDesignMode=true is present, even
		// over SSForceContributor=1; SSForceContributor forces contributor only with the value 1,
		// so "no" leaves consumption.
		assertEquals(Mode.DESIGNER, context(app, "/wcm-design/example/index.htm").getMode());
		assertEquals(Mode.DESIGNER, context(app, "/example/index.htm?SSDesignMode=true").getMode());
		assertEquals(Mode.CONTRIBUTOR, context(app, "/example/index.htm?SSForceContributor=1").getMode());
		assertEquals(Mode.DESIGNER, context(app, "/wcm-design/example/index.htm?SSForceContributor=1").getMode());
		assertEquals(Mode.CONSUMPTION, context(app, "/example/index.htm?SSForceContributor=no").getMode());
		// Either previewId or isPreview marks the request as a preview.
		assertTrue(context(app, "/example/index.htm?previewId=7").isPreview());
		assertTrue(context(app, "/example/index.htm?isPreview=1").isPreview());
		// A first path segment naming no site gives a context with null site ID and null section
		// instead of an exception.
		SiteContext other = context(app, "/elsewhere/index.htm");
		assertNull(other.getSiteID());
		assertNull(other.getSection());
	}

	/**
	 * Builds a site context for a URI with no user, writing to a throwaway writer.
	 */
	private static SiteContext context(ScriptableClientApplication app, String uri) throws Exception
	{
		return app.getSiteContextBuilder().createSiteContext(SiteFixture.context(app, uri, null, new StringWriter()), false);
	}
}
