/*
 * Thin wrapper that lets callers run any content server service. It hands out new binders and the
 * data factory from the wrapped IdcClient, and runs a binder on behalf of a given user context
 * through the base class.
 */
package oracle.stellent.wcm.core.idc.impl;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataFactory;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.core.idc.AbstractIdcApi;

public class ServiceApi extends AbstractIdcApi {

    public ServiceApi(IdcClient idcClient) {
        super(idcClient);
    }

    public DataBinder createBinder() {
        return super.getIdcClient().createBinder();
    }

    public DataFactory getDataFactory() {
        return super.getIdcClient().getDataFactory();
    }

    /**
     * Executes service from users' perspective.
     *
     * @param context represents user whom request is made on behalf of
     */
    @Override
    public ServiceResponse executeService(IdcContext context, DataBinder dataBinder) throws IdcClientException {
        // Delegates unchanged to the base implementation.
        return super.executeService(context, dataBinder);
    }

}
