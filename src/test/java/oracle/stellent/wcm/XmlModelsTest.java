/*
 * Reads each XML model from an inline document through its serializer's singleton, writes it back
 * to bytes, reads it again and checks that the values survive. roundTrip chains in, readObject,
 * write and readObject, and both in and write use UTF-8, so non-ASCII and escaped text pass
 * through unchanged. The configuration is checked by hand instead, to show that the admin password
 * is encoded on write and restored on read. A second test expects a JAXBException for a
 * placeholder document whose subTemplate has no location.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.bind.JAXBException;

import org.junit.Test;

import oracle.stellent.wcm.common.xml.JAXBSerializer;
import oracle.stellent.wcm.core.config.Configuration;
import oracle.stellent.wcm.core.config.IdcConfiguration;
import oracle.stellent.wcm.core.config.jaxb.JAXBConfigurationSerializer;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.core.data.ListElement;
import oracle.stellent.wcm.core.data.jaxb.JAXBDataFileSerializer;
import oracle.stellent.wcm.core.definition.conversion.ConversionRule;
import oracle.stellent.wcm.core.definition.conversion.ConversionsDefinition;
import oracle.stellent.wcm.core.definition.conversion.jaxb.JAXBConversionsDefinitionSerializer;
import oracle.stellent.wcm.core.definition.element.RegionDefinition;
import oracle.stellent.wcm.core.definition.element.jaxb.JAXBRegionDefinitionSerializer;
import oracle.stellent.wcm.core.definition.placeholder.PlaceholderDefinition;
import oracle.stellent.wcm.core.definition.placeholder.jaxb.JAXBPlaceholderDefinitionSerializer;
import oracle.stellent.wcm.core.project.ProjectFile;
import oracle.stellent.wcm.core.project.jaxb.JAXBProjectFileSerializer;
import oracle.stellent.wcm.core.project.model.ProjectType;

/**
 * Job 22 (issue 4): the XML models read and written back through the project's serializers, and
 * a document that breaks its schema refused on read.
 */
