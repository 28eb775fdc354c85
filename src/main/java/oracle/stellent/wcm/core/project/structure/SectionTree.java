/*
 * Indexes a section hierarchy for lookup by ID and by URL path. The constructor wraps the root
 * model in a node and walks its subtree depth-first. Each section is recorded as ID to node and
 * path to ID, and its named pages get the same two mappings. Path lookups resolve through the path
 * map to an ID, then through the ID map. The maps are insertion-ordered, so iteration follows the
 * depth-first order, and a repeated ID or path replaces the earlier mapping.
 */
package oracle.stellent.wcm.core.project.structure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.project.model.RootSectionType;

/**
 * A tree containing information about the sections defined in the project.
 * 
 * A root node is automatically constructed using the rootSectionType passed in.
 * 
 *
 */
public class SectionTree {
  public static final String ROOT_SECTION_ID = "0";

  protected ILog m_log = LogFactory.getLog(this.getClass());
  protected Map<String, SectionNode> m_sectionMap = new LinkedHashMap<String, SectionNode>();
  protected Map<String, String> m_sectionPathToId = new LinkedHashMap<String, String>();  
  protected Map<String, NamedPageNode> namedPageNodeMap = new LinkedHashMap<String, NamedPageNode>();
  protected Map<String, String> namedPagePathToId = new LinkedHashMap<String, String>();    
  private RootSectionType m_rootSectionType = null;
  
  public SectionTree(RootSectionType rootSectionType) {
    m_rootSectionType = rootSectionType;
    addRecursiveSection(new SectionNode(m_rootSectionType));
  }

  public RootSectionType getRootSectionType() {
    return m_rootSectionType;
  }

  /**
   * Keys come from the node's ID and its cached URL path; named pages are indexed by their own
   * node IDs and paths.
   */
  public void addSection(SectionNode section) {
    getSectionMap().put(section.getID(), section);
    getSectionPathToId().put(section.getUrlPath(), section.getID());

    for (NamedPageNode namedPage : section.getNamedPageNodeList()) {
      this.getNamedPageNodeMap().put(namedPage.getNodeID(), namedPage);
      this.getNamedPagePathToId().put(namedPage.getUrlPath(), namedPage.getNodeID());      
    }
    
    if (m_log.isLogEnabled(ILog.Level.TRACE)) {
      m_log.log(String.format("Added section: name = %s, id = %s, urlPath = %s",
          section.getModel().getLabel(), section.getModel().getNodeId(), section.getUrlPath()),
          ILog.Level.TRACE);
    }
  }

  /**
   * Parents are indexed before their children, which gives the maps their depth-first order.
   */
  public void addRecursiveSection(SectionNode section) {
    addSection(section);
    for (SectionNode childSection : section.getChildren()) {
      addRecursiveSection(childSection);
    }
  }
  
  /**
   * True only for a non-null value containing a slash.
   */
  public static boolean isLocalFile(String file) {
    return (file != null && file.indexOf('/') != -1);
  }

  public SectionNode getSectionByPath(String path) {
    return getSectionMap().get(resolvePathToId(path));
  }

  public SectionNode getSectionByID(String identifier) {
    // The reserved ID "0" is turned into the root's real ID by looking up path "/", because the
    // root node's own ID may differ.
    if (ROOT_SECTION_ID.equals(identifier)) {
      identifier = resolvePathToId("/");
    }
    return getSectionMap().get(identifier);
  }

  public NamedPageNode getNamedPageNode(String pathOrId) {

    // The argument is tried as a named page ID first and then as a URL path.
    NamedPageNode node = this.getNamedPageNodeMap().get(pathOrId);
    if (node == null) {
      node = this.getNamedPageNodeMap().get(this.resolveNamedPagePathToId(pathOrId));
    }
    
    return node;
  }

  public Collection<String> getChildPaths(String path) {
    // Adding a trailing slash keeps "/newsletter" from counting as a child of "/news". Example:
    // for "/news", "/news/sports" is returned, while "/news/sports/local" and "/news/" itself are
    // not.
    if (path == null) {
      path = "/";
    } else if (!path.endsWith("/")) {
      path += "/";
    }
    ArrayList<String> paths = new ArrayList<String>();
    for (String sectionPath : m_sectionPathToId.keySet()) {
      if (sectionPath.startsWith(path)) {
        String partialPath = sectionPath.substring(path.length());
        if (!WCMCommonUtils.isBlankOrNull(partialPath) && (partialPath.indexOf('/') == -1)) {
          paths.add(sectionPath);
        }
      }
    }
    return paths;
  }

  public SectionNode getRootSection() {
    return getSectionByPath("/");
  }

  /**
   * Scans every indexed section, and returns them in insertion order.
   */
  public List<SectionNode> getSectionsAtLevel(int level) {
    List<SectionNode> sections = new ArrayList<SectionNode>();
    for (SectionNode section : m_sectionMap.values()) {
      if (section.getLevel() == level) {
        sections.add(section);
      }
    }
    return sections;
  }

  protected Map<String, SectionNode> getSectionMap() {
    return m_sectionMap;
  }

  protected Map<String, String> getSectionPathToId() {
    return m_sectionPathToId;
  }

  protected String resolvePathToId(String path) {
    return getSectionPathToId().get(path);
  }

  public Map<String, NamedPageNode> getNamedPageNodeMap() {
    return namedPageNodeMap;
  }
  
  public Map<String, String> getNamedPagePathToId() {
    return namedPagePathToId;
  }
  
  protected String resolveNamedPagePathToId(String path) {
    return getNamedPagePathToId().get(path);
  }  
  
}
