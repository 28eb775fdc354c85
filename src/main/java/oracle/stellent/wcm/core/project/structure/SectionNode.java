/*
 * Wraps one SectionType model as a node of the section tree and gives it tree, URL, layout and
 * property views. The constructor records parent and index, counts its depth, then parses the
 * model's primary and secondary page URLs into PageTemplate objects. Those templates are
 * registered in a layout map that getLayout searches, first by exact name and then by regex. Child
 * nodes and named pages are built lazily; because each child is built with recurse set, the first
 * getChildren call builds the whole subtree below. Properties are exposed as a live map over the
 * model's bean properties plus its extra XML attributes.
 */
package oracle.stellent.wcm.core.project.structure;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.stellent.wcm.common.http.HttpUtils;
import oracle.stellent.wcm.common.utils.BeanUtil;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.project.model.PageType;
import oracle.stellent.wcm.core.project.model.RootSectionType;
import oracle.stellent.wcm.core.project.model.SectionType;

/**
 * A node within a SectionTree instance, which stores information
 * about each defined section, as well as internal heap data.
 * 
 * 
 *
 */
public class SectionNode {
  public static final String CONTRIBUTOR_ONLY = "contributorOnly";
  public static final String READY_TO_REPLICATE = "readyToReplicate";

  public static final String SECTION_ACTIVE = "active";
  public static final String NODEID = "nodeId";
  public static final String SECTION_URLPATH = "urlPath";
  public static final String SECTION_URLDIRNAME = "urlDirName";
  public static final String SECTION_LABEL = "label";
  public static final String SECTION_URL_PAGENAME = "urlPageName";
  public static final String PRIMARY_PAGE = "primaryUrl";
  public static final String SECONDARY_PAGE = "secondaryUrl";
  public static final String PRIMARY_PAGE_VIEWS = "primaryTemplateUrl";
  public static final String PRIMARY_PLACEHOLDER_CONFIG_URL = "primaryPlaceholderDefinitionUrl";
  public static final String SECONDARY_PAGE_VIEWS = "secondaryTemplateUrl";
  public static final String SECONDARY_PLACEHOLDER_CONFIG_URL = "secondaryPlaceholderDefinitionUrl";
  public static final String SECONDARY_URL_VARIABLE_FIELD = "secondaryUrlVariableField";
  public static final String MAX_AGE = "maxAge";
  public static final String MAX_AGE_SECONDARY = "maxAgeSecondary";
  public static final String SECTION_SECURITY_GROUP = "dSecurityGroup";
  public static final String SECTION_DOC_ACCOUNT = "dDocAccount";
  public static final String SECTION_CLBRA_USER_LIST = "xClbraUserList";
  public static final String SECTION_CLBRA_ALIAS_LIST = "xClbraAliasList";
  public static final String SECTION_CLBRA_ROLE_LIST = "xClbraRoleList";
  public static final String PRIMARY_VIEW_URL = "primaryTemplateUrl";
  public static final String SECONDARY_VIEW_URL = "secondaryTemplateUrl";
  
  private SectionType m_sectionType = null;
  private SectionNode m_parent = null;
  private PageTemplate m_primaryLayout = null;
  private PageTemplate m_secondaryLayout = null;
  private Map<String, PageTemplate> m_layoutMap = null;
  private List<SectionNode> m_children = null;
  private List<NamedPageNode> namedPageNodeList = null;
  private int m_level = 0;
  private String m_urlPath = null;
  private int m_index = 0;
 
  private Set<Map.Entry<String, String>> m_propertySet = null;
  private Map<String, String> m_properties = null;
  /**
   * Names of SectionType bean properties that are both readable and writable, filled once per
   * class load; if the lookup throws, the set stays empty and only extra attributes appear as
   * properties.
   */
  private static Set<String> s_nodeProperties = new HashSet<String>();

  static {
    try {
      s_nodeProperties = BeanUtil.getBeanPropertyNames(SectionType.class, BeanUtil.PropertyType.ReadableAndWritable);
    } catch (Exception exp) {
      // keep the empty property name set
    }
  }

  public SectionNode(RootSectionType rootSectionType) {
    this(rootSectionType, null, 0, false);
  }
  
