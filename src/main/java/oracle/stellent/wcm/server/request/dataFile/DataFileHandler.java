package oracle.stellent.wcm.server.request.dataFile;

import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.cache.LazyLoadingContent;
import oracle.stellent.wcm.server.content.Type;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestHandler;
import oracle.stellent.wcm.server.request.SiteResponse;

/**
 * The {@link SiteRequestHandler} for the {@link DataFileLogic}.
 */
public class DataFileHandler extends SiteRequestHandler<DataFileRequest, DataFileLogic>
{
   /**
    * {@link SiteResponse.ResponseObject} representing the data file
    */
   public static final SiteResponse.ResponseObject<DataFile> DATA_FILE = new SiteResponse.ResponseObject<DataFile>("dataFile", DataFile.class);

   /**
    * {@link SiteResponse.ResponseObject} representing the attribute to identify native conversion type
    */
   public static final SiteResponse.ResponseObject<Boolean> IS_NATIVE_DOCUMENT = new SiteResponse.ResponseObject<Boolean>(
      "isNativeDocument",
      Boolean.class,
      Boolean.FALSE);

   public DataFileHandler(final ClientApplication clientApplication, final DataFileLogic commandLogic)
   {
      super(clientApplication, commandLogic);
   }

   /**
    * {@inheritDoc}
    */
   @SuppressWarnings("deprecation")
   @Override
   protected SiteResponse applyLogic(DataFileRequest siteRequest) throws SiteRequestException
   {
      // A new response per call; IS_NATIVE_DOCUMENT stays at its declared default of FALSE unless
      // the check below sets it.
      final SiteResponse serverResponse = new SiteResponse();
      final String dataFileName = siteRequest.getDataFile();
      // Fails before any content lookup, so a blank name never reaches the cache or the content
      // server.
      if (WCMCommonUtils.isBlankOrNull(dataFileName))
      {
         throw new SiteRequestException(WCMMessages.core_datafile_df_not_specified());
      }

      // first check to see if user has permissions on source content item:
      final LazyLoadingContent content = getLogic().getContent(siteRequest);

      // The flag goes on the response before the permission check, but a failed check throws and
      // the response is discarded.
      if (Type.isDynamicConversionEligibleFile(content.getType()))
      {
         serverResponse.addResponseObject(IS_NATIVE_DOCUMENT, Boolean.TRUE);
      }
      // Runs before getDataFile, so no data file is fetched or parsed for a user without read
      // permission.
      if (!getLogic().checkSecurity(siteRequest, content))
      {
         throw new SiteRequestException(WCMMessages.core_datafile_no_read_permissions(dataFileName));
      }
      // now get data file object
      final DataFile dataFile = getLogic().getDataFile(siteRequest);
      // A null data file here means the fetcher found no data file URI for the content.
      if (dataFile == null)
      {
         // this should not happen - the datafile should have been created through conversion of the native file
         final LocaleMessage message = WCMMessages.core_datafile_cannot_read(content.getContentID().getDDocName());
         throw new SiteRequestException(message);
      }
      serverResponse.addResponseObject(DATA_FILE, dataFile);
      serverResponse.setResponseType(SiteResponse.ResponseType.OBJECT);
      return serverResponse;
   }

}
