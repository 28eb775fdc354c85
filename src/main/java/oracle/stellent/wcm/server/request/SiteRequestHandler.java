package oracle.stellent.wcm.server.request;

import oracle.stellent.wcm.client.ClientApplication;

/**
 * SiteRequestHandler.java
 *
 * This abstract implementation encapsulates the actual servicing of a 
 * site request: validation, applying the logic and error handling.
 */
public abstract class SiteRequestHandler<R extends SiteRequest, L extends SiteRequestLogic<R>>
{
	private ClientApplication m_clientApplication = null;	
	private L m_requestLogic = null;
	
	/**
	 * Default constructor of SiteRequestHandler
	 * @param clientApplication the ClientApplication
	 * @param requestLogic the logic accompanying the handler
	 */
	public SiteRequestHandler(ClientApplication clientApplication, L requestLogic)
	{
		m_clientApplication = clientApplication;
		m_requestLogic = requestLogic;
	}
	
	protected L getLogic()
	{
		return m_requestLogic;
	}
	
	protected ClientApplication getServerContext()
	{
		return m_clientApplication;
	}

	/**
	 * Control method when dealing with a new SiteRequest.  This will call
	 * validate, apply, and error handling logic.
	 * @param siteRequest
	 * @return
	 */
	public final SiteResponse handleSiteRequest(R siteRequest)
	{		
		SiteResponse response = null;
		try
		{			
			// Validation runs first so applyLogic only sees requests that passed it. A validation
			// failure is routed to handleLogicError like any logic failure.
			validateSiteRequest(siteRequest);
			
			response = applyLogic(siteRequest);			
		}
		catch(SiteRequestException exp)
		{
			// Only SiteRequestException is caught here. Runtime exceptions reach the caller
			// unhandled.
			response = handleLogicError(siteRequest, exp);
		}
			
		return response;
	}

	/**
	 * Validates a request entry through the accompanying logic, if any.
	 * @param siteRequest
	 */
	protected void validateSiteRequest(R siteRequest) throws SiteRequestException
	{		
		// A handler built without logic skips validation entirely.
		if (getLogic() != null)
		{
			getLogic().validateSiteRequest(siteRequest);
		}
	}
	
	/**
	 * Actual logic to process the siteRequest and build a response
	 * @param siteRequest
	 * @return
	 */
	protected abstract SiteResponse applyLogic(R siteRequest)
		throws SiteRequestException;
	
	/**
	 * Control logic to handle issues that arise while performing service
	 * operations.  The returned response carries the error unless the request
	 * is in consumption mode and consumption errors are hidden.
	 * 
	 * @param siteRequest
	 * @param exp
	 * @return
	 */
	protected SiteResponse handleLogicError(R siteRequest, SiteRequestException exp)
	{
		SiteResponse response = new SiteResponse();		
		
		// Errors are shown unless the property parses as true (any case). If it is unset or holds
		// any other value, they stay visible.
		boolean showConsumptionErrors = !Boolean.parseBoolean(getServerContext().getConfiguration().getSystemConfig().getProperty("consumption.errors.hidden"));				
		boolean notConsumptionMode = (siteRequest.getMode() != SiteRequest.Mode.CONSUMPTION);		
		
		// When errors are hidden, the response carries neither an error nor content.
		if (notConsumptionMode || showConsumptionErrors)
		{
			response.setError(exp);			
		}		
		
		return response;
	}

	
	
}
