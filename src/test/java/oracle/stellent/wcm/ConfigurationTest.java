/*
 * Tests cover two things: loading the configuration from a main XML file plus a properties
 * overlay, and how the configuration wrappers create absent sections when values are written. The
 * first test builds a loader from the shared SiteFixture's file and a temporary properties file,
 * then checks the merged values. It then rewrites the main file with a later timestamp, so that a
 * development-mode reload yields a new Configuration that still carries the overlay. The second
 * test parses an almost empty config, sets values through getters that must create their sections,
 * then serializes the config and reads it back to prove each value was written.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import example.ExampleHost;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ConfigurationFileLoader;
import oracle.stellent.wcm.core.config.Configuration;
import oracle.stellent.wcm.core.config.Mapping;
import oracle.stellent.wcm.core.config.SystemConfiguration;
import oracle.stellent.wcm.core.config.jaxb.JAXBConfigurationSerializer;
import oracle.stellent.wcm.core.config.jaxb.JAXBMapping;
import oracle.stellent.wcm.core.config.jaxb.JAXBSiteConfiguration;

/**
 * Job 1: load the configuration from a file with a runtime properties overlay, reloading in
 * development mode; and the configuration wrappers that create missing sections.
 */
public class ConfigurationTest
{
	@Test
	public void loadsFileWithRuntimeOverridesAndReloadsInDevelopmentMode() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		File file = site.configFile(true);
		// The overlay lives in the fixture root as a file separate from the main configuration;
		// its two keys set render.defaultTagError and switch on development mode, which the reload
		// below depends on.
		File runtime = File.createTempFile("runtime", ".properties", site.m_root);
		Files.write(runtime.toPath(), "render.defaultTagError=ST_OTHER\ndevelopmentMode.enabled=true\n".getBytes(StandardCharsets.UTF_8));
		// The second FileResource is the overlay; the loader built further down takes only the
		// main file, so the overlay is optional.
		ConfigurationFileLoader loader = new ConfigurationFileLoader(new ExampleHost.FileResource(file), new ExampleHost.FileResource(runtime));

		Configuration config = loader.getConfiguration();
		SystemConfiguration system = config.getSystemConfig();
		assertEquals("/example/*", system.getSitesConfig().getSiteConfig("example").getUrlPattern());
		assertEquals(site.m_staging.getAbsolutePath(), system.getStagingConfig().getStagingDirectory());
		assertEquals("idc://127.0.0.1:" + site.m_port, system.getIdcConfig().getConnectionUrl());
		assertEquals(5000, system.getIdcConfig().getPollerIntervalMillis());
		// This value comes from the main file, while the next assertion shows
		// render.defaultTagError taken from the overlay.
		assertEquals("RT_CONTENT", system.getProperty("render.defaultRegionTemplate"));
		assertEquals("ST_OTHER", system.getProperty("render.defaultTagError"));
		// With the file unchanged, a second call returns the same instance rather than parsing
		// again.
		assertSame(config, loader.getConfiguration());

		// development mode: a changed file is loaded again, the runtime properties still on top
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), text.replace("RT_CONTENT", "RT_CHANGED").getBytes(StandardCharsets.UTF_8));
		// The modification time is pushed two seconds ahead, so the loader sees a timestamp newer
		// than the one it loaded, even where the file system records times coarsely.
		file.setLastModified(System.currentTimeMillis() + 2000);
		Configuration reloaded = loader.getConfiguration();
		assertNotSame(config, reloaded);
		assertEquals("RT_CHANGED", reloaded.getSystemConfig().getProperty("render.defaultRegionTemplate"));
		// The overlay is applied again on top of the reloaded file.
		assertEquals("ST_OTHER", reloaded.getSystemConfig().getProperty("render.defaultTagError"));

		try
		{
			// A loader without an overlay; the failure surfaces only on getConfiguration, and its
			// message must name the missing file.
			new ConfigurationFileLoader(new ExampleHost.FileResource(new File(site.m_root, "missing.xml"))).getConfiguration();
			fail("a missing configuration file was accepted");
		}
		catch (ApplicationException expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().contains("missing.xml"));
		}
	}

	@Test
	public void wrappersCreateMissingSectionsSoSetValuesAreWritten() throws Exception
	{
		JAXBConfigurationSerializer serializer = JAXBConfigurationSerializer.getInstance();
		// The config element has only its namespace, so every section used below starts absent.
		Configuration config = serializer.readObject(new ByteArrayInputStream(
				"<config xmlns=\"http://www.stellent.com/wcm/ns/8.0.0\"/>".getBytes(StandardCharsets.UTF_8)));
		SystemConfiguration system = config.getSystemConfig();
		// Absent sections still answer reads: no property, an empty map, the poller enabled and
		// staging connected.
		assertEquals(null, system.getProperty("render.defaultTagError"));
		assertTrue(system.getProperties().isEmpty());
		assertTrue(system.getIdcConfig().isPollerEnabled());
		assertFalse(system.getStagingConfig().isDisconnected());

		// Each setter goes through a getter for a section that did not exist; the round trip below
		// fails for any section the wrapper did not attach to the config.
		system.setProperty("render.defaultTagError", "ST_ERROR");
		system.getStagingConfig().setStagingDirectory("/tmp/staging");
		system.getIdcConfig().setConnectionUrl("idc://host:1");
		system.getIdcConfig().setPollerIntervalMillis(250);
		system.getSecurityConfig().setSize(7);
		system.getCacheConfig().setMaxSize(9);
		JAXBSiteConfiguration siteConfig = new JAXBSiteConfiguration();
		siteConfig.setSiteID("s1");
		siteConfig.setUrlPattern("/s1/*");
		system.getSitesConfig().addSiteConfig(siteConfig);
		config.getMappingsConfig().addMapping(new JAXBMapping("header", "/t/header.vm", Mapping.Type.SubTemplate));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		serializer.writeObject(config, out);
		// Reading the written bytes back proves the values reached the XML rather than living only
		// in wrapper objects.
		SystemConfiguration back = serializer.readObject(new ByteArrayInputStream(out.toByteArray())).getSystemConfig();
		assertEquals("ST_ERROR", back.getProperty("render.defaultTagError"));
		assertEquals("/tmp/staging", back.getStagingConfig().getStagingDirectory());
		assertEquals("idc://host:1", back.getIdcConfig().getConnectionUrl());
		assertEquals(250, back.getIdcConfig().getPollerIntervalMillis());
		assertEquals(7, back.getSecurityConfig().getSize());
		assertEquals(9, back.getCacheConfig().getMaxSize());
		assertEquals("/s1/*", back.getSitesConfig().getSiteConfig("s1").getUrlPattern());
		// The mapping is looked up by its name with an @ prefix and resolves to the path it was
		// added with.
		assertEquals("/t/header.vm", serializer.readObject(new ByteArrayInputStream(out.toByteArray())).getMappingsConfig().resolveToPath("@header"));
	}
}
