// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc;

import oracle.stellent.ridc.auth.impl.UserNameOnlyCredentials;

/**
 * Identity a request is sent under. The server trusts the user name alone, so no password
 * travels; a context without a user (or no context) is anonymous.
 */
public class IdcContext {

    /** user name, null for none */
    private String m_user = null;

    /** Constructor, no user yet */
    public IdcContext() {
    }

    /**
     * Constructor
     *
     * @param user user name
     */
    public IdcContext(String user) {
        m_user = user;
    }

    /**
     * Constructor. The password is not sent: the server trusts the user name.
     *
     * @param user user name
     * @param password password (unused)
     */
    public IdcContext(String user, String password) {
        m_user = user;
    }

    /**
     * Get the user name.
     *
     * @return user name, or null
     */
    public String getUser() {
        return m_user;
    }

    /**
     * Replace the identity with the given credentials.
     *
     * @param credentials user name credentials
     */
    public void setCredentials(UserNameOnlyCredentials credentials) {
        m_user = credentials.getUserName();
    }
}
