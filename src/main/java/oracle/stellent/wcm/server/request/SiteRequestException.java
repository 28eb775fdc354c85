/*
 * Carries a localized error for a failed site request along with an integer error type.
 * fromException turns IDC client failures into messages: a service failure names its IdcService, a
 * protocol failure becomes a communication error, and anything else becomes a general error. Each
 * case keeps the original exception as the cause.
 */
package oracle.stellent.wcm.server.request;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.ProtocolException;
import oracle.stellent.ridc.protocol.ServiceException;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.common.LocalizedException;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

public class SiteRequestException extends LocalizedException
{
	/**
	 * Stays GENERIC_ERROR unless a constructor sets it. SiteRequestLogic.getSection uses
	 * SECTION_NOT_FOUND for a section that was not found.
	 */
	private int errorType = ApplicationException.GENERIC_ERROR;
		
	public static SiteRequestException fromException(IdcClientException exp)
	{
		if (exp instanceof ServiceException)
		{
			DataBinder binder = ((ServiceException)exp).getBinder();
			if (binder != null)
			{
				String service = binder.getLocal("IdcService");
				if (service != null)
				{
					return new SiteRequestException(WCMMessages.core_idc_client_error_service_execute(service), exp);
				}				
			}
		}
		else if (exp instanceof ProtocolException)
		{
			return new SiteRequestException(WCMMessages.core_idc_client_error_communication(), exp);
		}
		
		return new SiteRequestException(WCMMessages.core_idc_client_error_general(), exp);
	}
	
	public SiteRequestException(LocaleMessage msg)
	{
		super(msg);		
	}

	public SiteRequestException(LocaleMessage msg, Throwable cause)
	{
		super(msg, cause);
	}	
	
	public SiteRequestException(LocaleMessage msg, int errorType, Throwable cause)
	{
		super(msg, cause);
		// The setter is private, so the error type can be set only through a constructor and stays
		// fixed afterward.
		setErrorType(errorType);
		
	}	
	
	
	public SiteRequestException(LocaleMessage msg, int errorType)
	{
		super(msg);
		setErrorType(errorType);
	}

	public int getErrorType()
	{
		return errorType;
	}

	private void setErrorType(int errorType)
	{
		this.errorType = errorType;
	}


}
