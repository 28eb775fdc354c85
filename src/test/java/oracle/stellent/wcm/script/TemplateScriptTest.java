/*
 * Runs Velocity templates by path with s_app and checks includes, marker removal, the
 * $wcmFunctions helpers and the template path rules. addContent writes five subtemplates to the
 * fixture site. It then builds s_app from a configuration whose subTemplates mapping sends
 * "@g2inner" to /app plus groups/public/templates/g2_inner.vm. run executes a template by path
 * with the request context of a page URI and returns what it wrote. The resolver test uses the
 * same s_app, so the mapping and the content items written here are what make its paths resolve.
 */
package oracle.stellent.wcm.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.stellent.wcm.SiteFixture;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.script.ScriptException;
import oracle.stellent.wcm.client.script.ScriptMethods;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.client.script.ScriptableRequestContext;
import oracle.stellent.wcm.client.script.TemplatePathResolver;
import oracle.stellent.wcm.server.content.ContentStream;

/**
 * Jobs 13 and 14: Velocity templates found by path, mapping and content ID, including each other,
 * and the $wcmFunctions helpers; and the template path rules and the markers removed from a
 * template.
 */
public class TemplateScriptTest
{
	private static SiteFixture s_site;
	/**
	 * An application of its own, built with the mapping configuration, not the fixture's shared
	 * connected one.
	 */
	private static ScriptableClientApplication s_app;

	@BeforeClass
	public static void addContent() throws Exception
	{
		s_site = SiteFixture.get();
		// $!params.title prints nothing when no title is passed.
		s_site.write("templates/G2_INNER.vm", "<inner>$!params.title</inner>");
		// The nest template prints its own title before and after including the inner template
		// with "deep", so the output shows that an include leaves the caller's params in place.
		s_site.write("templates/G2_NEST.vm", "<nest>$params.title $wcmRequestInvoker.include(\"G2_INNER\", {\"title\":\"deep\"}) $params.title</nest>");
		// The same inner template is included by content ID and by mapping, and the nest template
		// by full path.
		s_site.write("templates/G2_OUTER.vm", "$wcmRequestInvoker.include(\"G2_INNER\", {\"title\":\"id\"})"
				+ "$wcmRequestInvoker.include(\"@g2inner\", {\"title\":\"mapping\"})"
				+ "$wcmRequestInvoker.include(\"/app/groups/public/templates/g2_nest.vm\", {\"title\":\"path\"})");
		// The URL call fills $u for node 1; lookupSection is tried with a name, a path, an ID and
		// an unknown name, and the quiet $! prints nothing for a miss.
		s_site.write("templates/G2_FUNCS.vm", "$wcmRequestInvoker.invokeUrl({\"var\":\"u\", \"type\":\"node\", \"url\":\"1\"})"
				+ "find:$!wcmFunctions.lookupSection($wcmContext, \"products\")|$!wcmFunctions.lookupSection($wcmContext, \"/about\")|$!wcmFunctions.lookupSection($wcmContext, \"3\")|$!wcmFunctions.lookupSection($wcmContext, \"nowhere\")\n"
				+ "rows:$wcmFunctions.listSectionsForRows($wcmContext, 1, 3, true) $wcmFunctions.listSectionsForRows($wcmContext, 0, 1, false)\n"
				+ "nav:$wcmFunctions.isNodeInNavigationPath($wcmContext, \"2\", false) $wcmFunctions.isNodeInNavigationPath($wcmContext, \"3\", false)"
				+ " $wcmFunctions.isNodeInNavigationPath($wcmContext, \"1\", false) $wcmFunctions.isNodeInNavigationPath($wcmContext, \"1\", true)\n");
		// Both markers must vanish so their contents run as Velocity; the second marker holds
		// brackets of its own ($pair[0]), and the result "ba" is $pair.get(1) followed by
		// $pair[0].
		s_site.write("templates/G2_MARKED.vm", "<!--[#set($pair = [\"a\", \"b\"])]-->$pair.get(1)<!--[$pair[0]]-->");
		for (String name : new String[] { "G2_INNER", "G2_NEST", "G2_OUTER", "G2_FUNCS", "G2_MARKED" })
		{
			// Each template is typed Subtemplate for the example site.
			s_site.write("templates/" + name + ".vm.meta", "xWebsiteObjectType=Subtemplate\nxWebsites=example\n");
		}
		// The last argument carries the g2inner mapping used by the @g2inner includes and by the
		// resolver test.
		s_app = new ScriptableClientApplication(s_site.config(true, "<subTemplates/>",
				"<subTemplates><mapping id=\"g2inner\" prefix=\"/app\" path=\"groups/public/templates/g2_inner.vm\"/></subTemplates>"));
	}