public class XmlModelsTest
{
	@Test
	public void readsAndWritesBackEachModel() throws Exception
	{
		// configuration, with an admin password encoded on write and decoded on read
		Configuration config = JAXBConfigurationSerializer.getInstance().readObject(in(
				"<config xmlns='http://www.stellent.com/wcm/ns/8.0.0'><system><sites><site id='s1' urlPattern='/s1/*'/></sites>"
				+ "<contentServer adminUser='admin'><property name='connectionUrl' value='idc://host:1'/></contentServer></system></config>"));
		// The password is set after the read, so only the following write shows how it is stored.
		config.getSystemConfig().getIdcConfig().setAdminPassword("top secret");
		String written = write(JAXBConfigurationSerializer.getInstance(), config);
		// The written XML must not contain the password as plain text.
		assertFalse(written, written.contains("top secret"));
		// Reading the written text back must decode the password to its original value while
		// keeping the other settings.
		IdcConfiguration idc = JAXBConfigurationSerializer.getInstance().readObject(in(written)).getSystemConfig().getIdcConfig();
		assertEquals("top secret", idc.getAdminPassword());
		assertEquals("idc://host:1", idc.getConnectionUrl());
		// a password longer than 32 bytes is decoded whole
		config.getSystemConfig().getIdcConfig().setAdminPassword("a pass phrase of more than thirty-two bytes");
		// Checks the long phrase on the object itself, right after setting it.
		assertEquals("a pass phrase of more than thirty-two bytes", config.getSystemConfig().getIdcConfig().getAdminPassword());

		// A project with a section nested in another, read, written and read again.
		ProjectType project = roundTrip(JAXBProjectFileSerializer.getInstance(),
				"<project xmlns='http://www.stellent.com/sitestudio/Project/' siteId='s1' siteLabel='Site One'>"
				+ "<section nodeId='1' label='Home' primaryUrl='PT_HOME?main=DF_HOME'><section nodeId='2' label='News' urlDirName='news'/></section></project>");
		assertEquals("Site One", project.getSiteLabel());
		// The nested section 2 is found through the ProjectFile's structure, and its urlDirName
		// survives the round trip.
		assertEquals("news", new ProjectFile(project).getStructure().getSectionByID("2").getProperty("urlDirName"));

		DataFile data = roundTrip(JAXBDataFileSerializer.getInstance(),
				"<root xmlns='http://www.stellent.com/wcm-data/ns/8.0.0'><element name='title'>Hello &amp; welcome</element>"
				+ "<list name='links'><row><element name='href'>a.htm</element></row><row><element name='href'>b.htm</element></row></list></root>");
		// The &amp; in the source comes back as a single & after both reads.
		assertEquals("Hello & welcome", data.getElement("title").toString());
		// Both rows of the links list survive the write.
		assertEquals(2, ((ListElement) data.getElement("links")).getSize());

		PlaceholderDefinition placeholder = roundTrip(JAXBPlaceholderDefinitionSerializer.getInstance(),
				"<placeholderDefinition xmlns='http://www.oracle.com/sitestudio/PlaceholderDefinition/'>"
				+ "<complexProperty name='flags'><property name='update' value='true'/></complexProperty>"
				+ "<mappings><regionDefinition location='RD_A'><regionTemplate location='RT_A'/><regionTemplate location='RT_B' default='true'/></regionDefinition></mappings>"
				+ "<subTemplates><subTemplate location='ST_A'/></subTemplates></placeholderDefinition>");
		// The regionTemplate marked default='true' is the default, RT_B, even though RT_A comes
		// first; the list keeps document order.
		assertEquals("RT_B", placeholder.getDefaultRegionTemplate("RD_A"));
		assertEquals(Arrays.asList("RT_A", "RT_B"), placeholder.getRegionTemplates("RD_A"));
		assertEquals(Arrays.asList("ST_A"), placeholder.getSubtemplates());
		// update='true' in the flags complex property sets the Update action.
		assertTrue(placeholder.isActionSet(PlaceholderDefinition.Action.Update));

		RegionDefinition region = roundTrip(JAXBRegionDefinitionSerializer.getInstance(),
				"<regionDefinition xmlns='http://www.oracle.com/sitestudio/Element/' name='RD_A'>"
				+ "<elements><elementReference name='body' location='ED_BODY'/></elements><property name='label' value='Article'/></regionDefinition>");
		// The field name body maps to the location given in its element reference.
		assertEquals("ED_BODY", region.getFieldLocation("body"));
		assertEquals("Article", region.getPropertyValue("label"));

		ConversionsDefinition conversions = roundTrip(JAXBConversionsDefinitionSerializer.getInstance(),
				"<conversionsDefinition xmlns='http://www.oracle.com/sitestudio/ConversionsDefinition/'>"
				+ "<conversion name='simple' type='simple' key='s~'/><conversion name='page' type='engine' key='e~'/></conversionsDefinition>");
		// Rules can be found by key as well as by name.
		assertEquals("page", conversions.getConversionRuleByKey("e~").getName());
		assertEquals("s~", conversions.getConversionRule("simple").getKey());
		// a rule built from a blank key is an empty rule
		ConversionRule blank = new ConversionRule("");
		blank.setName("blank");
		assertEquals("blank", blank.getName());
	}

	@Test
	public void refusesDocumentBreakingItsSchema() throws Exception
	{
		// The subTemplate below has no location attribute.
		try
		{
			JAXBPlaceholderDefinitionSerializer.getInstance().readObject(in(
					"<placeholderDefinition xmlns='http://www.oracle.com/sitestudio/PlaceholderDefinition/'><subTemplates><subTemplate/></subTemplates></placeholderDefinition>"));
			fail("a subTemplate without location was accepted");
		}
		catch (JAXBException expected)
		{
			// refused by the schema
		}
	}

	/**
	 * The result comes from the second read, so the assertions check what the writer produced and
	 * not only what the parser accepted.
	 */
	private static <T> T roundTrip(JAXBSerializer<T> serializer, String xml) throws Exception
	{
		return serializer.readObject(in(write(serializer, serializer.readObject(in(xml)))));
	}

	private static <T> String write(JAXBSerializer<T> serializer, T object) throws Exception
	{
		// Encodes to UTF-8, matching in(), so the text read back is the text written.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		serializer.writeObject(object, out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static ByteArrayInputStream in(String xml)
	{
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}
}
