package oracle.stellent.wcm.core.idc;

import java.util.Map;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.ILog.Level;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;

/**
 * Provides basic functionality for interacting with Universal Content Management Server
 * (aka IdcClient API)
 * 
 * @see IdcClient
 */
public abstract class AbstractIdcApi {
	/** Logger instance */
	private ILog m_log = LogFactory.getLog(getClass());
	
	/** Reference to the instance of IdcClient */
	private IdcClient m_idcClient = null;
	
	/** IdC API callback {@link IdcApiCallback} */
	private IdcApiCallback m_apiCallback = null;

	/**
	 * Constructor
	 * 
	 * @param idcClient parent CS Client instance {@link IdcClient}
	 */
	protected AbstractIdcApi(IdcClient idcClient) {
		m_idcClient = idcClient;
	}
	
	/**
	 * Gets a instance of IdcClient
	 * 
	 * @return IdcClient instance
	 */
	public IdcClient getIdcClient() {
		return m_idcClient;
	}
	
	
	/**
	 * Returns a reference to the callback
	 * 
	 * @return Reference to the callback
	 */
	public IdcApiCallback getApiCallback() {
		return m_apiCallback;
	}

	/**
	 * Sets a reference to the callback
	 * 
	 * @param apiCallback Reference to the callback
	 */
	public void setApiCallback(IdcApiCallback apiCallback) {
		m_apiCallback = apiCallback;
	}

	/**
	 * Creates and initialize instance of DataBinder
	 * 
	 * @return {@link DataBinder} instance
	 * @see DataBinder
	 */
	protected DataBinder packService(Map<String, String> parameters) {
		IdcClient client = getIdcClient();
		DataBinder dataBinder = client.createBinder();
		dataBinder.getLocalData().putAll(parameters);
		return dataBinder;
	}
	
	/**
	 * Executes service with specified name and binder data
	 *
	 * @param userContext user context which information is going to be used in the service request
	 * @param parameters part of {@link DataBinder} data
	 * @return response of the service call
	 * @throws IdcClientException
	 * @see #executeService(IdcContext, DataBinder)
	 */
	protected ServiceResponse executeService(final IdcContext userContext,
			 final Map<String, String> parameters)
			 throws IdcClientException {
		IdcClient client = getIdcClient();
		DataBinder dataBinder = client.createBinder();
		dataBinder.getLocalData().putAll(parameters);

		return executeService(userContext, dataBinder);
	}

	/**
	 * Executes service with the specified {@link DataBinder}
	 *
	 * @param userContext   user context which information is going to be used in the service request
	 * @return response of the service call, possibly replaced by the callback
	 * @throws IdcClientException
	 * @see IdcClient#createBinder()
	 */
	protected ServiceResponse executeService(final IdcContext userContext, final DataBinder dataBinder)
			throws IdcClientException {
		// With a callback, beforeCall returning false skips the server request, but afterCall
		// still runs with a null response and a null exception. Whatever afterCall returns becomes
		// the result, so the callback can supply or replace the response.
		ServiceResponse response = null;

		IdcApiCallback callback = getApiCallback();
		// The start time is taken again before the request, and csTime and callbackTime stay 0
		// unless DEBUG logging is on. Without a callback, csTime stays 0 when the request throws.
		long startTime  = System.currentTimeMillis();
		long csTime  = 0L;
		long callbackTime  = 0L;
		String debugData= "";
		boolean afterCalled = false;
		try {
			if (callback == null
					|| callback.beforeCall(userContext, dataBinder)) {
				// At TRACE the whole local data is logged. At DEBUG only the first non-blank of
				// dDocName, fileUrl and QueryText is logged, to keep log lines short.
				if (m_log.isLogEnabled(Level.DEBUG)) {
					startTime = System.currentTimeMillis();
					if (m_log.isLogEnabled(Level.TRACE)) {
						if (dataBinder != null && dataBinder.getLocalData() != null)
							debugData = dataBinder.getLocalData().toString();
					} else {
						debugData = dataBinder.getLocal("dDocName");
						if ( WCMCommonUtils.isBlankOrNull(debugData)) {
							debugData = dataBinder.getLocal("fileUrl");
						}
						if ( WCMCommonUtils.isBlankOrNull(debugData)) {
							debugData = dataBinder.getLocal("QueryText");
						}
					}
				}
				response = getIdcClient().sendRequest(userContext, dataBinder);
				if (m_log.isLogEnabled(Level.DEBUG))
					csTime = System.currentTimeMillis() - startTime;
			}
			// This also runs after a vetoed call, in which case response is still null here.
			if (callback != null) {
				afterCalled = true;
				response = callback.afterCall(userContext, dataBinder, response, null);
				if (m_log.isLogEnabled(Level.DEBUG))
					callbackTime = System.currentTimeMillis() - startTime - csTime;
			}
		} catch (IdcClientException exp) {
			// With a callback, a request failure goes to afterCall instead of being thrown.
			// afterCall decides whether to rethrow or return a substitute response; its own throw
			// propagates.
			if (callback != null && !afterCalled) {
				response = callback.afterCall(userContext, dataBinder, null, exp);
				if (m_log.isLogEnabled(Level.DEBUG))
					callbackTime = System.currentTimeMillis() - startTime - csTime;
			} else {
				throw exp;
			}
		} finally {
			// This runs even when the exception propagates, so failed calls are still logged with
			// their service name.
			if (m_log.isLogEnabled(Level.DEBUG)) {
				String callbackMsg = "";
				// A callback finishing within the same millisecond shows no callback part in the
				// message.
				if (callbackTime > 0)
					callbackMsg = String.format(" [%s callback millis]", callbackTime);
				m_log.log(String
						.format("Invoked service '%s' (%s) in '%s' millis%s",
								dataBinder.getLocal("IdcService"),
								debugData,
								csTime, callbackMsg), Level.DEBUG);
			}
		}

		return response;
	}

