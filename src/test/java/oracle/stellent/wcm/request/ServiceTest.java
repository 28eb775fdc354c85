/*
 * Calls content-server services two ways. The first test goes through
 * VelocityTagLibrary.invokeService, as a template does, with the home page's request context: the
 * reply binder is stored in the named request attribute, and an error reply surfaces as an
 * ApplicationException. The second test sends IdcServiceRequests with a JSON binder straight to
 * the site request processor, built by jsonRequest as sysadmin with service SSXA_DOC_INFO_BY_NAME.
 * A binder without ResultSets is accepted, while one holding a result set with no rows makes the
 * response an error.
 */
package oracle.stellent.wcm.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.util.Collections;

import org.junit.Test;

import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.SiteFixture;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;
import oracle.stellent.wcm.client.script.ScriptableRequestContext;
import oracle.stellent.wcm.client.script.vm.VelocityTagLibrary;
import oracle.stellent.wcm.server.request.SiteResponse;
import oracle.stellent.wcm.server.request.idcService.IdcServiceHandler;
import oracle.stellent.wcm.server.request.idcService.IdcServiceRequest;

/**
 * Job 11: a content-server service called as a template calls it ($wcmRequestInvoker), its reply
 * binder in the variable; an error reply of the server is an error of the call.
 */
public class ServiceTest
{
	@Test
	public void replyBinderLandsInTheVariableAndErrorRepliesFail() throws Exception
	{
		ScriptableClientApplication app = SiteFixture.get().connected();
		ScriptableRequestContext rc = SiteFixture.context(app, "/example/index.htm", null, new StringWriter());
		VelocityTagLibrary tags = new VelocityTagLibrary(app, rc);
		// The second argument is the variable name, so the reply binder lands in the request
		// attribute "info".
		tags.invokeService("SSXA_DOC_INFO_BY_NAME", "info", Collections.singletonMap("dDocName", "DF_WIDGET"));
		DataBinder info = (DataBinder) rc.getAttribute("info");
		assertEquals("Widget", info.getResultSet("DOC_INFO").getRows().get(0).get("dDocTitle"));
		try
		{
			// An unknown item makes the server answer with an error, which fails the call.
			tags.invokeService("SSXA_DOC_INFO_BY_NAME", "missing", Collections.singletonMap("dDocName", "NO_SUCH_ITEM"));
			fail();
		}
		catch (ApplicationException exp)
		{
			// The service name appears in the cause's message, not in the ApplicationException's
			// own message.
			assertTrue(String.valueOf(exp.getCause()), exp.getCause().getMessage().contains("SSXA_DOC_INFO_BY_NAME"));
		}
	}

	@Test
	public void jsonBinderNeedsNoResultSetsAndOneThatCannotBeReadFailsTheCall() throws Exception
	{
		ScriptableClientApplication app = SiteFixture.get().connected();
		// LocalData is empty, so dDocName reaches the service only through addParameter.
		SiteResponse reply = app.getSiteRequestProcessor().executeSiteRequest(jsonRequest("{\"LocalData\":{}}", "DF_WIDGET"));
		assertEquals("Widget", reply.getResponseObject(IdcServiceHandler.RESULT).getResponseAsBinder().getResultSet("DOC_INFO").getRows().get(0).get("dDocTitle"));
		// a result set without rows
		assertTrue(app.getSiteRequestProcessor().executeSiteRequest(jsonRequest("{\"LocalData\":{\"dDocName\":\"DF_WIDGET\"},\"ResultSets\":{\"X\":{\"fields\":[]}}}", "DF_WIDGET")).hasError());
	}

	private static IdcServiceRequest jsonRequest(String json, String docName)
	{
		IdcServiceRequest request = new IdcServiceRequest();
		request.setIdcContext(new IdcContext("sysadmin"));
		request.setService("SSXA_DOC_INFO_BY_NAME");
		request.setJsonBinder(json);
		request.addParameter("dDocName", docName);
		return request;
	}
}