	private static String run(String uri, String path) throws Exception
	{
		StringWriter out = new StringWriter();
		s_app.getScriptFactory().createTemplate(SiteFixture.context(s_app, uri, null, out), path).executeScript();
		return out.toString();
	}

	@Test
	public void templatesIncludeEachOtherByIdMappingAndPath() throws Exception
	{
		String out = run("/example/index.htm", "/app/groups/public/templates/g2_outer.vm");
		// Newlines are removed so only the order and nesting of the included output are compared.
		assertEquals("<inner>id</inner><inner>mapping</inner><nest>path <inner>deep</inner> path</nest>", out.replace("\n", ""));
	}

	@Test
	public void markedSectionsLoseTheirMarkersWhateverBracketsTheyHold() throws Exception
	{
		assertEquals("ba", run("/example/index.htm", "/app/groups/public/templates/g2_marked.vm").trim());
	}

	@Test
	public void helperFunctionsListFindAndMarkSections() throws Exception
	{
		String home = run("/example/index.htm", "/app/groups/public/templates/g2_funcs.vm");
		// "products", "/about" and "3" find their sections, and "nowhere" yields an empty string
		// before the newline.
		assertTrue(home, home.contains("find:Products|About|About|\n"));
		// From the home page, rows 1 to 3 with true give [[Home, Products, About]], and 0 to 1
		// with false give [[Products, About]].
		assertTrue(home, home.contains("rows:[[Home, Products, About]] [[Products, About]]\n"));
		// On the home page only node 1 is reported in the navigation path; on a product page node
		// 2 is too.
		assertTrue(home, home.contains("nav:false false true true"));
		String product = run("/example/products/DF_GADGET.htm", "/app/groups/public/templates/g2_funcs.vm");
		assertTrue(product, product.contains("nav:true false false true"));
		// loadContent reads the DF_HOME data file both with s_app and with the disconnected
		// application.
		assertTrue(text(ScriptMethods.loadContent(s_app, "DF_HOME")).contains("<element name=\"title\">Welcome</element>"));
		assertTrue(text(ScriptMethods.loadContent(s_site.disconnected(), "DF_HOME")).contains("<element name=\"title\">Welcome</element>"));
	}

	@Test
	public void templatePathComesFromPathMappingOrContentId() throws Exception
	{
		TemplatePathResolver resolver = s_app.getTemplatePathResolver();
		ScriptableRequestContext rc = SiteFixture.context(s_app, "/example/index.htm", null, new StringWriter());
		// A path starting with "/" comes back unchanged, a mapping becomes its prefix plus path,
		// and a content ID becomes its lowercased file name under /app/groups/public/templates.
		assertEquals("/any/where.vm", resolver.getTemplatePath(rc, "/any/where.vm"));
		assertEquals("/app/groups/public/templates/g2_inner.vm", resolver.getTemplatePath(rc, "@g2inner"));
		assertEquals("/app/groups/public/templates/st_header.vm", resolver.getTemplatePath(rc, "ST_HEADER"));
		try
		{
			// An unknown mapping fails with an ApplicationException naming it.
			resolver.getTemplatePath(rc, "@g2none");
			fail("unknown mapping");
		}
		catch (ApplicationException exp)
		{
			assertTrue(exp.getMessage(), exp.getMessage().contains("@g2none"));
		}
		try
		{
			// An unknown content ID fails differently, with a ScriptException naming it.
			resolver.getTemplatePath(rc, "G2_NO_SUCH_TEMPLATE");
			fail("unknown content item");
		}
		catch (ScriptException exp)
		{
			assertTrue(exp.getMessage(), exp.getMessage().contains("G2_NO_SUCH_TEMPLATE"));
		}
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	private static String text(ContentStream stream) throws Exception
	{
		try (InputStream in = stream.getInputStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
