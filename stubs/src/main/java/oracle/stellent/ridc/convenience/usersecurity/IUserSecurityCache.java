// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.convenience.usersecurity;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataObject;

/**
 * Computes users' access to documents.
 */
public interface IUserSecurityCache {

    /**
     * Get a user's access level to a document.
     *
     * @param id the user
     * @param doc document metadata (dSecurityGroup, dDocAccount, ...)
     * @param trace trace to fill, may be null
     * @return rights bit mask: 1 read, 2 write, 4 delete, 8 admin
     * @throws IdcClientException the user's rights could not be fetched
     */
    int getAccessLevelForDocument(CacheId id, DataObject doc, ITrace trace) throws IdcClientException;
}
