package oracle.stellent.wcm.server.content;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataFactory;
import oracle.stellent.ridc.protocol.ServiceResponse;

/**
 * Builds and runs service requests; request binders should come from createBinder so their
 * packaging matches the implementation.
 */
public interface ServiceAdapter
{
  /**
   * Creates a binder that is packaged appropriately depending on the calling implementation.
   */
  DataBinder createBinder();

  /**
   * Gets the data factory used to create data objects.
   */
  DataFactory getDataFactory();

  /**
   * Executes a service call.
   *
   * @param userContext The context for the user to check authorization.
   * @param binder The request binder for the service call.
   * @return The response from the service call.
   */
  ServiceResponse executeService(IdcContext userContext, DataBinder binder) throws IdcClientException;
}
