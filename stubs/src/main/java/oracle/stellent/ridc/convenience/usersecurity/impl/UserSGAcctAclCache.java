// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.convenience.usersecurity.impl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.convenience.usersecurity.CacheId;
import oracle.stellent.ridc.convenience.usersecurity.ITrace;
import oracle.stellent.ridc.convenience.usersecurity.IUserSecurityCache;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;

/**
 * User security cache working from security groups and accounts. A user's rights are asked from
 * the server once, with the service GET_USER_RIGHTS (local userName; reply result sets
 * UserSecurityGroups with fields dGroupName, privilege and UserAccounts with fields dDocAccount,
 * privilege, privilege being a bit mask: 1 read, 2 write, 4 delete, 8 admin), and kept for the
 * time to live, at most size users, the least recently used leaving first.
 * <p>
 * A document's access level is the user's rights on its dSecurityGroup, and, when it has a
 * dDocAccount, only the rights the user also has on that account or on an account above it
 * ("a" covers "a/b").
 */
public class UserSGAcctAclCache implements IUserSecurityCache {

    /** service asked for a user's rights */
    public static final String SERVICE = "GET_USER_RIGHTS";

    /** client */
    private IdcClient m_idcClient = null;

    /** context the rights are asked with */
    private IdcContext m_adminContext = null;

    /** time to live of a user's rights */
    private long m_timeToLiveMillis = 0;

    /** cached rights by user */
    private Map<String, UserRights> m_cache = null;

    /**
     * Constructor. No request is made here.
     *
     * @param idcClient client
     * @param size most users kept
     * @param timeToLiveMillis time to live of a user's rights
     * @param environmentMillis refresh interval of server-wide data (none is kept here)
     * @param adminContext context the rights are asked with
     */
    public UserSGAcctAclCache(IdcClient idcClient, final int size, long timeToLiveMillis,
                              long environmentMillis, IdcContext adminContext) {
        m_idcClient = idcClient;
        m_timeToLiveMillis = timeToLiveMillis;
        m_adminContext = adminContext;
        m_cache = new LinkedHashMap<String, UserRights>(16, 0.75f, true) {
            protected boolean removeEldestEntry(Map.Entry<String, UserRights> eldest) {
                return size() > size;
            }
        };
    }

    /**
     * @see IUserSecurityCache#getAccessLevelForDocument(CacheId, DataObject, ITrace)
     */
    public int getAccessLevelForDocument(CacheId id, DataObject doc, ITrace trace) throws IdcClientException {
        UserRights rights = getUserRights(id.getUser());
        String group = doc.get("dSecurityGroup");
        Integer groupRights = (group == null) ? null : rights.m_groups.get(group.toLowerCase());
        int level = (groupRights == null) ? 0 : groupRights.intValue();
        if (trace != null) {
            trace.trace(String.format("user '%s' security group '%s': %d", id.getUser(), group, level));
        }

        String account = doc.get("dDocAccount");
        if (account != null && account.length() > 0) {
            String lower = account.toLowerCase();
            int accountLevel = 0;
            for (Map.Entry<String, Integer> entry : rights.m_accounts.entrySet()) {
                if (lower.equals(entry.getKey()) || lower.startsWith(entry.getKey() + "/")) {
                    accountLevel |= entry.getValue().intValue();
                }
            }
            level &= accountLevel;
            if (trace != null) {
                trace.trace(String.format("user '%s' account '%s': %d", id.getUser(), account, accountLevel));
            }
        }
        if (trace != null) {
            trace.trace(String.format("user '%s' access level: %d", id.getUser(), level));
        }
        return level;
    }

    /**
     * Get a user's rights, from the cache or else from the server.
     *
     * @param user user name
     * @return UserRights
     * @throws IdcClientException the request failed
     */
    private synchronized UserRights getUserRights(String user) throws IdcClientException {
        UserRights rights = m_cache.get(user);
        if (rights != null && System.currentTimeMillis() - rights.m_time <= m_timeToLiveMillis) {
            return rights;
        }
        DataBinder request = m_idcClient.createBinder();
        request.putLocal("IdcService", SERVICE);
        request.putLocal("userName", user);
        DataBinder reply = m_idcClient.sendRequest(m_adminContext, request).getResponseAsBinder();

        rights = new UserRights();
        readRights(reply.getResultSet("UserSecurityGroups"), "dGroupName", rights.m_groups);
        readRights(reply.getResultSet("UserAccounts"), "dDocAccount", rights.m_accounts);
        m_cache.put(user, rights);
        return rights;
    }

    /**
     * Read name and privilege rows into a map keyed by lower-case name.
     */
    private static void readRights(DataResultSet rs, String nameField, Map<String, Integer> rights) {
        if (rs == null) {
            return;
        }
        for (DataObject row : rs.getRows()) {
            rights.put(row.get(nameField).toLowerCase(), Integer.valueOf(row.getInteger("privilege")));
        }
    }

    /**
     * A user's rights on security groups and accounts, when they were fetched.
     */
    private static class UserRights {

        /** fetch time */
        private long m_time = System.currentTimeMillis();

        /** rights by lower-case security group */
        private Map<String, Integer> m_groups = new HashMap<String, Integer>();

        /** rights by lower-case account */
        private Map<String, Integer> m_accounts = new HashMap<String, Integer>();
    }
}
