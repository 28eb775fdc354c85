package oracle.stellent.wcm.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;

import org.junit.Test;

import oracle.stellent.wcm.SiteFixture;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.invokers.impl.UrlInvoker;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.client.script.ScriptableRequestContext;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * Job 9: URLs built from ${wcmUrl(...)} in a data file shown on a secondary page, and through the
 * URL invoker for the rules and errors of each type; the request's URL context.
 */
public class UrlTest
{
	@Test
	public void dataFileExpressionsBecomeSiteAndContentUrls() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		// a data file of no example list or search (its own site id), shown by the products' secondary page
		site.write("data/DF_G3URLS.xml", "<root xmlns=\"http://www.stellent.com/wcm-data/ns/8.0.0\" version=\"1\"><element name=\"title\">Urls</element>"
				+ "<element name=\"body\">[${wcmUrl('node','3')}][${wcmUrl('link','DF_GADGET')}][${wcmUrl('resource','SITE')}]"
				+ "[${wcmUrl('rendition','LOGO/rendition:T')}][${wcmUrl('dcpage','2')}]</element></root>");
		site.write("data/DF_G3URLS.xml.meta", "xWebsiteObjectType=Data File\nxWebsites=g3\nxRegionDefinition=RD_CONTENT\n");
		String page = SiteFixture.render(site.connected(), "/example/products/DF_G3URLS.htm", null);
		assertTrue(page, page.contains("[/example/about/index.htm][/example/products/DF_GADGET.htm][/idc/groups/public/resources/site.css]"
				+ "[/idc/groups/public/images/logo/~renditions/logo-thumb.png][/example/products/DF_G3URLS.htm?main_dcPageNum=2]"));
	}

	@Test
	public void eachTypeFollowsItsRule() throws Exception
	{
		ScriptableClientApplication app = SiteFixture.get().connected();
		// node: a section's index, a named page by id, a section by path
		assertEquals("/example/products/index.htm", url(app, UrlRequest.UrlType.Node, "2"));
		assertEquals("/example/products/widget.htm", url(app, UrlRequest.UrlType.Node, "21"));
		assertEquals("/example/about/index.htm", url(app, UrlRequest.UrlType.Node, "/about"));
		// link: the section of the layout holding the item, else the section's page named by the
		// friendly name (through the server), a friendly name resolved to its item
		assertEquals("/example/about/index.htm", url(app, UrlRequest.UrlType.Link, "HISTORY"));
		assertEquals("/example/products/company-history.htm", url(app, UrlRequest.UrlType.Link, "/products/HISTORY"));
		assertEquals("/example/about/index.htm", url(app, UrlRequest.UrlType.Link, "company-history"));
		// resource: a path is kept, under the content root
		assertEquals("/idc/some/file.css", url(app, UrlRequest.UrlType.Resource, "/some/file.css"));
		// rendition without a rendition name: the server root
		assertTrue(url(app, UrlRequest.UrlType.Rendition, "LOGO").startsWith("http://127.0.0.1:"));
		// dcresource: a resource of a native document's conversion
		ScriptableRequestContext rc = SiteFixture.context(app, "/example/about/index.htm", null, new StringWriter());
		UrlInvoker invoker = (UrlInvoker) app.getSiteRequestProcessor().createInvoker(UrlRequest.class, rc);
		invoker.getSiteRequest().setType(UrlRequest.UrlType.DCResource);
		invoker.getSiteRequest().setUrl("img1.png");
		invoker.getSiteRequest().setDcContext(new UrlRequest.DCContext("HISTORY", new ContentAdapter.DataFileParams("example", "s~", null)));
		invoker.invokeSiteRequest();
		assertEquals("/idc/groups/public/documents/history/~conversions/s~/img1.png", invoker.getVarObject().toString());
		// no type, or no url for a type that needs one: errors
		for (String[] bad : new String[][] { { "bogus", "2", "type" }, { "node", "", "url" } })
		{
			try
			{
				url(app, UrlRequest.UrlType.fromName(bad[0]), bad[1]);
				fail(bad[0]);
			}
			catch (ApplicationException exp)
			{
				assertTrue(exp.getMessage(), exp.getMessage().contains("parameter " + bad[2]));
			}
		}
	}

	@Test
	public void requestUrlContextJoinsContextSiteSectionAndFile() throws Exception
	{
		ScriptableClientApplication app = SiteFixture.get().connected();
		ScriptableRequestContext rc = new ScriptableRequestContext(app, "/app", "/example/products/widget.htm", null, new StringWriter());
		UrlInvoker invoker = (UrlInvoker) app.getSiteRequestProcessor().createInvoker(UrlRequest.class, rc);
		assertEquals("/app/example/products/widget.htm", invoker.getSiteRequest().getLocation().getUrlContext().getFullURI());
	}

	@Test
	public void siteUrlOfALocationWithoutUrlContextStartsWithTheSite() throws Exception
	{
		ScriptableClientApplication app = SiteFixture.get().connected();
		UrlRequest request = new UrlRequest(new SiteLocation("example", "/products/index.htm"), UrlRequest.UrlType.Node, "3");
		request.setUrlPatterns(app.getSiteContextBuilder().createSiteContext(SiteFixture.context(app, "/example/products/index.htm", null, new StringWriter()), false).getUrlPatterns());
		assertEquals("/example/about/index.htm", app.getSiteRequestProcessor().executeSiteRequest(request).getBody());
	}

	private static String url(ScriptableClientApplication app, UrlRequest.UrlType type, String url) throws Exception
	{
		ScriptableRequestContext rc = SiteFixture.context(app, "/example/products/index.htm", null, new StringWriter());
		UrlInvoker invoker = (UrlInvoker) app.getSiteRequestProcessor().createInvoker(UrlRequest.class, rc);
		invoker.setPropagateErrors(true);
		invoker.getSiteRequest().setType(type);
		invoker.getSiteRequest().setUrl(url);
		invoker.invokeSiteRequest();
		return invoker.getVarObject().toString();
	}
}
