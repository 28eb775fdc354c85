package oracle.stellent.wcm.server.request.element;

import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.dataFile.DataFileRequest;

/**
 * Requests one named element of a data file. No caller gives an element a width or height, so
 * the contributor markup is asked for none.
 */
public class ElementRequest extends DataFileRequest {

  private String m_name = null;

  public ElementRequest(SiteLocation siteLocation) {
    super(siteLocation);
  }

  /**
   * @param name the name of the element within the data file
   */
  public void setName(String name) {
    m_name = name;
  }

  /**
   * @return the name of the element within the data file
   */
  public String getName() {
    return m_name;
  }

  /**
   * @return null: no width is set
   */
  public String getWidth() {
    return null;
  }

  /**
   * @return null: no height is set
   */
  public String getHeight() {
    return null;
  }
}
