package oracle.stellent.wcm.server.request;

import java.util.Map;

/**
 * IdcParameterRequest.java
 *
 * This interface contains the IdcCommand/Service parameters a
 * Request would pass to an IdcClientManager.
 */

public interface IdcParameterRequest
{
	Map<String, String> getParameters();
	void addParameter(String key, String value);
	
	/**
	 * Registers a file to upload under key. It is kept apart from the plain parameters and
	 * returned by getFileParameters.
	 */
	void addFileParameter(String key, String inputFileName);
	
	Map<String, String> getFileParameters();
	
}
