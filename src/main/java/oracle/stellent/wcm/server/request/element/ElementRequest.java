package oracle.stellent.wcm.server.request.element;

import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.dataFile.DataFileRequest;

/**
 * Requests one named element of a data file. Width and height are kept as given and only passed
 * on to the contributor markup.
 */
public class ElementRequest extends DataFileRequest {

  private String m_name = null;
  private String m_width = null;
  private String m_height = null;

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
   * @param width the width to set
   */
  public void setWidth(String width) {
    m_width = width;
  }

  /**
   * @return the width
   */
  public String getWidth() {
    return m_width;
  }

  /**
   * @param height the height to set
   */
  public void setHeight(String height) {
    m_height = height;
  }

  /**
   * @return the height
   */
  public String getHeight() {
    return m_height;
  }
}
