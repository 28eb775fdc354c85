/*
 * Tests placeholder, data-file, element and layout rendering on the SiteFixture site. Before any
 * test runs, addContent adds a placeholder definition, a data file, a region template and a page
 * template, all named G2_. runTemplate runs a template found by content ID. element and
 * placeholder build the same requests a region's tag builds, and ContributorModeTest reuses them
 * too. definition takes the placeholder definition out of a response and fails first if the
 * response holds an error.
 */
package oracle.stellent.wcm.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.stellent.wcm.SiteFixture;
import oracle.stellent.wcm.client.invokers.SiteRequestInvoker;
import oracle.stellent.wcm.client.model.SiteContext;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.client.script.ScriptableRequestContext;
import oracle.stellent.wcm.core.definition.placeholder.PlaceholderDefinition;
import oracle.stellent.wcm.core.project.structure.Placeholder;
import oracle.stellent.wcm.server.request.SiteResponse;
import oracle.stellent.wcm.server.request.element.ElementRequest;
import oracle.stellent.wcm.server.request.placeholder.PlaceholderHandler;
import oracle.stellent.wcm.server.request.placeholder.PlaceholderRequest;

/**
 * Jobs 4, 5 and 6: placeholders, data files, dynamic conversions and single elements, rendered
 * from templates run the way the library runs them; and the layout lookup rules they rest on
 * (the error template rules are tested in ErrorResponseTest).
 */
public class RegionRenderTest
{
	/**
	 * Shared fixture, set once by addContent and read by every test.
	 */
	private static SiteFixture s_site;

	@BeforeClass
	public static void addContent() throws Exception
	{
		// Each item written below is followed by a .meta file whose lines give its object type and
		// its site.
		s_site = SiteFixture.get();
		// A placeholder definition of its own maps RD_G2 to G2_RT, so the region template can
		// only come from the definition (render.defaultRegionTemplate is RT_CONTENT).
		s_site.write("definitions/G2_PD.xml", "<placeholderDefinition xmlns=\"http://www.oracle.com/sitestudio/PlaceholderDefinition/\">"
				+ "<mappings><regionDefinition location=\"RD_G2\"><regionTemplate location=\"G2_RT\" default=\"true\"/></regionDefinition></mappings>"
				+ "</placeholderDefinition>");
		s_site.write("definitions/G2_PD.xml.meta", "xWebsiteObjectType=Placeholder Definition\nxWebsites=example\n");
		s_site.write("data/G2_DF.xml", "<root xmlns=\"http://www.stellent.com/wcm-data/ns/8.0.0\" version=\"1\">"
				+ "<element name=\"title\">G2 title</element><element name=\"link\">${wcmUrl('node','3')}</element></root>");
		// xRegionDefinition=RD_G2 ties the data file to the region definition that G2_PD maps to
		// G2_RT.
		s_site.write("data/G2_DF.xml.meta", "xWebsiteObjectType=Data File\nxWebsites=example\nxRegionDefinition=RD_G2\n");
		// invokeDataFile("g2") loads the current placeholder's data file into $g2; the template
		// then prints the placeholder name, the title and the resolved link.
		s_site.write("templates/G2_RT.vm", "$wcmRequestInvoker.invokeDataFile(\"g2\")<g2 ph=\"$placeholder.name\">$g2.title|$g2.link</g2>\n");
		s_site.write("templates/G2_RT.vm.meta", "xWebsiteObjectType=Region Template\nxWebsites=example\n");
		// Two placeholders: "extra" with G2_DF and the G2_PD definition, and "doc" with the native
		// document HISTORY and no definition.
		s_site.write("templates/G2_PAGE.vm", "$wcmRequestInvoker.invokePlaceholder({\"name\":\"extra\", \"dataFile\":\"G2_DF\", \"definition\":\"G2_PD\"})\n"
				+ "$wcmRequestInvoker.invokePlaceholder({\"name\":\"doc\", \"dataFile\":\"HISTORY\"})\n");
		s_site.write("templates/G2_PAGE.vm.meta", "xWebsiteObjectType=Page Template\nxWebsites=example\n");
	}

	/** Run a template by content ID for a page URL. */
	private static String runTemplate(ScriptableClientApplication app, String uri, String name) throws Exception
	{
		StringWriter out = new StringWriter();
		ScriptableRequestContext rc = SiteFixture.context(app, uri, null, out);
		// The resolver turns the content ID into a template path, so the template runs just as the
		// library would find it, writing into out.
		app.getScriptFactory().createTemplate(rc, app.getTemplatePathResolver().getTemplatePath(rc, name)).executeScript();
		return out.toString();
	}

	@Test
	public void placeholderRendersRegionTemplateOfItsDefinition() throws Exception
	{
		// Any page of the example site serves; the about page is used so the node 3 link resolves
		// to the current page.
		String out = runTemplate(s_site.connected(), "/example/about/index.htm", "G2_PAGE");
		assertTrue(out, out.contains("<g2 ph=\"extra\">G2 title|"));
	}

