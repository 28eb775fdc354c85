package oracle.stellent.wcm.server.request.dataFile;

import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.SiteRequest;

/**
 * The {@link SiteRequest} implementation used when requesting a data file.
 */
public class DataFileRequest extends SiteRequest
{
   /**
    * All fields start null, which means not given.
    */
   private String m_dataFile = null;
   private String m_rule = null;
   private String m_page = null;
   private String m_placeholder = null;
   private String m_otherDcParams = null;

   /**
    * Constructs a new data file request using the provided:
    *
    * @param siteLocation the site location.
    */
   public DataFileRequest(SiteLocation siteLocation)
   {
      super(siteLocation);
   }

   /**
    * Constructs a new data file request using the provided:
    *
    * @param siteLocation the site location.
    * @param dataFile     the path of the content item that should be retrieved.
    */
   public DataFileRequest(SiteLocation siteLocation, String dataFile)
   {
      super(siteLocation);
      m_dataFile = dataFile;
   }

   /**
    * Set the data file path or content ID.
    *
    * @param dataFile the data file path or content ID,
    */
   public void setDataFile(String dataFile)
   {
      m_dataFile = dataFile;
   }

   /**
    * Get the data file path or content ID,
    *
    * @return the data file path or content ID,
    */
   public String getDataFile()
   {
      return m_dataFile;
   }

   /**
    * Set the conversion rule
    *
    * @param rule the rule name for conversion
    */
   public void setRule(String rule)
   {
      m_rule = rule;
   }

   /**
    * Get the conversion rule
    *
    * @return the rule name for conversion
    */
   public String getRule()
   {
      return m_rule;
   }

   /**
    * Set the page number for this document
    *
    * @param page the page number
    */
   public void setPage(String page)
   {
      // Stored as a string and passed unchanged to the data file params.
      m_page = page;
   }

   /**
    * Get the page number for this document
    *
    * @return the page number
    */
   public String getPage()
   {
      return m_page;
   }

   /**
    * Return additional parameters for dynamic conversion definitions retrieved from the request.
    *
    * @return the additional dc params
    */
   public String getOtherDcParams()
   {
      return m_otherDcParams;
   }

   /**
    * The raw string is passed unchanged to the data file params as the dc params.
    */
   public void setOtherDcParams(String otherDcParams)
   {
      m_otherDcParams = otherDcParams;
   }

   public String getPlaceholder()
   {
      return m_placeholder;
   }

   /**
    * Becomes the first part of the data file cache key for dynamic conversion content; null is
    * used as an empty part.
    */
   public void setPlaceholder(String placeholder)
   {
      m_placeholder = placeholder;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ContentID.Revision getRevision()
   {
      // This also sets the revision of the content ID for the data file and for the conversions
      // definition lookup, so those modes ignore a requested revision.
      if (isContributionOrDesignerMode())
      {
         // in contribution or designer mode the latest revision is used
         return ContentID.Revision.Latest;
      }
      return super.getRevision();
   }

}
