/*
 * Fetches a data file for the current placeholder and exposes it to the page. The request is
 * filled from the site context and from paging parameters. On success, every text value gets an
 * evaluator that resolves wcmUrl expressions through a nested URL invoker. A native document with
 * no variable name is written straight to the response as its text element; otherwise the data
 * file is stored as a request attribute. The evaluator reads this invoker's site request and data
 * file logic at evaluation time.
 */
package oracle.stellent.wcm.client.invokers.impl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.invokers.SiteRequestInvoker;
import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.data.DataElement;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.core.data.Expression;
import oracle.stellent.wcm.core.data.ExpressionEvaluator;
import oracle.stellent.wcm.core.data.ListElement;
import oracle.stellent.wcm.core.data.ListElementRow;
import oracle.stellent.wcm.core.data.TextElement;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.request.dataFile.DataFileHandler;
import oracle.stellent.wcm.server.request.dataFile.DataFileLogic;
import oracle.stellent.wcm.server.request.dataFile.DataFileRequest;
import oracle.stellent.wcm.server.request.url.UrlRequest;

public class DataFileInvoker extends SiteRequestInvoker<DataFileRequest> {
	
	private ILog m_log = LogFactory.getLog(this.getClass());

	/**
	 * Builds the data file service parameters that travel with nested URL requests made by the
	 * evaluator.
	 */
	private DataFileLogic  dataFileLogic = null;
	/**
	 * Name of the request attribute that receives the data file. When it is blank or null the
	 * native-document shortcut may apply; otherwise the attribute name falls back to dataFile.
	 */
	private String         m_varName = null;

	public DataFileInvoker(RequestContext requestContext,
			ClientApplication clientApplication) throws ApplicationException {
		super(requestContext, clientApplication, DataFileRequest.class);
		dataFileLogic = new DataFileLogic(clientApplication);
	}

	public DataFileInvoker(RequestContext requestContext,
			ClientApplication clientApplication, String varName) throws ApplicationException {
		super(requestContext, clientApplication, DataFileRequest.class);
		dataFileLogic = new DataFileLogic(clientApplication);
		m_varName = varName;
	}

	public void setVarName(String varName) {
		m_varName = varName;
	}

	/**
	 * Returns null before a response exists.
	 */
	public DataFile getDataFile() {
		DataFile df = null;
		if (getSiteResponse() != null) {
			df = getSiteResponse().getResponseObject(
					DataFileHandler.DATA_FILE);
		}
		return df;
	}

	public String getVarName() {
		return m_varName;
	}

	@Override
	protected DataFileRequest createSiteRequest() {
		DataFileRequest dataFileRequest = super.createSiteRequest();
		if (getSiteContext().getPlaceholder() != null) {
			dataFileRequest.setDataFile(getSiteContext().getPlaceholder()
					.getDataFile());
			String placeholder = getSiteContext().getPlaceholder().getName();
			dataFileRequest.setPlaceholder(placeholder);
			// Each placeholder has its own page parameter, e.g. placeholder main reads
			// main_dcPageNum from the site parameters. A blank value leaves the request's page
			// unset.
			String paramName = placeholder + "_dcPageNum";
			
			String page = dataFileRequest.getSiteParameters().get(paramName);
			if(!WCMCommonUtils.isBlankOrNull(page))
			{
				dataFileRequest.setPage(page);
			}
			
			// Collects the page numbers of every other placeholder from the request parameters as
			// an ampersand-led fragment, e.g. side_dcPageNum=2 becomes &side_dcPageNum=2 with the
			// value URL-encoded. This placeholder's own parameter is skipped, compared
			// case-insensitively.
			StringBuilder sb = new StringBuilder();
			for(String name : getRequestContext().getParameters().keySet())
			{
				if(name.endsWith("_dcPageNum") &&
						!name.equalsIgnoreCase(paramName))
				{
					try 
					{
						sb.append("&");
						sb.append(name);
						sb.append("=");
						sb.append(URLEncoder.encode(getRequestContext().getParameter(name), "UTF-8"));
					} 
					catch (UnsupportedEncodingException e) 
					{}
				}
			}
			dataFileRequest.setOtherDcParams(sb.toString());
		}
		return dataFileRequest;
	}