	@Test
	public void dataFileResolvesUrlsAndNativeDocumentIsConverted() throws Exception
	{
		String out = runTemplate(s_site.connected(), "/example/about/index.htm", "G2_PAGE");
		// ${wcmUrl('node','3')} in the data file becomes the about section's URL,
		// /example/about/index.htm.
		assertTrue(out, out.contains("G2 title|/example/about/index.htm</g2>"));
		// HISTORY has no region definition: render.defaultRegionTemplate converts it with "simple"
		assertTrue(out, out.contains("<div class=\"wcm-conversion wcm-conversion-s\">\n<p>Our history</p>"));
		// The disconnected application renders the same page and the converted HISTORY text still
		// appears.
		String offline = SiteFixture.render(s_site.disconnected(), "/example/about/index.htm", null);
		assertTrue(offline, offline.contains("<p>Our history</p>"));
	}

	@Test
	public void elementRequestGivesTheElementTextOfTheCurrentPlaceholder() throws Exception
	{
		String out = element(s_site.connected(), "/example/index.htm", null, "DF_HOME", "title");
		// With no user the request is in consumption mode, so no element bar is added, and the
		// title text "Welcome" ends the output.
		assertTrue(out, out.endsWith("\nWelcome"));
	}

	/** Render one element of a data file, with a placeholder over it current, as a region's tag does. */
	static String element(ScriptableClientApplication app, String uri, String user, String dataFile, String name) throws Exception
	{
		StringWriter out = new StringWriter();
		ScriptableRequestContext rc = SiteFixture.context(app, uri, user, out);
		// ElementRequest reads its element from the placeholder current in the site context, so
		// the context is built and given a placeholder "main" over the data file before the
		// invoker is created.
		SiteContext ctx = app.getSiteContextBuilder().createSiteContext(rc, false);
		Placeholder placeholder = new Placeholder();
		placeholder.setName("main");
		placeholder.setDataFile(dataFile);
		ctx.setPlaceholder(placeholder);
		// The invoker created below takes the site context from rc, so it must be attached first.
		rc.setSiteContext(ctx);
		SiteRequestInvoker<ElementRequest> invoker = app.getSiteRequestProcessor().createInvoker(ElementRequest.class, rc);
		invoker.getSiteRequest().setName(name);
		invoker.invokeSiteRequest();
		return out.toString();
	}

	@Test
	public void definitionGivenOnARequestLeavesTheCachedDefinitionAlone() throws Exception
	{
		ScriptableClientApplication app = s_site.connected();
		PlaceholderDefinition own = new PlaceholderDefinition();
		// RD_G2OWN appears in no cached definition, so finding it proves the given definition was
		// used.
		own.addRegionTemplate("RD_G2OWN", "G2_RT", true);
		assertTrue(definition(placeholder(app, "/example/index.htm", null, "DF_HOME", null, own)).getRegionDefinitionNames().contains("RD_G2OWN"));
		// A later request without a definition must not see RD_G2OWN, so the handler did not store
		// the given one in its cache.
		assertFalse(definition(placeholder(app, "/example/index.htm", null, "DF_HOME", null, null)).getRegionDefinitionNames().contains("RD_G2OWN"));
	}

	/** Run the placeholder "main" of a page URL with the tag values given, as a region's tag does. */
	static SiteResponse placeholder(ScriptableClientApplication app, String uri, String user, String dataFile, String actions, PlaceholderDefinition definition) throws Exception
	{
		// The invoker only builds a request bound to the request context; it is then executed
		// directly, so the response comes back instead of being written.
		PlaceholderRequest request = app.getSiteRequestProcessor().createInvoker(PlaceholderRequest.class,
				SiteFixture.context(app, uri, user, new StringWriter())).getSiteRequest();
		request.setName("main");
		request.setDataFile(dataFile);
		request.setActions(actions);
		// A null definition leaves the handler to look one up as it normally does.
		request.setPlaceholderDefinition(definition);
		return app.getSiteRequestProcessor().executeSiteRequest(request);
	}

	/** The placeholder definition a placeholder response was built with. */
	static PlaceholderDefinition definition(SiteResponse response)
	{
		// The error text is the assertion message, so a failed response shows its cause.
		assertFalse(String.valueOf(response.getError()), response.hasError());
		return response.getResponseObject(PlaceholderHandler.PLACEHOLDER).getDefinitionObject();
	}

	@Test
	public void layoutIsLookedUpByNamedPageSecondaryParameterAndFileName() throws Exception
	{
		ScriptableClientApplication app = s_site.connected();
		// widget.htm is a named page of products and renders its own layout with the h2 heading.
		String named = SiteFixture.render(app, "/example/products/widget.htm", null);
		assertTrue(named, named.contains("<h2>Widget</h2>"));
		// useSecondary=1 on the section index gives the secondary layout: the list link is present
		// and no h2 is.
		String secondary = SiteFixture.render(app, "/example/products/index.htm?useSecondary=1", null);
		assertTrue(secondary, secondary.contains(">All products</a>") && !secondary.contains("<h2>"));
		// other.htm has no named page and about has no secondary template, so the error appears in
		// the page output rather than as an exception.
		String none = SiteFixture.render(app, "/example/about/other.htm", null);
		assertTrue(none, none.contains("<div class=\"wcm-error\">Error: No secondary page template found for /about/other.htm.</div>"));
	}
}
