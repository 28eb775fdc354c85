/*
 * Turns the client factory into binder creation and service execution for the other adapters.
 * Without a factory, binders still come from a standalone DataFactoryImpl, but no ServiceApi is
 * built.
 */
package oracle.stellent.wcm.server.content.idc;

import oracle.stellent.ridc.IdcClient;
import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataFactory;
import oracle.stellent.ridc.model.impl.DataFactoryImpl;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.core.idc.impl.ServiceApi;
import oracle.stellent.wcm.server.content.ServiceAdapter;

/**
 * This class is @Immutable
 */
public class IdcServiceAdapter implements ServiceAdapter
{
	private IdcClientFactory m_idcFactory = null;
	private ServiceApi m_serviceApi = null;
	private DataFactory m_dataFactory = null;
	
	public IdcServiceAdapter(IdcClientFactory idcFactory)
	{
		this.m_idcFactory = idcFactory;
		if (null != this.m_idcFactory)
		{
			this.m_dataFactory = idcFactory.getIdcClientAdapter().getIdcClient().getDataFactory();
			this.m_serviceApi = new ServiceApi(idcFactory.getIdcClientAdapter().getIdcClient());
		}
		else
		{
			// No ServiceApi exists on this branch, so only createBinder and getDataFactory work
			// without a factory.
			this.m_dataFactory = new DataFactoryImpl();
		}
	}
	
	public IdcClientFactory getIdcFactory()
	{
		return this.m_idcFactory;
	}
	
	public IdcClient getIdcClient()
	{
		return this.getIdcFactory().getIdcClientAdapter().getIdcClient();
	}
	
	public ServiceApi getServiceApi()
	{
		return this.m_serviceApi;
	}
	
	public DataBinder createBinder()
	{
		return this.getDataFactory().createBinder();
	}
	
	public DataFactory getDataFactory()
	{
		return this.m_dataFactory;
	}
	
	/**
	 * Executes the service, falling back to the guest context when none is given.
	 */
	public ServiceResponse executeService(IdcContext context, DataBinder dataBinder) throws IdcClientException
	{
		// The guest context also comes from the factory, so this fallback needs a non-null factory
		// as well.
		if (null == context)
		{ context = this.getIdcFactory().getGuestContext(); }
        return this.getServiceApi().executeService(context, dataBinder);
	}
}
