package oracle.stellent.wcm.core.idc.impl;

import java.util.HashMap;
import java.util.Map;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.core.WCMConstants;
import oracle.stellent.wcm.core.idc.AbstractIdcApi;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

public class AdminApi extends AbstractIdcApi {
    private ILog m_log = LogFactory.getLog(getClass());

    public AdminApi(IdcClient idcClient) {
        super(idcClient);
    }

    /*
   * SSXA_GET_CONFIG_INFO
   * Returns component version,
   * USER_ALERTS, which we parse and write to the log
   *
   * Requesting the monitoredSubjects users,0 makes the server check the user credentials.
   *
   * We also check the SSXARunTime component version here and if it's not at least what we expect it to be then throw
   * an error letting the user know that they will receive an error message back.
   *
   * @return the configuration information status as a DataBinder, or null if there is no client
   */
    public DataBinder runTimeConnect(String runTimeUser) throws IdcClientException {

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("IdcService", "SSXA_GET_CONFIG_INFO");
        //user=0 should always exist on CS installs - so gives us a shot at seeing if the user specified has authenticated and authorized credentials
        parameters.put("monitoredSubjects", "users,0");

        // With no client, null is returned and no request is sent.
        if (getIdcClient() == null)
            return null;
        // Runs as runTimeUser, so the server's credential check applies to that user.
        DataBinder binder = getResponseBinder(executeService(new IdcContext(runTimeUser), packService(parameters)));

        // A missing or empty SSXARunTime version compares as lower than "2.2", so it also fails
        // here.
        if (!validComponentVersionForRunTimeSupport(binder, WCMConstants.SSXA_RUN_TIME_NEEDED)) {
            LocaleMessage msg = WCMMessages.plugin_connection_test_needs_feature_version("SSXARunTime", WCMConstants.SSXA_RUN_TIME_NEEDED, binder.getLocal("SSXARunTime"));
            m_log.log(msg, ILog.Level.WARN);
            // this will break connection
            throw new IdcClientException(msg.getText());
        }
        //search for and output any alerts
        DataResultSet userAlerts = binder.getResultSet("USER_ALERTS");
        if (userAlerts != null) {
            // Each alert is appended as "ALERT: <id> <msg>" and the whole text is logged once
            // after the last row.
            String msg = "";
            for (DataObject row : userAlerts.getRows()) {
                String alertId = (String)row.get("alertId");
                String alertMsg = (String)row.get("alertMsg");
                msg += String.format("ALERT: %s %s\n", alertId, alertMsg);
            }
            if (msg.length() > 0)
                m_log.log(msg, ILog.Level.WARN);
        }

        return binder;
    }

    /**
     * Called by runTimeConnect to retrieve the SSXARunTime component version on the Content Server.  We return a
     * false if this is not equal to or greater than our min version.  This tells the caller that this SS RunTime feature will
     * not work.
     *
     * @param responseDataBinder   the response DataBinder object
     * @param requiredVersion
     * @return true | false   returns true if our component is higher or equal to our min version
     * @return true | false  returns false if our component is lower in version
     */
    public static boolean validComponentVersionForRunTimeSupport(DataBinder responseDataBinder, String requiredVersion) {
        String remoteVersion = responseDataBinder.getLocal("SSXARunTime");

        // Equal versions count as supported.
        if (csCompareVersions(remoteVersion, requiredVersion) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method returns a value that signifies the result of comparing two version strings. <p>
     * <p>
     * For example: The comparison of "2.0.1.0" to "1.1.2_012" would result in a return value greater than 0.  The comparison of
     * "5-0-1-1" to "5_0_1_1" would result in a return value equal to 0.  The comparison of "5.0.2.1" to "5.1.0.0" would result in
     * a return value less than 0.
     *
     * @param   version1  a string representing one version number
     * @param   version2  a string representing a different version number
     * @return  a negative integer when version1 is earlier than version2;
     *          a positive integer when version1 is later than version2;
     *          or, zero when version1 is equivalent to version2.
     */
    public static int csCompareVersions(String version1, String version2) {
        // Null or empty sorts before any non-empty version, and two empty versions are equal.
        if (version1 == null || version1.length() == 0) {
            return (version2 == null || version2.length() == 0) ? 0 : -1;
        } else if (version2 == null || version2.length() == 0) {
            return 1;
        } else {
            // Compare the two
            int[] theVersion = csParseVersion(version1);
            int[] myVersion = csParseVersion(version2);

            // A part missing on either side ends the comparison as equal. "2.2" vs "2.2.1" gives
            // 0, and "2" vs "2.2" also gives 0, so "2" passes a "2.2" check.
            for (int i = 0; i < myVersion.length; i++) {
                if ((theVersion[i] == -1) || (myVersion[i] == -1)) {
                    return 0;
                } else if (theVersion[i] < myVersion[i]) {
                    return -1;
                } else if (theVersion[i] > myVersion[i]) {
                    return 1;
                }
            }
        }
        return 0;
    }

    // parses version string
    private static int[] csParseVersion(String info) {
        int i;
        int version[] = new int[4];
        String value = null;

        // -1 marks a part that was not present in the string.
        version[0] = version[1] = version[2] = version[3] = -1;

        int index = 0;

        if (info == null) {
            return version;
        }

        // '_' and '-' are treated as separators like '.'
        info = info.replace('_', '.');
        info = info.replace('-', '.');

        // At most four parts are read and the rest is ignored. For example, "1.1.2_012" gives
        // [1,1,2,12].
        while (index != version.length) {
            value = null;
            i = info.indexOf(".");
            if (i == -1) {
                value = info;
                info = "";
            } else {
                value = info.substring(0, i);
                info = info.substring(i + 1);
            }

            // A non-numeric or empty part becomes 0, so "5.x" gives [5,0,-1,-1].
            version[index++] = csParseInteger(value, 0);

            if (i < 0) {
                break;
            }

        }
        return version;
    }

    /**
     * Returns defValue for null, empty or unparseable input. Leading zeros are accepted, so "012"
     * gives 12.
     */
    private static int csParseInteger(String str, int defValue) {
        int value = defValue;
        try {
            if (false == ((str == null) || (str.length() <= 0))) {
                value = Integer.parseInt(str);
            }
        } catch (Exception e) {
            //no-op
        }
        return value;
    }

}
