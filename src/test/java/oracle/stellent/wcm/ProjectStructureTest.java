/*
 * Tests read the example project's section tree through the project file manager and check
 * reloading after server changes. The first test walks the tree by id, by path and by named page.
 * The second writes a new project to the server content, builds an application with its own
 * staging directory, and has an IdcServerUpdateChecker poll twice so the changed label shows. The
 * third checks that a project whose siteId differs from its site is not served, before or after a
 * poll.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.core.project.ProjectFile;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.core.project.structure.SectionTree;
import oracle.stellent.wcm.server.project.ProjectFileManager;
import oracle.stellent.wcm.server.thread.IdcServerUpdateChecker;

/**
 * Job 17: the example project's section tree, and a project changed on the server reloaded after
 * a poll.
 */
public class ProjectStructureTest
{
	@Test
	public void sectionTreeBySiteIdAndPath() throws Exception
	{
		ProjectFileManager projects = SiteFixture.get().connected().getProjectFileManager();
		// An unknown site yields null rather than an exception.
		assertNull(projects.getProjectFile("nosuchsite"));
		ProjectFile project = projects.getProjectFile("example");
		assertEquals("Example Site", project.getProperty("siteLabel"));
		SectionTree tree = project.getStructure();
		SectionNode root = tree.getRootSection();
		// A section's toString is its label, which the children list below relies on too.
		assertEquals("Home", root.toString());
		assertEquals(root, tree.getSectionByID(SectionTree.ROOT_SECTION_ID));
		assertEquals("[Products, About]", root.getChildren().toString());
		SectionNode products = tree.getSectionByPath("/products");
		assertEquals("2", products.getID());
		assertEquals(products, tree.getSectionByID("2"));
		// The ancestors of a top-level section hold only the root.
		assertEquals(Arrays.asList(root), products.getAncestors());
		assertEquals("Products", products.getProperty("label"));
		assertEquals("main", products.getSecondaryLayout().getReplaceableRegion());
		assertEquals("PT_SECTION", products.getPrimaryLayout().getTemplate());
		assertEquals("60", root.getProperty("maxAge"));
		assertEquals("/about", tree.getSectionByID("3").getUrlPath());
		assertEquals(Arrays.asList("/products", "/about"), tree.getChildPaths("/"));
		// Named pages are found both by node id and by URL path.
		assertEquals("/products/widget.htm", tree.getNamedPageNode("21").getUrlPath());
		assertEquals("DF_WIDGET", tree.getNamedPageNode("/products/widget.htm").getFlexData());
		assertNull(tree.getSectionByID("99"));
		assertNull(tree.getSectionByPath("/nowhere"));
	}

	@Test
	public void projectChangedOnTheServerIsReloadedAfterAPoll() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		// The %s is the label of section 2, filled first with One and later with Two.
		String project = "<project xmlns=\"http://www.stellent.com/sitestudio/Project/\" siteId=\"g4site\" siteLabel=\"G4\">"
				+ "<section nodeId=\"1\" label=\"Root\" active=\"true\" primaryUrl=\"PT_HOME\"><section nodeId=\"2\" label=\"%s\" urlDirName=\"a\" active=\"true\"/></section></project>";
		site.write("project/g4site_project.xml", String.format(project, "One"));
		site.write("project/g4site_project.xml.meta", "xWebsiteObjectType=Project\nxWebsites=g4site\n");
		// The string arguments read as find-and-replace pairs: the shared staging directory is
		// swapped for a fresh one, and a g4site entry is added after the contributionEnabled
		// attribute.
		ScriptableClientApplication app = new ScriptableClientApplication(site.config(true,
				site.m_staging.getAbsolutePath(), Files.createTempDirectory(site.m_root.toPath(), "staging").toString(),
				"contributionEnabled=\"true\"/>", "contributionEnabled=\"true\"/><site id=\"g4site\" urlPattern=\"/g4site/*\" extension=\".htm\"/>"));
		ProjectFileManager projects = app.getProjectFileManager();
		assertEquals("One", projects.getProjectFile("g4site").getStructure().getSectionByPath("/a").toString());
		IdcServerUpdateChecker checker = new IdcServerUpdateChecker(app);
		// The first poll sets the starting point; the short sleep keeps the rewrite apart in time
		// from it, so the second poll sees a change.
		checker.callIdcServer(null);
		Thread.sleep(20);
		site.write("project/g4site_project.xml", String.format(project, "Two"));
		checker.callIdcServer(null);
		assertEquals("Two", projects.getProjectFile("g4site").getStructure().getSectionByPath("/a").toString());
		// Reloading g4site leaves the example project in place.
		assertTrue(projects.getProjectFile("example") != null);
	}

	@Test
	public void projectFileOfAnotherSiteIdIsNotServed() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		site.write("project/g5site_project.xml", "<project xmlns=\"http://www.stellent.com/sitestudio/Project/\" siteId=\"g5copy\" siteLabel=\"G5\">"
				+ "<section nodeId=\"1\" label=\"Root\" active=\"true\" primaryUrl=\"PT_HOME\"/></project>");
		site.write("project/g5site_project.xml.meta", "xWebsiteObjectType=Project\nxWebsites=g5site\n");
		ScriptableClientApplication app = new ScriptableClientApplication(site.config(true,
				site.m_staging.getAbsolutePath(), Files.createTempDirectory(site.m_root.toPath(), "staging").toString(),
				"contributionEnabled=\"true\"/>", "contributionEnabled=\"true\"/><site id=\"g5site\" urlPattern=\"/g5site/*\" extension=\".htm\"/>"));
		// The file declares siteId g5copy, so a lookup by g5site finds nothing.
		assertNull(app.getProjectFileManager().getProjectFile("g5site"));
		// nor after a poll, which reloads a site that holds no project
		new IdcServerUpdateChecker(app).callIdcServer(null);
		assertNull(app.getProjectFileManager().getProjectFile("g5site"));
	}
}
