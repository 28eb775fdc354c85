// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.auth.impl;

/**
 * Credentials made of a user name alone.
 */
public class UserNameOnlyCredentials {

    /** user name */
    private String m_userName = null;

    /** Constructor */
    public UserNameOnlyCredentials(String userName) {
        m_userName = userName;
    }

    /**
     * Get the user name.
     *
     * @return user name
     */
    public String getUserName() {
        return m_userName;
    }
}
