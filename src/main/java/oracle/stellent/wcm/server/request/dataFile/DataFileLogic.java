/*
 * Resolves a request's data file and returns it as a DataFile object. getContent first finds the
 * staged content item. getDataFileSpiParams then builds the lookup parameters, turning the
 * request's rule name into a conversion key through the project's conversions definition.
 * getDataFile asks the memory cache for the file, and on a miss DataFileFetcher loads it. A
 * dynamic-conversion-eligible type becomes one text element; any other type is read as XML through
 * JAXB. Each public step stores its result as a named transient object on the request, so repeated
 * calls within one request do the lookup once.
 */
package oracle.stellent.wcm.server.request.dataFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.data.DataElement;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.core.data.DataFileException;
import oracle.stellent.wcm.core.data.Expression;
import oracle.stellent.wcm.core.data.ExpressionParser;
import oracle.stellent.wcm.core.data.ListElement;
import oracle.stellent.wcm.core.data.ListElementRow;
import oracle.stellent.wcm.core.data.TextElement;
import oracle.stellent.wcm.core.data.TranslateExpressionParser;
import oracle.stellent.wcm.core.data.jaxb.JAXBDataFileSerializer;
import oracle.stellent.wcm.core.definition.conversion.ConversionRule;
import oracle.stellent.wcm.core.definition.conversion.ConversionsDefinition;
import oracle.stellent.wcm.core.definition.conversion.jaxb.JAXBConversionsDefinitionSerializer;
import oracle.stellent.wcm.core.project.ProjectFile;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.cache.CacheContainer;
import oracle.stellent.wcm.server.cache.IContentFetcher;
import oracle.stellent.wcm.server.cache.LazyLoadingContent;
import oracle.stellent.wcm.server.cache.MemoryCacheFactory;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ContentURI;
import oracle.stellent.wcm.server.content.Type;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.SiteRequestLogic;

/**
 * Command logic for the {@link DataFile} command. This logic will get a data file for a web content or native
 * file object in the content server
 */
public class DataFileLogic extends SiteRequestLogic<DataFileRequest> implements IContentFetcher<ConversionsDefinition>
{

   private ILog m_log = LogFactory.getLog(this.getClass());

   /**
    * Name of the only element that getNonXmlDataFile puts into a data file built from converted
    * native content.
    */
   public static final String DEFAULT_ELEMENT_NAME = "text";

   public final static String DATAFILE_EXPRESIONS_KEY = "dataFileExpressions";

   /**
    * Stays null until getExpressionParser first runs; after that the same
    * TranslateExpressionParser is reused for every data file this logic parses.
    */
   private ExpressionParser m_expressionParser = null;

   /**
    * Create a new SiteLogic.
    *
    * @param clientApplication the client application that created this site.
    */
   public DataFileLogic(ClientApplication clientApplication)
   {
      super(clientApplication);
   }


   //------------------------------------------------------------------------------------------------------------------
   // CONFIGURATION

   /**
    * @return the ExpressionParser that should be used to parse text element values of a data file
    */
   public ExpressionParser getExpressionParser()
   {
      // Created on first call, so any parser assigned to the field before that call is kept
      // instead.
      if (m_expressionParser == null)
      {
         m_expressionParser = new TranslateExpressionParser();
      }
      return m_expressionParser;
   }


   //------------------------------------------------------------------------------------------------------------------
   // REQUEST VALIDATION

   /**
    * {@inheritDoc}
    */
   @Override
   public void validateSiteRequest(DataFileRequest request) throws SiteRequestException
   {
      // Base validation runs before the data-file-specific checks.
      super.validateSiteRequest(request);
      if (WCMCommonUtils.isBlankOrNull(request.getDataFile()))
      {
         throw new SiteRequestException(WCMMessages.core_command_parameter_not_specified("dataFile"));
      }
      // A page number is accepted only together with a rule. A rule without a page passes, and so
      // does a request with neither.
      if (!WCMCommonUtils.isBlankOrNull(request.getPage()) && WCMCommonUtils.isBlankOrNull(request.getRule()))
      {
         throw new SiteRequestException(WCMMessages.core_command_parameter_not_specified("rule"));
      }
   }

   //------------------------------------------------------------------------------------------------------------------
   // UTILITY METHODS

