package oracle.stellent.wcm.server.request.url;

import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestHandler;
import oracle.stellent.wcm.server.request.SiteResponse;

/**
 * Return the URL for a given command
 *
 */
public class UrlHandler extends SiteRequestHandler<UrlRequest, UrlLogic>
{

    /**
     * Create an instance
     *
     * @param clientApplication that this user is interacting with
     * @param commandLogic      That identifies the logic to use when executing the command
     */
    public UrlHandler(ClientApplication clientApplication, UrlLogic commandLogic)
    {
        super(clientApplication, commandLogic);
    }

    /**
     * Returns the URL from the logic as a plain text body, with no other response objects.
     */
    @Override
    protected SiteResponse applyLogic(UrlRequest siteRequest)
        throws SiteRequestException
    {
        // A SiteRequestException from getUrl propagates, and no response is built.
        String url = getLogic().getUrl(siteRequest);

        //create the response
        SiteResponse response = new SiteResponse();
        response.setBody(url);
        response.setResponseType( SiteResponse.ResponseType.TEXT );

        return response;
    }

}
