/*
 * Element requests share data file loading and validation with DataFileLogic, to which both public
 * methods delegate, passing the ElementRequest through unchanged.
 */
package oracle.stellent.wcm.server.request.element;

import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestLogic;
import oracle.stellent.wcm.server.request.dataFile.DataFileLogic;

public class ElementLogic extends SiteRequestLogic<ElementRequest> {
  /**
   * Created once per ElementLogic from the same ClientApplication and used for every request it
   * handles.
   */
  private DataFileLogic dataFileLogic = null;
  
  public ElementLogic(ClientApplication clientApplication) {
    super(clientApplication);
    dataFileLogic = new DataFileLogic( clientApplication );
  }

  public DataFile getDataFile( ElementRequest elementRequest ) throws SiteRequestException {
    return dataFileLogic.getDataFile( elementRequest );
  }
  
  @Override
  public void validateSiteRequest(ElementRequest siteRequest) throws SiteRequestException{
    dataFileLogic.validateSiteRequest( siteRequest );
  }
}