  public SectionNode(SectionType sectionType, SectionNode parentNode, int index) {
    this(sectionType, parentNode, index, false);
  }

  public SectionNode(SectionType sectionType, SectionNode parentNode, int index, boolean recurse) {
    m_sectionType = sectionType;
    m_parent = parentNode;
    m_index = index;

    // Depth equals the number of ancestors, so the root is level 0 and a child of the root is
    // level 1.
    SectionNode current = this;
    // Determine level in the tree by counting parents
    while ((current = current.getParent()) != null) {
      m_level++;
    }

    // Layouts are parsed before any children exist, so each node's templates come only from its
    // own model.
    initLayouts();
    
    // Children are built with recurse set, so this call builds the entire subtree under this node;
    // named pages are built after children because their indexes start at the child count.
    if (recurse) {
      getChildren();
      getNamedPageNodeList();
    }

  }

  /**
   * Lazily builds a set view whose contents are recomputed from the model on every call, so
   * attributes added later are included without rebuilding the set.
   */
  protected Set<Map.Entry<String, String>> getPropertyEntrySet() {
    if (m_propertySet == null) {
      m_propertySet = new AbstractSet<Map.Entry<String, String>>() {

        // Each call takes a snapshot: names are the union of the bean property names and the local
        // parts of the extra attribute keys, and each value is read when the iterator is created.
        public Iterator<Map.Entry<String, String>> iterator() {
          List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>();
          Set<String> names = new HashSet<String>();
          names.addAll(s_nodeProperties);
          for (QName qname : getModel().getOtherAttributes().keySet()) {
            names.add(qname.getLocalPart());
          }
          for (final String name : names) {
            final String key = name;
            String value;
            try {
               // Any failure reading a property is rethrown unchecked, because Iterator cannot
               // throw checked exceptions.
               value = getProperty(name);
            } catch (Exception exp) {
              throw new RuntimeException(exp);
            }
            Map.Entry<String, String> entry = new Map.Entry<String, String>() {

              public String getKey() {
                return key;
              }

              // Returns the value captured when the iterator was built, so it does not reflect a
              // later setValue on this entry.
              public String getValue() {
                return value;
              }

              // Writes through to the model via setProperty and returns the value read just before
              // the write.
              public String setValue(String value) {
                try {
                  String oldValue = getProperty(getKey());
                  setProperty(getKey(), value);
                  return oldValue;
                } catch (Exception exp) {
                  throw new RuntimeException(exp);
                }
              }
            };
            list.add(entry);
          }

          return list.iterator();
        }

        public int size() {
          // The same union of names that iterator() yields.
          Set<String> names = new HashSet<String>(s_nodeProperties);
          for (QName qname : getModel().getOtherAttributes().keySet()) {
            names.add(qname.getLocalPart());
          }
          return names.size();
        }

        @Override
        public boolean contains(Object o) {
          // A String argument is treated as a property name and checked against both name sources,
          // without building entries.
          if (o instanceof String) {
            String key = (String) o;
            if (s_nodeProperties.contains(key)) {
              return true;
            }
            if (getModel().getOtherAttributes().containsKey(new QName(key))) {
              return true;
            }
          } else if (o instanceof Map.Entry) {
            // An entry is looked for among those that iterator() yields.
            return super.contains(o);
          }
          return false;
        }

      };
    }
    return m_propertySet;
  }

  @SuppressWarnings("serial")
  public Map<String, String> getProperties() {
    if (m_properties == null) {
      m_properties = new java.util.AbstractMap<String, String>() {

        // Reads such as get and containsKey in AbstractMap go through this entry set, so every
        // lookup rebuilds the full entry list.
        public Set<Entry<String, String>> entrySet() {
          return getPropertyEntrySet();
        }

        @Override
        public String put(String key, String value) {
          // Writes straight into the extra attributes, even for names that match a bean property;
          // the previous extra-attribute value, or null, is returned.
          return m_sectionType.getOtherAttributes().put(new QName(null, key), value);
        }
      };
    }
    return m_properties;
  }
  
