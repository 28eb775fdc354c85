/*
 * Returns the metadata binder of a content item from the server's memory cache, as an object-type
 * response under "metadata". A blank contentID gives a response carrying a parameter error.
 * Otherwise the ID is looked up at the latest revision in contribution or designer mode, and at
 * the latest released revision in other modes. Lookup failures are stored as the response's error
 * rather than thrown, and content with no metadata binder gives a response with no object.
 */
package oracle.stellent.wcm.server.request.metadata;

import java.io.IOException;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.cache.LazyLoadingContent;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestHandler;
import oracle.stellent.wcm.server.request.SiteRequestLogic;
import oracle.stellent.wcm.server.request.SiteResponse;

public class MetadataHandler extends SiteRequestHandler<MetadataRequest, SiteRequestLogic<MetadataRequest>>
{
    public static final SiteResponse.ResponseObject<DataBinder> METADATA = new SiteResponse.ResponseObject<>("metadata", DataBinder.class);

    public MetadataHandler(ClientApplication clientApplication)
    {
        // No logic object is given, so getLogic is null here and applyLogic does all the work
        // itself.
        super(clientApplication, null); // no logic
    }

    @Override
    protected SiteResponse applyLogic(MetadataRequest request) throws SiteRequestException
    {
        SiteResponse siteResponse = new SiteResponse();
        siteResponse.setResponseType(SiteResponse.ResponseType.OBJECT);
        if(WCMCommonUtils.isBlankOrNull(request.getContentID()))
        {
            LocaleMessage msg = WCMMessages.core_command_parameter_not_specified("contentID");
            siteResponse.setError(new SiteRequestException(msg));
        }
        else
        {
            ContentID.Revision revision =
                request.isContributionOrDesignerMode() ? ContentID.Revision.Latest : ContentID.Revision.LatestReleased;
            ContentID contentID = new ContentID(request.getContentID(), revision);
            try
            {
                LazyLoadingContent content = getServerContext().getMemoryCacheFactory().getStagedFile(contentID, request);
                if (content.getMetaBinder() != null)
                {
                    siteResponse.addResponseObject(METADATA, content.getMetaBinder());
                }
            }
            catch (IOException io)
            {
                // The IOException is wrapped in an IdcClientException so that both failures go
                // through the same conversion.
                siteResponse.setError(SiteRequestException.fromException(new IdcClientException(io)));
            }
            catch (IdcClientException ex)
            {
                siteResponse.setError(SiteRequestException.fromException(ex));
            }
        }
        return siteResponse;
    }
}
