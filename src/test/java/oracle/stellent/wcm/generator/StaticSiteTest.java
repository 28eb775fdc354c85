package oracle.stellent.wcm.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

import oracle.stellent.wcm.SiteFixture;
import oracle.stellent.wcm.client.generator.GeneratorCallback;
import oracle.stellent.wcm.client.generator.GeneratorOptions;
import oracle.stellent.wcm.client.generator.GeneratorState;
import oracle.stellent.wcm.client.generator.SiteGenerator;
import oracle.stellent.wcm.client.generator.impl.CSSUrlProcessor;

/**
 * Job 15: generate a static copy of the example site, with a second configured site that has no
 * project (skipped, the rest still generated) and no page file left open; a callback's Stop at a
 * url, a site or a batch ends the run there; every url() reference of a stylesheet line is followed.
 */
public class StaticSiteTest
{
	@Test
	public void generatesEveryActiveSectionWithItsResourcesAndLinksBetweenThem() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		File staging = Files.createTempDirectory(site.m_root.toPath(), "gen-staging").toFile();
		File root = Files.createTempDirectory(site.m_root.toPath(), "generated").toFile();
		SiteGenerator generator = new SiteGenerator(site.config(true, site.m_staging.getAbsolutePath(), staging.getAbsolutePath(),
				"contributionEnabled=\"true\"/>", "contributionEnabled=\"true\"/><site id=\"nosite\" urlPattern=\"/nosite/*\" extension=\".htm\"/>"));
		generator.getOptions().setRootDirectory(root);
		try
		{
			// the products' dynamic list links a page that no URL request names: the caller adds it
			generator.generateSites(Collections.singleton(new URI("/example/products/DF_GADGET.htm")));
		}
		finally
		{
			generator.getClientApplication().shutdown();
		}
		for (String path : new String[] { "example/index.htm", "example/products/index.htm", "example/about/index.htm",
				"example/products/widget.htm", "example/products/DF_GADGET.htm", "idc/groups/public/resources/site.css", "idc/groups/public/images/logo.png",
				"idc/groups/public/images/logo/~renditions/logo-thumb.png" })
		{
			assertTrue(path, new File(root, path).isFile());
		}
		assertFalse(new File(root, "nosite").exists());
		// no generated file is left open (where the system lists the open files of a process)
		File[] open = new File("/proc/self/fd").listFiles();
		for (File fd : (open != null) ? open : new File[0])
		{
			assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator));
		}
		String about = read(new File(root, "example/about/index.htm"));
		assertTrue(about, about.contains("<h2>About us</h2>") && about.contains("Our history"));
		// every relative link of a generated page leads to a generated file (the contributor
		// script is the host's own resource, outside the site)
		Pattern link = Pattern.compile("(?:href|src)=\"(\\.\\./[^\"]*)\"");
		int links = 0;
		for (String page : new String[] { "example/index.htm", "example/products/index.htm", "example/products/widget.htm", "example/products/DF_GADGET.htm", "example/about/index.htm" })
		{
			File file = new File(root, page);
			String text = read(file);
			assertFalse(page, text.contains("wcm-error"));
			for (Matcher m = link.matcher(text); m.find();)
			{
				if (!m.group(1).contains("support/resources/"))
				{
					links++;
					assertTrue(page + " -> " + m.group(1), new File(file.getParentFile(), m.group(1)).isFile());
				}
			}
		}
		assertTrue(links > 20);
	}

	@Test
	public void stopAtASiteOrABatchEndsTheRunThere() throws Exception
	{
		assertEquals(0, generateStoppingAt("startSite"));
		assertEquals(0, generateStoppingAt("beforeProcessUrls"));
		// the first batch is the index page of each of the three sections
		assertEquals(3, generateStoppingAt("afterProcessUrls"));
		// a Stop at the first url writes that page alone, not the pages it links to
		assertEquals(1, generateStoppingAt("beforeProcessUrl", new URI("/example/products/DF_GADGET.htm")));
	}

	/** Generate the example site and the extra urls with a callback that says Stop at the given hook; the count of files written. */
	private static long generateStoppingAt(String hook, URI... extraUrls) throws Exception
	{
		SiteFixture site = SiteFixture.get();
		File staging = Files.createTempDirectory(site.m_root.toPath(), "gen-staging").toFile();
		File root = Files.createTempDirectory(site.m_root.toPath(), "generated").toFile();
		SiteGenerator generator = new SiteGenerator(site.config(true, site.m_staging.getAbsolutePath(), staging.getAbsolutePath()));
		generator.getOptions().setRootDirectory(root);
		generator.setGeneratorCallback(new GeneratorCallback()
		{
			public Action startSite(String siteID) { return hook.equals("startSite") ? Action.Stop : Action.Proceed; }
			public Action beforeProcessUrls(GeneratorState state) { return hook.equals("beforeProcessUrls") ? Action.Stop : Action.Proceed; }
			public Action beforeProcessUrl(GeneratorState state, URI url) { return hook.equals("beforeProcessUrl") ? Action.Stop : Action.Proceed; }
			public Action afterProcessUrls(GeneratorState state) { return hook.equals("afterProcessUrls") ? Action.Stop : Action.Proceed; }
		});
		try
		{
			generator.generateSites(new HashSet<URI>(Arrays.asList(extraUrls)));
		}
		finally
		{
			generator.getClientApplication().shutdown();
		}
		try (Stream<Path> files = Files.walk(root.toPath()))
		{
			return files.filter(Files::isRegularFile).count();
		}
	}

	@Test
	public void stylesheetNamesEveryReferenceOfALineQuotedOrNot() throws Exception
	{
		File root = Files.createTempDirectory(SiteFixture.get().m_root.toPath(), "generated").toFile();
		File css = new File(root, "idc/resources/site.css");
		css.getParentFile().mkdirs();
		Files.write(css.toPath(), "#a { background: url(\"a.png\") } #b { background: url(b.png), url( '../images/c.png' ) }\n".getBytes(StandardCharsets.UTF_8));
		GeneratorOptions options = new GeneratorOptions();
		options.setRootDirectory(root);
		GeneratorState state = new GeneratorState();
		state.addVisitedUrl(new URI("/idc/resources/site.css"));
		// a stylesheet that the server did not have was not written: nothing to follow
		state.addVisitedUrl(new URI("/idc/resources/missing.css"));
		new CSSUrlProcessor(options).processDependentUrls(state);
		assertEquals(new HashSet<URI>(Arrays.asList(new URI("/idc/resources/a.png"), new URI("/idc/resources/b.png"), new URI("/idc/resources/../images/c.png"))),
				state.getDependentUrls());
	}

	private static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
