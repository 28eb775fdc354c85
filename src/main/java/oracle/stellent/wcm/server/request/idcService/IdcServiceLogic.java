/*
 * Builds an RIDC DataBinder for an IdcService request and runs the service through the provider's
 * ServiceAdapter. getBinder creates the binder once per request and sets IdcService from the
 * request. It then fills the binder from a JSON binder, then a serialized HDA binder, then plain
 * and file parameters, and caches it on the request as the transient "dataBinder" object.
 * executeService takes that binder, turns the cache flag off in contribution or designer mode,
 * runs the service, and turns client errors into SiteRequestException.
 */
package oracle.stellent.wcm.server.request.idcService;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.LocalizedRuntimeException;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.server.content.ServiceAdapter;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestLogic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IdcServiceLogic extends SiteRequestLogic<IdcServiceRequest>
{
    private ILog m_log = LogFactory.getLog(getClass());

    public IdcServiceLogic(ClientApplication clientApplication)
    {
        super(clientApplication);
    }

    /**
     * Accepts every request; malformed binder input is only caught later, when getBinder parses it
     * and throws.
     */
    @Override
    public void validateSiteRequest(IdcServiceRequest request) throws SiteRequestException
    {
    }

    public ServiceAdapter getServiceAdapter()
    {
        return getClientApplication().getProvider().getServiceAdapter();
    }

    public DataBinder getBinder(IdcServiceRequest request)
    {
        // Because the binder is cached on the request, repeated calls and executeService share one
        // binder instead of parsing the request input again.
        DataBinder dataBinder = request.getTransientObject("dataBinder");
        if (dataBinder == null)
        {
            dataBinder = getServiceAdapter().createBinder();
            if (request.getService() != null)
            {
                // Set before populateBinder, so an IdcService entry in the JSON LocalData, written
                // later with putLocal, replaces this value.
                dataBinder.putLocal("IdcService", request.getService());
            }
            try
            {
                populateBinder(request, dataBinder); //populate local data
            }
            catch (Exception exp)
            {
                // A binder that cannot be filled fails the request, so no service runs with part
                // of its data.
                m_log.log("", exp, ILog.Level.ERROR);
                throw new LocalizedRuntimeException(exp);
            }

            // Stored only after a successful fill; a failed fill stores nothing, so the next call
            // builds and parses again.
            request.setTransientObject("dataBinder", dataBinder);
        }
        return dataBinder;
    }

    public ServiceResponse executeService(IdcServiceRequest request) throws SiteRequestException
    {
        DataBinder binder = getBinder(request);
        try
        {
            IdcContext context = request.getIdcContext();

            if (request.isContributionOrDesignerMode())
            {
                // The flag is written onto the cached binder, so it stays for any later use of the
                // same request's binder.
                binder.putLocal("__ssxaCacheEnabled", String.valueOf(false));
            }

            return getServiceAdapter().executeService(context, binder);
        }
        catch (IdcClientException exp)
        {
            // Only IdcClientException is converted here; a LocalizedRuntimeException from
            // getBinder is raised before the try and passes through unchanged.
            throw SiteRequestException.fromException(exp);
        }
    }

    /**
     * Order matters because each step writes locals with putLocal: request parameters are written
     * last, so a parameter replaces a same-named local value that came from the JSON binder.
     */
    protected void populateBinder(IdcServiceRequest request, DataBinder binder) throws Exception
    {
        populateBinderFromJson(request, binder);
        populateBinderFromString(request, binder);
        populateBinderFromParams(request, binder);
    }

    protected void populateBinderFromString(IdcServiceRequest request, DataBinder binder) throws Exception
    {
        if (request.getSerializedBinder() != null)
        {
            DataBinder parsedBinder;

            HdaBinderSerializer serializer =
                new HdaBinderSerializer("UTF-8", getServiceAdapter().getDataFactory());
            // The HDA text is parsed with a UTF-8 serializer built on the adapter's data factory;
            // the parsed binder is then merged into the target binder.
            parsedBinder = serializer.parseBinder(new StringReader(request.getSerializedBinder()));
            binder.merge(parsedBinder);
        }
    }

    protected void populateBinderFromJson(IdcServiceRequest request, DataBinder binder) throws JSONException
    {
        if (request.getJsonBinder() != null)
        {
            // put the content type we want the return
            binder.putLocal(IdcServiceRequest.IDC_RESPONSE_TYPE, "json");

            JSONTokener tokener = new JSONTokener(request.getJsonBinder());
            // The top value must be a JSON object with a LocalData object; otherwise the cast or
            // get throws, and getBinder fails the whole request.
            JSONObject jsonBinder = (JSONObject) tokener.nextValue();
            //obtain local data
            JSONObject localData = (JSONObject) jsonBinder.get("LocalData");
            Iterator keys = localData.keys();
            String name = null;
            String value = null;
            while (keys.hasNext())
            {
                name = (String) keys.next();
                value = localData.getString(name);
                if (value == null)
                {
                    value = "";
                }
                binder.putLocal(name, value);
            }
            //obtain result sets
            JSONObject resultSets = (JSONObject) jsonBinder.opt("ResultSets");
            if (resultSets != null)
            {
                Iterator it = resultSets.keys();
                while (it.hasNext())
                {
                    String rsName = (String) it.next();
                    // Each result set is an object with a "fields" array of {"name": ...} objects
                    // and a "rows" array of string arrays; for example
                    // {"fields":[{"name":"dID"}],"rows":[["12"]]} gives one field dID and one row
                    // holding 12.
                    JSONObject resultSet = (JSONObject) resultSets.get(rsName);
                    //obtain fields
                    JSONArray fields = resultSet.getJSONArray("fields");
                    DataResultSet cisResultSet = getServiceAdapter().getDataFactory().createResultSet();
                    List<DataResultSet.Field> idcFields = new ArrayList<DataResultSet.Field>(fields.length());
                    for (int i = 0; i < fields.length(); i++)
                    {
                        idcFields.add(new DataResultSet.Field(fields.getJSONObject(i).getString("name")));
                    }
                    cisResultSet.setFields(idcFields);
                    //obtain rows and values
                    JSONArray rows = resultSet.getJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++)
                    {
                        List<String> values = new ArrayList<String>();
                        JSONArray row = rows.getJSONArray(i);
                        for (int j = 0; j < row.length(); j++)
                        {
                            // Row values are taken in order and line up with the fields by
                            // position.
                            values.add(row.getString(j));
                        }
                        cisResultSet.addRow(values);
                    }
                    // The result set is added under its JSON key as the name.
                    binder.addResultSet(rsName, cisResultSet);
                }
            }
        }
    }

    protected void populateBinderFromParams(IdcServiceRequest request, DataBinder binder) throws IOException
    {
        //populate local data
        String name = null;
        String value = null;
        // Each plain parameter becomes a local value, and a null value is written as an empty
        // string.
        for (Iterator i = request.getParameters().keySet().iterator(); i.hasNext();)
        {
            name = (String) i.next();
            value = request.getParameters().get(name);
            if (value == null)
            {
                value = "";
            }
            binder.putLocal(name, value);
        }
        for (Iterator i = request.getFileParameters().keySet().iterator(); i.hasNext();)
        {
            name = (String) i.next();
            String fileName = request.getFileParameters().get(name);
            // Each file parameter maps a binder field name to a local path; the path is wrapped in
            // a File and attached to the binder under that name.
            binder.addFile(name, new File(fileName));
        }
    }

}