	/**
	 * Validates that binder has specified result sets
	 *
	 * @param binder
	 *            instance of {@link DataBinder}
	 * @param resultSetNames
	 *            list of resultset names which are required to be present
	 *            in the response binder
	 * @return true if all required resultsets has been found
	 * @throws IdcClientException
	 */
	public boolean validateResultSetInBinder(DataBinder binder,
			String... resultSetNames) throws IdcClientException {
		if (binder == null)
			throw new IdcClientException("Binder is NULL");

		// This returns true or throws, never false. With no names given it returns true.
		for (String name : resultSetNames) {
			DataResultSet resultSet = binder.getResultSet(name);
			if (resultSet == null)
				throw new IdcClientException("ResultSet ["
						+ name + "] not found");
		}
		return true;
	}

	/**
	 * Validates that binder has specified local values
	 *
	 * @param binder
	 *            instance of {@link DataBinder}
	 * @param localDataNames
	 *            list of local data names which are required to be present
	 *            in the response binder
	 * @return true if all required local values has been found
	 * @throws IdcClientException
	 */
	public boolean validateLocalDataInBinder(DataBinder binder,
			String... localDataNames) throws IdcClientException {
		if (binder == null)
			throw new IdcClientException("Binder is NULL");
		for (String name : localDataNames) {
			String localValue = binder.getLocal(name);
			// Only a missing value fails. An empty string counts as present.
			if (localValue == null)
				throw new IdcClientException("Local value for ["
						+ name + "] not found");
		}
		return true;
	}
	
	

	/**
	 * Extracts response binder from {@link ServiceResponse}
	 *
	 * @param response
	 *            response of web service
	 * @return {@link DataBinder} instance associated with the specified response
	 * @throws IdcClientException
	 * @see ServiceResponse
	 * @see DataBinder
	 */
	protected DataBinder getResponseBinder(
			final ServiceResponse response)
			throws IdcClientException {
		return response.getResponseAsBinder();
	}

	/**
	 * Interface which can be used by component to intercept the operation
	 * before/after call, and update {@link DataBinder} or
	 * {@link ServiceResponse} accordingly
	 */
	public static interface IdcApiCallback {
		/**
		 * Return false to suppress the server request. afterCall is still invoked afterwards.
		 */
		public boolean beforeCall(IdcContext userContext, DataBinder dataBinder);

		/**
		 * exp is non-null only when the request threw. Throwing here propagates out of
		 * executeService.
		 */
		public ServiceResponse afterCall(IdcContext userContext,
										 DataBinder dataBinder,
										 ServiceResponse response,
										 IdcClientException exp)
				throws IdcClientException;
	}
}
