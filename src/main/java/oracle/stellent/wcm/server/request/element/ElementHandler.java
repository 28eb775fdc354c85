/*
 * Renders a single named element of a data file as text. The data file comes from ElementLogic,
 * the element is looked up by the request's name, and its string form becomes the response body.
 */
package oracle.stellent.wcm.server.request.element;

import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.core.data.DataElement;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestHandler;
import oracle.stellent.wcm.server.request.SiteResponse;

public class ElementHandler extends SiteRequestHandler<ElementRequest , ElementLogic > {


  public ElementHandler(ClientApplication clientApplication , ElementLogic commandLogic ) {
    super( clientApplication, commandLogic);
  }

  @Override
  protected SiteResponse applyLogic(final ElementRequest elementRequest ) throws SiteRequestException {
    final SiteResponse siteResponse = new SiteResponse();
    DataFile dataFile = getLogic().getDataFile( elementRequest );
    DataElement elementData = dataFile.getElement( elementRequest.getName() );
    siteResponse.setResponseType(SiteResponse.ResponseType.TEXT);
    // An element missing from the data file gives an empty body, not an error.
    if( elementData != null ) {
        siteResponse.setBody( elementData.toString() );
    } else {
      siteResponse.setBody("");
    }
    return siteResponse;
  }

}
