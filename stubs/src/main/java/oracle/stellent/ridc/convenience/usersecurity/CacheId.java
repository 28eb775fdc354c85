// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.convenience.usersecurity;

import oracle.stellent.ridc.IdcContext;

/**
 * Key of a user's entry in a user security cache.
 */
public class CacheId {

    /** user name */
    private String m_user = null;

    /**
     * Constructor
     *
     * @param user user name
     * @param context context of the user
     */
    public CacheId(String user, IdcContext context) {
        m_user = user;
    }

    /**
     * Get the user name.
     *
     * @return user name
     */
    public String getUser() {
        return m_user;
    }
}