  /**
   * The name is capitalized for the bean getter; only when the bean lookup throws
   * NoSuchMethodError does it fall back to the extra attribute with that name. A non-String
   * property value would fail the cast.
   */
  public String getProperty(String name) throws Exception {
    Object value = null;
    String capitalizeName = WCMCommonUtils.capitalize(name);
    try {
      value = BeanUtil.getBeanProperty(getModel(), capitalizeName, false);
    } catch (NoSuchMethodError exp) {
      value = getModel().getOtherAttributes().get(new QName(name));
    }
    return (String) value;
  }

  public void setProperty(String name, String value) throws Exception {
    String capitalizeName = WCMCommonUtils.capitalize(name);
    // When the bean setter reports it could not set the value, the value is stored as an extra
    // attribute instead.
    if (!BeanUtil.setBeanProperty(getModel(), capitalizeName, value, false)) {
      getModel().getOtherAttributes().put(new QName(name), value);
    }
  }
  
  public SectionType getModel() {
    return m_sectionType;
  }

  public PageTemplate getPrimaryLayout() {
    return m_primaryLayout;
  }

  public void setPrimaryLayout(PageTemplate primaryLayout) {
    // Keeps the model's primaryUrl in step with the template, using an empty string when the
    // layout is cleared, then rebuilds the lookup map so getLayout sees the change.
    getModel().setPrimaryUrl(primaryLayout == null ? "" : primaryLayout.getTemplate());
    m_primaryLayout = primaryLayout;
    initLayoutMap();
  }

  public PageTemplate getSecondaryLayout() {
    return m_secondaryLayout;
  }

  public void setSecondaryLayout(PageTemplate secondaryLayout) {
    // Same as the primary case: model's secondaryUrl is updated first, then the layout map is
    // rebuilt.
    getModel().setSecondaryUrl(secondaryLayout == null ? "" : secondaryLayout.getTemplate());
    m_secondaryLayout = secondaryLayout;
    initLayoutMap();
  }
  
  public int getLevel() {
    return m_level;
  }

  public int getIndex() {
    return m_index;
  }
  
  public String getID() {
    return getModel().getNodeId();
  }

  /**
   * Built from the parent's path and cached on first call; a later change to the model or to an
   * ancestor does not update the cached value.
   */
  public String getUrlPath() {
    if (m_urlPath == null) {
      StringBuffer path = new StringBuffer();
      if (getParent() != null) {
        path.append(getParent().getUrlPath());
        // Prevents a double slash under the root. Example: root "/", child dir name "news" gives
        // "/news", and its child "sports" gives "/news/sports".
        if (path.length() > 1) {
          path.append("/");
        }
        // The section's label is used as the path segment when no URL directory name is set.
        if (getModel().getUrlDirName() != null) {
          path.append(getModel().getUrlDirName());
        } else {
          path.append(getModel().getLabel());
        }
      } else {
        path.append("/");
      }

      m_urlPath = path.toString();
    }
    return m_urlPath;
  }

  /**
   * The name is lowercased to match keys stored by addLayout. If there is no exact match, every
   * key is tried as a regex and the last match in HashMap iteration order wins. With a secondary
   * layout present, its ".*" key matches any name not found exactly.
   */
  public PageTemplate getLayout(String name) {
    name = name.toLowerCase();
    PageTemplate layout = getLayoutMap().get(name);
    if (layout == null) {
      for (String expression : getLayouts()) {
        if (name.matches(expression)) {
          layout = getLayoutMap().get(expression);
        }
      }
    }
    return layout;
  }

  public Collection<String> getLayouts() {
    return getLayoutMap().keySet();
  }

  public SectionNode getParent() {
    return m_parent;
  }

  /**
   * Ordered from the root down, so the immediate parent is the last element and a root node
   * returns an empty list.
   */
  public List<SectionNode> getAncestors() {
    List<SectionNode> ancestors = new ArrayList<SectionNode>();
    SectionNode parent = getParent();
    while (parent != null) {
      ancestors.add(0,parent);
      parent = parent.getParent();
    }
    return ancestors;
  }
  public List<SectionNode> getChildren() {
    if (m_children == null) {
      int index = 0;
      m_children = new ArrayList<SectionNode>(m_sectionType.getSection().size());
      for (SectionType childSection : m_sectionType.getSection()) {
        m_children.add(new SectionNode(childSection, this, index++, true));
      }
    }
    return m_children;
  }

