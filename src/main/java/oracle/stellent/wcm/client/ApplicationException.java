package oracle.stellent.wcm.client;

import oracle.stellent.wcm.common.LocalizedException;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * Base application exception. Applications can use this directly or extend to
 * construct custom exceptions.
 */
public class ApplicationException extends LocalizedException
{

	/**
	 * Generic error
	 */
	public static final int GENERIC_ERROR = 0;

	/**
	 * Section information was not found.
	 */
	public static final int SECTION_NOT_FOUND = 1;

	/**
	 * Primary layout could not be found.
	 */
	public static final int PRIMARY_LAYOUT_NOT_FOUND = 2;

	/**
	 * Secondary layout could not be found.
	 */
	public static final int SEC_LAYOUT_NOT_FOUND = 4;

	/**
	 * Template could not be found.
	 */
	public static final int TEMPLATE_NOT_FOUND = 8;

	/**
	 * Identifies the type of error
	 */
	private int errorType = GENERIC_ERROR;

	/**
	 * Construct the exception with the provided message.
	 * @param message
	 */
	public ApplicationException(LocaleMessage message)
	{
		super(message);
	}

	/**
	 * Construct the exception with the provided message and error.
	 * @param message
	 * @param error
	 */
	public ApplicationException(LocaleMessage message, Throwable error)
	{
		super(message, error);
	}

	/**
	 * Contruct the exception with provided message, type and root error
	 * @param message
	 * @param errorType
	 * @param cause
	 */
	public ApplicationException(LocaleMessage message, int errorType, Throwable cause)
	{
		super(message, cause);
		// The code is stored as given and is not checked against the declared constants.
		setErrorType(errorType);
	}

	/**
	 * Contruct the exception with provided message and type 
	 * @param message
	 * @param errorType
	 */
	public ApplicationException(LocaleMessage message, int errorType)
	{
		super(message);
		setErrorType(errorType);
	}
	/**
	 * Walk the cause chain and return the first localized cause, or the
	 * deepest cause if none is localized.
	 * @return the cause found
	 */
	public Throwable getRootCause()
	{
		// The walk starts at this exception, so it returns this exception when there is no cause.
		Throwable cause = this;
		while (cause.getCause() != null)
		{
			cause = cause.getCause(); // get root of cause
			// The test runs only after stepping down, so this exception never ends the walk
			// itself. For a chain this -> IOException -> LocalizedException -> X, the walk returns
			// the LocalizedException.
			if (cause instanceof LocalizedException)
			{
				break;
			}
		}
		return cause;
	}
	/**
	 * @return the errorType
	 */
	public int getErrorType()
	{
		return errorType;
	}

	/**
	 * @param code the code to set
	 */
	private void setErrorType(int code)
	{
		this.errorType = code;
	}

}
