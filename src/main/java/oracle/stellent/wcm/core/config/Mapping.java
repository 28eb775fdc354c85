/*
 * Defines a mapping as a string-to-string map that also exposes an ID, a Type, a path, a prefix
 * and named attributes. Type pairs each constant with a display label that toString returns and
 * getValue reads back. IdHelper marks content IDs as mapping IDs with an "@" prefix, tests for
 * that prefix and strips it.
 */
package oracle.stellent.wcm.core.config;

import java.util.Map;

import oracle.stellent.wcm.common.utils.WCMCommonUtils;

/*
 * Interface to define a mapping
 * 
 */

public interface Mapping extends Map<String, String>
{
  enum Type {
    // Initialize enums
    PageTemplate("Page Template"),
    SubTemplate("Subtemplate"),
    RegionTemplate("Region Template");

    private String m_type = null;

    private Type(String type)
    {
      m_type = type;
    }

    public String toString()
    {
      return m_type;
    }

    /**
     * Matches the display label exactly and case-sensitively, not the constant name: "Page
     * Template" gives PageTemplate, while "PageTemplate" or null gives null.
     */
    public static Type getValue( String typeString )
    {
      if ( PageTemplate.toString().equals( typeString ) ) {
        return PageTemplate;
      } else if ( SubTemplate.toString().equals( typeString ) ) {
        return SubTemplate;
      } else if ( RegionTemplate.toString().equals( typeString ) ) {
        return RegionTemplate;
      }
      // No match
      return null;
    }
  }

  /**
   * ID, TYPE and PATH are the keys JAXBMapping.entrySet uses for those values.
   */
  public static final String ID_PREFIX = "@";
  public static final String ID = "ID";
  public static final String TYPE = "Type";
  public static final String PATH = "Path";
  public static final String ATTRIBUTE_REGION_DEFINITION = "xRegionDefinition";
  public static final String ATTRIBUTE_DESCRIPTION = "description";
  
  String getID();

  void setID(String id);

  Type getType();

  void setType(Type type);

  String getPath();

  void setPath(String path);

  String getPrefix();

  void setPrefix(String prefix);

  String getAttribute(String name);

  void setAttribute(String name, String value);
  
  public static abstract class IdHelper
  {
    public static boolean isMappingID(String contentID)
    {
      // The blank check runs first, so startsWith is reached only when isBlankOrNull reports
      // false.
      return !WCMCommonUtils.isBlankOrNull(contentID) && contentID.startsWith(ID_PREFIX);
    }

    public static String getMappingID(String prefixedContentID)
    {
      String mappingID = prefixedContentID;
      if( isMappingID(prefixedContentID) )
      {
        // Strips exactly one prefix: "@abc" gives "abc", "@@abc" gives "@abc", and an ID without
        // the prefix comes back unchanged.
        mappingID = prefixedContentID.substring(ID_PREFIX.length(), prefixedContentID.length());
      }
      return mappingID;
    }
    
    public static String createMappingID(String contentID)
    {
      // Prepends without checking, so "abc" becomes "@abc" and "@abc" becomes "@@abc".
      return ID_PREFIX + contentID;
    }
  }
}