  /**
   * getChildren never returns null here, so the result is always a new list. Boolean.parseBoolean
   * counts only "true", ignoring case; a null or other value counts as inactive.
   */
  public List<SectionNode> getActiveChildren() {
    List<SectionNode> activeChildren = Collections.emptyList();
    if (getChildren() != null) {
      activeChildren = new ArrayList<SectionNode>(m_children.size());
      for (SectionNode child : m_children) {
        if (Boolean.parseBoolean(child.getModel().getActive())) {
          activeChildren.add(child);
        }
      }
    }
    
    return activeChildren;
  }
  
  /**
   * Named pages get indexes that continue after the children. Example: with 3 child sections, the
   * first named page has index 3. Calling getChildren here also builds the child subtree.
   */
  public List<NamedPageNode> getNamedPageNodeList() {
    if (namedPageNodeList == null) {
      namedPageNodeList = new ArrayList<NamedPageNode>(m_sectionType.getPage().size());
      int index = getChildren().size();
      for (PageType pageType : m_sectionType.getPage()) {
        namedPageNodeList.add(new NamedPageNode(pageType, this, index++));
      }
    }
    return namedPageNodeList;
  }

  public boolean hasNamedPages() {
    return getNamedPageNodeList().size() > 0;
  }
  
  /**
   * Returns the first page whose URL page name equals the given name exactly, case-sensitive, or
   * null if none matches.
   */
  public NamedPageNode getNamedPageNodeByName(String nodeName) {
    for (NamedPageNode pageNode : getNamedPageNodeList()) {
      if (pageNode.getUrlPageName().equals(nodeName)) {
        return pageNode;
      }
    }
    return null;
  }
  
  @Override
  public String toString() {
    return getModel().getLabel();
  }

  /**
   * Plain names are lowercased so getLayout's lowercased lookup finds them; regex keys are kept as
   * written, since lowercasing could change what they match.
   */
  protected void addLayout(String name, PageTemplate layout, boolean isRegEx) {
    if (!isRegEx) {
      name = name.toLowerCase();
    }
    getLayoutMap().put(name, layout);
  }

  protected Map<String, PageTemplate> getLayoutMap() {
    if (m_layoutMap == null) {
      m_layoutMap = new HashMap<String, PageTemplate>();
    }
    return m_layoutMap;
  }

  /**
   * Only non-blank URLs produce a template; a URL that cannot be parsed leaves the layout null.
   * The secondary layout also carries the variable field, which becomes its replaceable region.
   */
  protected void initLayouts() {
    String primaryUrl = getModel().getPrimaryUrl();
    if (!WCMCommonUtils.isBlankOrNull(primaryUrl)) {
      String primaryTemplateUrl = getModel().getPrimaryTemplateUrl();
      String primaryConfigMap = getModel().getPrimaryPlaceholderDefinitionUrl();

      m_primaryLayout = createLayoutFromUrl(primaryUrl,
          primaryTemplateUrl,
          null,
          primaryConfigMap,
          false);
    }
    String secondaryUrl = getModel().getSecondaryUrl();
    if (!WCMCommonUtils.isBlankOrNull(secondaryUrl)) {
      String secondaryTemplateUrl = getModel().getSecondaryTemplateUrl();
      String variableField = getModel().getSecondaryUrlVariableField();
      String secondaryConfigMap = getModel().getSecondaryPlaceholderDefinitionUrl();
      m_secondaryLayout = createLayoutFromUrl(secondaryUrl,
          secondaryTemplateUrl,
          variableField,
          secondaryConfigMap,
          true);
    }
    initLayoutMap();
  }
  