	@Override
	protected void handleSiteResponse() throws ApplicationException,
			IOException 
	{
		// Errors go to the base handling. On success the base handling is not run, and this method
		// produces the output itself.
		if(getSiteResponse().hasError())
		{
			super.handleSiteResponse();
		}
		else
		{
			DataFile dataFile = getDataFile();
			// With no data file, nothing is written and no attribute is set.
			if (dataFile == null) {
				return;
			}
			
			// set the expression callback for all the data types
			for(DataElement data : dataFile.getAllElements())
			{
				this.setExpressionCallback(data);
			}
			
			// The native-document flag is unboxed, so the response must carry it. An explicit
			// variable name overrides the native path and stores the data file instead.
			if ((getSiteResponse().getResponseObject(
					DataFileHandler.IS_NATIVE_DOCUMENT)).booleanValue()
					&& ((WCMCommonUtils.isBlankOrNull(getVarName())))) {
				DataElement data = dataFile.getElement("text");
				if (data != null) {
					getRequestContext().getWriter().write(data.toString());
				} else {
					LocaleMessage msg = WCMMessages
							.javaee_tag_getdatafile_no_datafile_for_dc("text");
					m_log.log(msg, ILog.Level.ERROR);
				}
			} else {
				String var = getVarName();
				if (WCMCommonUtils.isBlankOrNull(var)) {
					var = "dataFile";
				}
				getRequestContext().setAttribute(var, dataFile);
			}
		}
	}

	/**
	 * go thru the dataElement and set the expressionCallback if the dataElement
	 * is a TextElement or ListElement. For other ElementType, do nothing
	 */
	protected void setExpressionCallback(DataElement element) {
		// Recurses into list rows so that each cell, itself a text element, gets its own
		// evaluator.
		if (element instanceof TextElement) {
			TextElement elementData = (TextElement) element;
			elementData.setEvaluator(new UrlEvaluator());
		} else if (element instanceof ListElement) {
			ListElement listElement = (ListElement) element;
			Iterator<ListElementRow> iterator = listElement.getRows().iterator();
			while (iterator.hasNext()) {
				Map<String, TextElement> row = iterator.next();
				for (TextElement columnData : row.values()) {
					setExpressionCallback(columnData);
				}
			}
		}	
	}

	/**
	 * Declared as an inner class so it can reach the enclosing invoker's request context, site
	 * request and data file logic.
	 */
	public class UrlEvaluator implements ExpressionEvaluator
	{
		/**
		 * Arguments are positional: the first names the URL type, the second gives the URL, and an
		 * optional third gives the target site ID. The result is the nested invoker's var object
		 * turned into a string.
		 */
		public String evaluateExpression(Expression expression)
		{
			// Only wcmUrl expressions are handled
			if("wcmUrl".equals(expression.getMethod()))
			{
				try
				{
					UrlInvoker urlInvoker = (UrlInvoker)getClientApplication().getSiteRequestProcessor().createInvoker(UrlRequest.class, getRequestContext());
					
					UrlRequest urlRequest = urlInvoker.getSiteRequest();
					
					urlRequest.setType(UrlRequest.UrlType.fromName(expression.getArguments().get(0)));
					
					urlRequest.setPlaceholder(getSiteRequest().getPlaceholder());
					urlRequest.setUrl(expression.getArguments().get(1));
					
					// The data file and its service parameters go along with the URL request as
					// its dc context.
					urlRequest.setDcContext(new UrlRequest.DCContext(getSiteRequest().getDataFile(), dataFileLogic.getDataFileSpiParams(getSiteRequest())));
					
					if(expression.getArguments().size() > 2)
						urlRequest.setTargetSiteID(expression.getArguments().get(2));
					
					urlInvoker.invokeSiteRequest();
					
					return urlInvoker.getVarObject().toString();
				}
				catch(Exception exp)
				{
					// Any exception from building or running the nested request, including one
					// from a missing argument, is rethrown unchecked with a message naming the
					// method.
					LocaleMessage msg = WCMMessages.core_datafile_expression_method_evaluate_error(expression.getMethod());
					throw new LocalizedRuntimeException(msg, exp);
				}
			}
			else
			{
				// Any method other than wcmUrl fails the whole evaluation.
				throw new LocalizedRuntimeException(WCMMessages.core_datafile_expression_no_method_found(expression.getMethod()));
			}
		}
	}
}