   public LazyLoadingContent getContent(DataFileRequest request) throws SiteRequestException
   {
      // getDataFile, getConversionDefinition and the fetcher all call this repeatedly. The
      // transient "providerContent" entry means the staged-file lookup happens once per request.
      LazyLoadingContent content = request.getTransientObject("providerContent");
      if (content == null)
      {
         MemoryCacheFactory contentFactory = getClientApplication().getMemoryCacheFactory();
         ContentID contentID = new ContentID(request.getDataFile(), request.getRevision());
         try
         {
            // A null staged file is reported the same way as an IOException: as
            // data-file-not-found for the requested path.
            content = contentFactory.getStagedFile(contentID, request);
            if (content == null) {
               throw new SiteRequestException(WCMMessages.core_datafile_df_not_found(request.getDataFile()));
            }
         }
         catch( IOException io )
         {
               throw new SiteRequestException(WCMMessages.core_datafile_df_not_found(request.getDataFile()), io);
         }
         catch (IdcClientException ex)
         {
            throw SiteRequestException.fromException(ex);
         }
         catch (SiteRequestException ex)
         {
            // Rethrown unchanged so the generic Exception handler below does not rewrap an
            // exception that already carries its own message, such as the not-found error above.
            throw ex;
         }
         catch( Exception ex )
         {
            throw new SiteRequestException(WCMMessages.core_datafile_df_not_found(request.getDataFile()), ex);
         }

         // Stored only after a successful lookup. After a failure, the next call tries again.
         request.setTransientObject("providerContent", content);
      }
      return content;
   }

   public ContentAdapter.DataFileParams getDataFileSpiParams(DataFileRequest request)
         throws SiteRequestException
   {
      // Cached per request because getDataFile reads the key and page several times through this
      // method.
      ContentAdapter.DataFileParams dataParams = request.getTransientObject("dataFileParams");
      if (dataParams == null)
      {
         dataParams = new ContentAdapter.DataFileParams(request.getLocation().getSiteID());
         // The preview ID is applied only when the isPreview flag parses as true
         // (case-insensitive) and previewID is not blank. Otherwise the params keep only the site
         // ID.
         if (Boolean.parseBoolean(request.getFlag("isPreview")))
         {
            String previewId = request.getFlag("previewID");
            if (!WCMCommonUtils.isBlankOrNull(previewId))
            {
               dataParams.setPreviewID(previewId);
            }
         }
         // With a blank rule, getDCKey returns "s~" without loading the conversions definition.
         // With a rule, the definition must load, or this throws.
         dataParams.setDcKey(getDCKey(request, request.getRule()));
         dataParams.setDcPageNum(request.getPage());
         dataParams.setDcParams(request.getOtherDcParams());
         request.setTransientObject("dataFileParams", dataParams);
      }
      return dataParams;
   }

   public DataFile getDataFile(DataFileRequest request)
         throws SiteRequestException
   {

      DataFile dataFile = request.getTransientObject("dataFile");
      if (dataFile == null)
      {
         // Non-convertible types share the plain managed-datafile key. For convertible types the
         // key is widened so each placeholder, rule and page gets its own cache entry. Example:
         // placeholder "p1", DC key "k" and page "2" give "p1,<base>,k,2". With no placeholder and
         // no page, the same rule gives ",<base>,k,".
         String key = CacheContainer.KEY_MANAGED_DATAFILE.getName();
         if (Type.isDynamicConversionEligibleFile(getContent(request).getType()))
         {
            String placeholder = "";
            String rule = "";
            String page = "";
            if (request.getPlaceholder() != null)
            {
               placeholder = request.getPlaceholder();
            }
            if (getDataFileSpiParams(request).getDcKey() != null)
            {
               rule = getDataFileSpiParams(request).getDcKey();
            }
            if (getDataFileSpiParams(request).getDcPageNum() != null)
            {
               page = getDataFileSpiParams(request).getDcPageNum();
            }
            key = String.format("%s,%s,%s,%s", placeholder, key, rule, page);
         }
         CacheContainer contentCache = getClientApplication().getMemoryCacheFactory().getCacheContainer(request);
         try
         {
            // On a cache miss, or a stale entry, the container calls DataFileFetcher.fetchContent
            // with this request.
            dataFile = (DataFile) contentCache.getContentObject(getContent(request).getContentID(), key, new DataFileFetcher(), request);
         }
         catch (SiteRequestException ex)
         {
            throw ex;
         }
         catch( Exception ex )
         {
            LocaleMessage msg = WCMMessages.core_datafile_cannot_read(getContent(request).getContentID().getDDocName());
            throw new SiteRequestException(msg, ex);
         }
         // A null result is stored as null, so the next call on the same request queries the cache
         // again.
         request.setTransientObject("dataFile", dataFile);
      }
      return dataFile;
   }


