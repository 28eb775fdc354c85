/*
 * Holds the input for one IdcService call: the service name, an optional JSON binder, an optional
 * HDA-serialized binder, and maps of plain and file parameters. addParameter sends an IdcService
 * parameter to the service name instead of the parameter map. It also turns a dUser parameter into
 * user-name-only credentials on the request's IdcContext, creating the context when there is none.
 * Both maps are created on first access, so their getters never return null.
 */
package oracle.stellent.wcm.server.request.idcService;

import java.util.HashMap;
import java.util.Map;

import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.auth.impl.UserNameOnlyCredentials;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.server.request.IdcParameterRequest;
import oracle.stellent.wcm.server.request.SiteRequest;

public class IdcServiceRequest extends SiteRequest implements IdcParameterRequest
{
    /**
     * Binder response type expected in the response.
     */
    public static final String IDC_RESPONSE_TYPE = "wcm.responseType";

    /**
     * Controls the error type expected in the response.
     */
    public static final String IDC_ERROR_TYPE = "wcm.errorType";

    /**
     * Not found error type
     */
    public static final String IDC_ERROR_TYPE_NOTFOUND = "wcm.errorType.NotFound";
    
    private String m_service = null;
    private String m_jsonBinder = null;
    private String m_serializedBinder = null;
    private Map<String, String> m_fileParameters = null;
    private Map<String, String> m_parameters = null;

    public IdcServiceRequest()
    {
        // Built with a null site location.
        super(null);
    }

    public void setService(String service)
    {
        m_service = service;
    }

    public String getService()
    {
        return m_service;
    }

    public void setJsonBinder(String json)
    {
        m_jsonBinder = json;
    }

    public String getJsonBinder()
    {
        return m_jsonBinder;
    }

    public void setSerializedBinder(String dataBinder)
    {
        m_serializedBinder = dataBinder;
    }

    public String getSerializedBinder()
    {
        return m_serializedBinder;
    }
    
    public void addParameter(String name, String value)
    {
        // The match is case-sensitive; a matching name never reaches the parameter map, so
        // populateBinderFromParams never writes it again.
        if ("IdcService".equals(name)) // the idc service may be passed as a parameter
        {
            setService(value);
        }
        else
        {
            getParameters().put(name, value);
        }

        // dUser is a parameter that turns into the security credentials
        if("dUser".equals(name))
        {
            if(getIdcContext() == null)
            {
                setIdcContext(new IdcContext());
            }
            // A blank or null user becomes an empty name, and any other value is trimmed, so "
            // admin " gives "admin"; dUser also stays in the parameter map.
            getIdcContext().setCredentials(new UserNameOnlyCredentials(WCMCommonUtils.isBlankOrNull(value) ? "" : value.trim()));
        }
    }

    public Map<String, String> getParameters()
    {
        if (m_parameters == null)
        {
            m_parameters = new HashMap<>();
        }
        return m_parameters;
    }
    
    public void addFileParameter(String name, String path)
    {
        // The path is later opened as a File by populateBinderFromParams and attached under this
        // name.
        getFileParameters().put(name, path);
    }

    public Map<String, String> getFileParameters()
    {
        if (m_fileParameters == null)
        {
            m_fileParameters = new HashMap<>();
        }
        return m_fileParameters;
    }
}
