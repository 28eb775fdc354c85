/*
 * Carries the inputs of one dynamic list call: the data file, element, placeholder and node that
 * DynamicListLogic copies into the service binder, plus extra name/value parameters. All fields
 * start null and stay null until set, and the parameter maps are created lazily on the first add.
 */
package oracle.stellent.wcm.server.request.dynamicList;

import java.util.HashMap;
import java.util.Map;

import oracle.stellent.wcm.server.request.IdcParameterRequest;
import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.SiteRequest;

public class DynamicListRequest extends SiteRequest implements IdcParameterRequest {
  private String m_dataFile = null;
  private String m_elementName = null;
  private String m_placeholderName = null;
  private String m_nodeId = null;
  /**
   * Null until addParameter is first called, which is why DynamicListLogic checks for null before
   * copying.
   */
  private Map<String,String> m_parameters = null;
  private Map<String,String> m_fileParameters = null;

  public DynamicListRequest(SiteLocation siteLocation) {
    super(siteLocation);
  }

  public void setDataFile(String dataFile) {
    m_dataFile = dataFile;
  }

  public String getDataFile() {
    return m_dataFile;
  }

  public String getPlaceholderName() {
    return m_placeholderName;
  }

  public void setPlaceholderName(String placeholderName) {
    m_placeholderName = placeholderName;
  }

  public void setElementName(String elementName) {
    m_elementName = elementName;
  }

  public String getElementName() {
    return m_elementName;
  }

  public String getNodeId() {
    return m_nodeId;
  }

  public void setNodeId(String nodeId) {
    m_nodeId = nodeId;
  }

  public Map<String, String> getParameters() {
    return m_parameters;
  }

  /**
   * A repeated name replaces the earlier value, since the map keeps one value per key.
   */
  public void addParameter(String name, String value) {
    if (m_parameters == null) {
      m_parameters = new HashMap<String,String>();
    }
    m_parameters.put(name, value);
  }

  public void addFileParameter(String name, String path) {
    if (m_fileParameters == null) {
      m_fileParameters = new HashMap<String, String>();
    }
    m_fileParameters.put(name, path);
  }

  public Map<String, String> getFileParameters() {
    return null;
  }
}