   public ConversionsDefinition getConversionDefinition(DataFileRequest request) throws SiteRequestException
   {
      ConversionsDefinition conversionsDefinition = request.getTransientObject("conversionsDefinition");
      if (conversionsDefinition == null)
      {
         ProjectFile project = getProject(request);
         // The definition's name comes from the project type, not from the request. Every rule is
         // therefore looked up in the project's default conversions definition.
         String definition = project.getProjectType().getDefaultConversionsDefinition();
         if (WCMCommonUtils.isBlankOrNull(definition))
         {
            throw new SiteRequestException(WCMMessages.core_siteapi_no_conversions_def_found());
         }
         // In contribution or designer mode, DataFileRequest.getRevision makes this the latest
         // revision.
         final ContentID conversionsDefinitionID = new ContentID(definition, request.getRevision());
         CacheContainer cache = getClientApplication().getMemoryCacheFactory().getCacheContainer(request);
         try
         {
            // Passing this makes the outer class the fetcher, so a miss runs the fetchContent
            // method at the end of this class.
            conversionsDefinition = cache.getContentObject(conversionsDefinitionID,
                  CacheContainer.KEY_CONVERSION_DEFINITION,
                  this,
                  request);
         }
         catch (SiteRequestException ex)
         {
            throw ex;
         }
         catch (DataFileException ex)
         {
            // A DataFileException here is reported as an expression parse error for the requested
            // data file, not as a read failure.
            LocaleMessage msg = WCMMessages.core_datafile_expression_parse_error(request.getDataFile());
            throw new SiteRequestException(msg, ex);
         }
         catch( Exception ex  )
         {
            LocaleMessage msg = WCMMessages.core_datafile_cannot_read(getContent(request).getContentID().getDDocName());
            throw new SiteRequestException(msg, ex);
         }
         request.setTransientObject("conversionsDefinition", conversionsDefinition);

      }
      return conversionsDefinition;
   }


   public String getDCKey(DataFileRequest request, String rulename)
         throws SiteRequestException
   {
      // "s~" is the key used when no rule name is given. It is also used when the definition
      // lookup returns null.
      String key = "s~";
      if (!WCMCommonUtils.isBlankOrNull(rulename))
      {
         ConversionsDefinition cdef = getConversionDefinition(request);
         if (cdef != null)
         {
            ConversionRule rule = cdef.getConversionRule(rulename);
            // An unknown rule name is an error, and the message names the conversions definition
            // that was searched.
            if (rule == null) {
               ProjectFile project = getProject(request);
               String definition = project.getProjectType().getDefaultConversionsDefinition();
               throw new SiteRequestException(WCMMessages.core_datafile_conversions_rule_error(rulename, definition));
            }
            // The rule's key becomes the DC key passed to the content adapter and part of the
            // cache key in getDataFile.
            key = rule.getKey();
            if (key == null)
            {
               throw new SiteRequestException(WCMMessages.core_datafile_conversions_rule_key_error(rulename));
            }
         }
      }
      return key;
   }


   protected void parseExpressions(DataFile dataFile)
         throws DataFileException
   {
      // Only text elements and the cells of list elements are parsed. Any other element type is
      // left without expressions.
      for (final DataElement element : dataFile.getAllElements())
      {
         if (element instanceof TextElement)
         {
            final TextElement elementData = (TextElement) element;
            parseExpressions(elementData);
         }
         else if (element instanceof ListElement)
         {
            final ListElement listElement = (ListElement) element;
            for (final Iterator rowIterator = listElement.getRows().iterator(); rowIterator.hasNext();)
            {
               // Each row is read as a map from column name to text element, and every cell is
               // parsed the same way as a top-level text element.
               final Map<String, TextElement> row = (ListElementRow) rowIterator.next();
               for (final TextElement columnData : row.values())
               {
                  parseExpressions(columnData);
               }
            }
         }
      }
   }