  protected void initLayoutMap() {
    // The map is rebuilt from scratch, so keys from a replaced layout do not linger.
    getLayoutMap().clear();
    if (m_primaryLayout != null) {
      // The primary layout is reachable under two keys: the section's URL page name, or "index"
      // when it is blank, and its own template path.
      String defaultLayout = "index";  // default layout name unless the section defines a url page name
      if (!WCMCommonUtils.isBlankOrNull(getModel().getUrlPageName())) {
        defaultLayout = getModel().getUrlPageName();
      }
      addLayout(defaultLayout, m_primaryLayout, false);
      addLayout(m_primaryLayout.getTemplate(), m_primaryLayout, false);
    }
    if (m_secondaryLayout != null) {
      // If both layouts share a template path, the primary keeps that key and the secondary stays
      // reachable through the ".*" fallback.
      if (!getLayouts().contains(m_secondaryLayout.getTemplate().toLowerCase())) {
        addLayout(m_secondaryLayout.getTemplate(), m_secondaryLayout, false);
      }
      addLayout(".*", m_secondaryLayout, true); // secondary defaults to a regex ".*" matching any name
    }
  }
  
  protected PageTemplate createLayoutFromUrl(String url,
                                             String viewUrl,
                                             String replacableRegion,
                                             String placeholderConfigMap,
                                             boolean isSecondary) {
    
    // A null region becomes an empty string, so the template never stores null as its replaceable
    // region.
    if (replacableRegion == null) {
      replacableRegion = "";
    }
    URL urlObj = null;
    try {
      // don't care about the host, but need to use it for a valid URL
      urlObj = new URL("http", "localhost", 80, url);
    } catch (MalformedURLException exp) {
      // return null for non valid URLs
    }

    if (urlObj == null) {
      return null;
    }
    Map<String, Placeholder> contentMap = new HashMap<String, Placeholder>();
    // Placeholders are built only when there is a query string or a view URL; otherwise the
    // template gets an empty placeholder map.
    if (urlObj.getQuery() != null || viewUrl != null) {
      Map<String, String> dataFileParams = HttpUtils.createParametersFromQuery(urlObj.getQuery());
      Map<String, String> viewFileParams = HttpUtils.createParametersFromQuery(viewUrl);

      Set<String> regionNames = new HashSet<String>();
      regionNames.addAll(dataFileParams.keySet());
      regionNames.addAll(viewFileParams.keySet());

      // Region names are collected from both the data query and the view URL. Dotted names are
      // skipped here because they are per-region properties handled in the next loop.
      for (String regionName : regionNames) {
        if (regionName.indexOf('.') != -1) {
          continue;
        }
        String dataFile = dataFileParams.get(regionName);
        String viewName = viewFileParams.get(regionName);

        Placeholder ph = null;

        // regions may, or may not, have a data file
        if (dataFile != null) {
          ph = new Placeholder(regionName, viewName, dataFile);
        } else {
          ph = new Placeholder(regionName, viewName, null);
        }
        // Origin is set to Node only for the parts this section supplies, either the view, the
        // data file, or both.
        if (viewName != null) {
          ph.setTemplateOrigin(Placeholder.Origin.Node);
        }
        if (dataFile != null) {
          ph.setDataFileOrigin(Placeholder.Origin.Node);
        }
        contentMap.put(regionName, ph);
      }
      // A dotted parameter such as "main.foo=bar" sets property "foo" to "bar" on the "main"
      // placeholder. Its value comes only from the data query, and a prefix with no matching
      // region is ignored.
      for (String parameter : regionNames) {
        int index = parameter.indexOf('.');
        if (index != -1) {
          String region = parameter.substring(0, index);
          String name = parameter.substring(index + 1);
          String value = dataFileParams.get(parameter);
          Placeholder placeholder = contentMap.get(region);
          if (placeholder != null) {
            placeholder.setProperty(name, value);
          }
        }
      }
    }
    // The template keeps the bare path as its name and also holds the raw query string alongside
    // the parsed placeholders.
    PageTemplate layout = new PageTemplate(urlObj.getPath(), contentMap, urlObj.getQuery());
    layout.setReplaceableRegion(replacableRegion);
    layout.setSecondary(isSecondary);
    if (!WCMCommonUtils.isBlankOrNull(placeholderConfigMap)) {
      // The placeholder definition string is parsed with the same query-parameter parser as the
      // page URLs.
      layout.setPlaceholderDefinitionMap(HttpUtils.createParametersFromQuery(placeholderConfigMap));
    }
    return layout;
  }
  
}
