/*
 * Backs the Mapping interface with a MappingType JAXB model for ID, path, prefix and extra
 * attributes, while the Type lives only in a field of this object. The map view is read-only:
 * AbstractMap's get, containsKey and size go through entrySet, which builds a fresh set on every
 * call, and put stays unsupported, so changes go through the setters.
 */
package oracle.stellent.wcm.core.config.jaxb;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.stellent.wcm.core.config.Mapping;
import oracle.stellent.wcm.core.config.jaxb.model.MappingType;

public class JAXBMapping extends AbstractMap<String, String> implements Mapping
{
  private MappingType m_model = null;
  private Mapping.Type m_type = null;

  
  public JAXBMapping()
  {
    m_model = new MappingType();
    m_type = Mapping.Type.PageTemplate;
  }

  public JAXBMapping(String id, String path, Mapping.Type type)
  {
    // this() first supplies an empty model for setID and setPath to write into; the given type
    // then replaces the PageTemplate default.
    this();
    setID(id);
    setPath(path);
    m_type = type;
  }

  public JAXBMapping(MappingType model, Mapping.Type type)
  {
    m_model = model;
    m_type = type;
  }

  protected MappingType getModel()
  {
    return m_model;
  }
  
  public String getID()
  {
    return getModel().getId();
  }

  public void setID(String id)
  {
    getModel().setId(id);
  }

  public Type getType()
  {
    return m_type;
  }

  public void setType(Type type)
  {
    m_type=type;
  }

  public String getPath()
  {
    return getModel().getPath();
  }

  public void setPath(String path)
  {
    getModel().setPath(path);
  }

  public String getPrefix()
  {
    return getModel().getPrefix();
  }

  public void setPrefix(String prefix)
  {
    getModel().setPrefix(prefix);
  }

  public String getAttribute(String name)
  {
    // new QName(name) has no namespace, so only attributes stored without one are found by name.
    return getModel().getOtherAttributes().get(new QName(name));
  }

  public void setAttribute(String name, String value)
  {
    getModel().getOtherAttributes().put(new QName(name), value);
  }

  public Set<Map.Entry<String, String>> entrySet()
  {
    HashSet thisSet = new HashSet();
    // The ID appears twice, under "dDocName" and under ID, so a mapping with ID "x" answers
    // get("dDocName") with "x".
    thisSet.add(new AbstractMap.SimpleEntry<String, String>("dDocName", getID()));
    thisSet.add(new AbstractMap.SimpleEntry<String, String>(ID, getID()));
    thisSet.add(new AbstractMap.SimpleEntry<String, String>(TYPE, getType().toString()));
    thisSet.add(new AbstractMap.SimpleEntry<String, String>(PATH, getPath()));

    Map<QName, String> otherAttributes = getModel().getOtherAttributes();
    for (QName attKey : otherAttributes.keySet())
    {
      // QName.toString gives the bare local name when there is no namespace, and
      // "{namespace}local" when there is one.
      thisSet.add(new AbstractMap.SimpleEntry<String, String>(attKey.toString(), otherAttributes.get(attKey)));
    }
    return thisSet;
  }
}