   protected void parseExpressions(TextElement textElement)
         throws DataFileException
   {
      // The parsed list replaces any expressions already on the element, so parsing the same
      // element twice does not accumulate entries.
      final List<Expression> expressions = getExpressionParser().parseExpressions(textElement.getValue());
      textElement.setExpressions(expressions);
   }


   protected DataFile getNonXmlDataFile(final String content) throws IOException
   {

      final DataFile dataFile = new DataFile();
      // The whole converted content becomes the value of a single element, with no XML parsing.
      final TextElement textElement = new TextElement(DEFAULT_ELEMENT_NAME, content);
      dataFile.addElement(textElement);
      return dataFile;
   }

   /**
    * Data file fetcher that is called when a data file is not in the cache, or if it is in the cache but
    * the version does not correspond with the provided version.
    */
   public class DataFileFetcher implements IContentFetcher<DataFile>
   {

      /**
       * {@inheritDoc}
       */
      public DataFile fetchContent(ContentID contentId, SiteRequest request) throws SiteRequestException
      {
         InputStream dataStream = null;
         DataFile dataFile = null;
         DataFileRequest dataFileRequest = (DataFileRequest) request;
         try
         {
            // The URI depends on the SPI params: site, preview ID, DC key, page and extra DC
            // params. A null URI skips loading and returns null, and DataFileHandler then reports
            // it as unreadable.
            ContentURI dataFileUri = getContent(dataFileRequest).getDataFileUri(getDataFileSpiParams(dataFileRequest));
            if (dataFileUri != null)
            {
               // Contribution and designer mode load through the request's IDC context. Other
               // modes use the adapter's context-free load.
               if (request.isContributionOrDesignerMode())
               {
                  // contribution or designer mode; load through the IDC context
                  dataStream = getClientApplication().getProvider().getContentAdapter()
                              .loadContent(dataFileUri, request.getIdcContext())
                              .getInputStream();
               }
               else
               {
                  dataStream = getClientApplication().getProvider().getContentAdapter()
                              .loadContent(dataFileUri)
                              .getInputStream();
               }

               // The stream is decoded as UTF-8. For XML data files the text is encoded back to
               // UTF-8 bytes below, because the JAXB serializer reads a stream.
               final String content = StreamUtil.getStringFromStream(dataStream, "UTF-8", true);
               // The same type test used in getDataFile picks the format. Convertible native files
               // yield plain text, and everything else must be a serialized DataFile.
               if (Type.isDynamicConversionEligibleFile(getContent(dataFileRequest).getType()))
               {
                  dataFile = getNonXmlDataFile(content);
               }
               else
               {
                  dataFile = JAXBDataFileSerializer.getInstance().readObject(new ByteArrayInputStream(content.getBytes("UTF-8")));
               }
            }
         }
         catch( Exception exp )
         {
            // Every exception from resolution, loading or deserialization is rewrapped as a
            // cannot-read error, including a SiteRequestException.
            final LocaleMessage msg = WCMMessages.core_datafile_cannot_read(getContent(dataFileRequest).getContentID().getDDocName());
            throw new SiteRequestException(msg, exp);
         }
         finally
         {
            // Runs on success and on failure. dataStream may still be null if the URI was null or
            // loading failed.
            StreamUtil.closeStream(dataStream);
         }

         if (dataFile != null)
         {
            try {
               // Expressions are parsed after the stream is closed. Their failures get a distinct
               // parse-error message naming the requested data file.
               parseExpressions(dataFile);
            }
            catch (DataFileException exp)
            {
               LocaleMessage msg = WCMMessages.core_datafile_expression_parse_error(dataFileRequest.getDataFile());
               throw new SiteRequestException(msg, exp);
            }
         }
         return dataFile;
      }
   }


   /**
    * The cache calls this on a conversions-definition miss, with the ID built in
    * getConversionDefinition. The staged file is deserialized through JAXB, and any failure
    * becomes a read error naming that content ID.
    */
   public ConversionsDefinition fetchContent(ContentID contentId, SiteRequest request) throws SiteRequestException
   {
      try
      {
         LazyLoadingContent content = getClientApplication().getMemoryCacheFactory().getStagedFile(contentId,request);
         return JAXBConversionsDefinitionSerializer.getInstance().readObject(content.getStream());
      }
      catch( Exception exp )
      {
         throw new SiteRequestException(WCMMessages.core_datafile_conversions_def_read_error(contentId),exp);
      }
   }

}
