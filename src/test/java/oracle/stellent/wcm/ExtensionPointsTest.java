/*
 * Tests plug caller-supplied pieces into one application before a page render and check that each
 * left its mark. A subclassed placeholder invoker writes a marker, and a request listener and a
 * filter manager record events into a shared list. The filter also redirects the ST_HEADER
 * template to a path with the ext extension, which a registered script provider renders by writing
 * the path and the params attribute. A Velocity context provider adds a variable that a newly
 * written subtemplate reads. A second test checks that moving a request to another location
 * replaces its parameters.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.velocity.context.Context;
import org.junit.Test;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.filter.FilterContext;
import oracle.stellent.wcm.client.filter.FilterHandler;
import oracle.stellent.wcm.client.filter.FilterManager;
import oracle.stellent.wcm.client.invokers.impl.PlaceholderInvoker;
import oracle.stellent.wcm.client.script.ScriptProvider;
import oracle.stellent.wcm.client.script.ScriptTemplate;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.client.script.ScriptableRequestContext;
import oracle.stellent.wcm.client.script.vm.VelocityScriptProvider;
import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.SiteRequestListener;
import oracle.stellent.wcm.server.request.SiteResponse;
import oracle.stellent.wcm.server.request.placeholder.PlaceholderRequest;

/**
 * Job 23: a caller's own invoker, listener, filter manager, script provider and Velocity context
 * provider take part in a render.
 */
public class ExtensionPointsTest
{
	/** The caller's own placeholder invoker: marks each placeholder it renders. */
	public static class MarkingPlaceholderInvoker extends PlaceholderInvoker
	{
		/**
		 * Keeps the parent's two-argument constructor, since the invoker is registered by class
		 * rather than as an instance.
		 */
		public MarkingPlaceholderInvoker(RequestContext requestContext, ClientApplication clientApplication) throws ApplicationException
		{
			super(requestContext, clientApplication);
		}

		@Override
		protected void handleSiteResponse() throws ApplicationException, IOException
		{
			// The marker is written before the normal handling, so it precedes the placeholder's
			// own output.
			getRequestContext().getWriter().write("<!--own invoker-->");
			super.handleSiteResponse();
		}
	}

	@Test
	public void callersExtensionsTakePartInRender() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		final ScriptableClientApplication app = new ScriptableClientApplication(site.config(true));
		final List<String> seen = new ArrayList<String>();
		// Registering this class makes the processor build placeholder requests with the subclass
		// instead of the default invoker.
		app.getSiteRequestProcessor().registerInvoker(PlaceholderRequest.class, MarkingPlaceholderInvoker.class);
		app.getSiteRequestProcessor().addSiteRequestListener(new SiteRequestListener()
		{
			public void preExecuteSiteRequest(SiteRequest request)
			{
				seen.add("pre " + request.getClass().getSimpleName());
			}

			public void postExecuteSiteRequest(SiteRequest request, SiteResponse response)
			{
				seen.add("post " + request.getClass().getSimpleName());
			}
		});
		// The whole filter manager is replaced; every filter returns the incoming value unchanged
		// except the redirected template path, so other filter points keep their default result.
		app.setFilterManager(new FilterManager(app)
		{
			@SuppressWarnings("unchecked")
			@Override
			public <T> T invokeFilter(FilterHandler handler, FilterContext context, T value)
			{
				if (handler == FilterHandler.InvokerCreated)
				{
					// InvokerCreated carries the request class as a parameter, which is how the
					// first entry of seen becomes created PageRequest.
					seen.add("created " + ((Class<?>) context.getParameter("requestClass")).getSimpleName());
				}
				if (handler == FilterHandler.UpdateTemplatePath && "ST_HEADER".equals(context.getParameter("name")))
				{
					// Sending ST_HEADER to an ext path hands that template to the provider
					// registered below under ext.
					return (T) "/own/header.ext";
				}
				return value;
			}
		});
		app.getScriptFactory().registerProvider(new ScriptProvider()
		{
			public ScriptTemplate createTemplate(final RequestContext requestContext, final String path)
			{
				return new ScriptTemplate()
				{
					public void setContext(Map<String, Object> context)
					{
					}

					public void executeScript() throws IOException
					{
						// Writes the path it was given and the params attribute, which the page is
						// expected to show as {title=Home}.
						requestContext.getWriter().write("[own header " + path + " " + requestContext.getAttribute("params") + "]");
					}
				};
			}
		}, "ext");
		((VelocityScriptProvider) app.getScriptFactory().getScriptProvider("vm")).registerContextProvider(new VelocityScriptProvider.ContextProvider()
		{
			// Adds a variable to the Velocity contexts this provider populates; the subtemplate
			// written later reads it.
			public void populateContext(RequestContext requestContext, Context context)
			{
				context.put("greeting", "from the context provider");
			}
		});

		String page = SiteFixture.render(app, "/example/index.htm", null);
		assertTrue(page, page.contains("[own header /own/header.ext {title=Home}]"));
		assertTrue(page, page.contains("<!--own invoker-->") && page.contains("<h2>Welcome</h2>"));
		// The placeholder's three events are checked only for presence; only the first and third
		// entries are pinned, to the page request.
		assertTrue(seen.toString(), seen.contains("created PlaceholderRequest") && seen.contains("pre PlaceholderRequest") && seen.contains("post PlaceholderRequest"));
		assertEquals("created PageRequest", seen.get(0));
		assertEquals("post PageRequest", seen.get(2));

		// The meta file marks the template as a subtemplate of the example site so that it can be
		// resolved by name below.
		site.write("templates/ST_EXT_GREETING.vm", "Greeting: $!greeting");
		site.write("templates/ST_EXT_GREETING.vm.meta", "xWebsiteObjectType=Subtemplate\nxWebsites=example\n");
		StringWriter out = new StringWriter();
		ScriptableRequestContext rc = SiteFixture.context(app, "/example/index.htm", null, out);
		// Resolves the name to a path, builds the template through the script factory and runs it
		// straight into the StringWriter, outside any page render.
		app.getScriptFactory().createTemplate(rc, app.getTemplatePathResolver().getTemplatePath(rc, "ST_EXT_GREETING")).executeScript();
		assertEquals("Greeting: from the context provider", out.toString().trim());
	}

	@Test
	public void requestMovedToAnotherLocationTakesThatLocationsParameters()
	{
		// The parameters come from the location's query string.
		SiteRequest request = new SiteRequest(new SiteLocation("example", "/index.htm?SSForceContributor=1"));
		assertEquals("1", request.getSiteParameters().get("SSForceContributor"));
		// setLocation replaces the parameters wholesale, so SSForceContributor from the first
		// location is gone.
		request.setLocation(new SiteLocation("example", "/about/index.htm?SSHideContributorUI=true"));
		assertEquals("{SSHideContributorUI=true}", request.getSiteParameters().toString());
	}
}
