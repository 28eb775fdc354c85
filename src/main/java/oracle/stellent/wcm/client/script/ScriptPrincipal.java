package oracle.stellent.wcm.client.script;

import java.security.Principal;

/**
 * {@link Principal} implementation used by {@link ScriptableRequestContext}
 */
public class ScriptPrincipal implements Principal
{
		
	/**
	 * Keeps the user name as given, including null; equality is object identity, since equals is
	 * not overridden.
	 */
	private String m_user = null;
	
	/**
	 * Creates a principal with the given username.
	 * @param user
	 */
	public ScriptPrincipal(String user)
	{	
		m_user = user;
	}
	
	public String getName() 
	{
		return m_user;
	}
	
}
