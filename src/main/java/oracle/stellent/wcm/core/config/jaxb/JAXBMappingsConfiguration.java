package oracle.stellent.wcm.core.config.jaxb;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.stellent.wcm.core.config.Mapping;
import oracle.stellent.wcm.core.config.MappingsConfiguration;
import oracle.stellent.wcm.core.config.jaxb.model.MappingType;
import oracle.stellent.wcm.core.config.jaxb.model.MappingsType;
import oracle.stellent.wcm.core.config.jaxb.model.PageMappingsType;
import oracle.stellent.wcm.core.config.jaxb.model.RegionMappingsType;
import oracle.stellent.wcm.core.config.jaxb.model.SubMappingsType;

/**
 * Wraps a JAXB MappingsType. The page, region and sub template groups share one ID space; the
 * group a mapping sits in gives its Mapping.Type. IDs are bare (without "@") and compare exactly.
 */
public class JAXBMappingsConfiguration implements MappingsConfiguration
{

  /*
   * Constructors
   */

  public JAXBMappingsConfiguration()
  {
  }

  public JAXBMappingsConfiguration(MappingsType mappingsType)
  {
    m_mappingsType = mappingsType;
  }

  /*
   * Data
   */

  private MappingsType m_mappingsType = null;

  /*
   * Methods
   */

  public MappingsType getModel()
  {
    if (m_mappingsType == null)
      m_mappingsType = new MappingsType();
    return m_mappingsType;
  }

  public Set<String> getIDs()
  {
    Set<String> ids = new LinkedHashSet<String>();
    for (Mapping.Type type : Mapping.Type.values())
    {
      for (MappingType mappingType : getMappingList(type, false))
        ids.add(mappingType.getId());
    }
    return ids;
  }

  /**
   * Returns null when no group holds a mapping with this ID.
   */
  public Mapping getMapping(String ID)
  {
    for (Mapping.Type type : Mapping.Type.values())
    {
      MappingType mappingType = findByID(getMappingList(type, false), ID);
      if (mappingType != null)
        return new JAXBMapping(mappingType, type);
    }
    return null;
  }

  /**
   * Accepts the ID with or without the "@" prefix; null when there is no such mapping.
   */
  public String resolveToPath(String contentID)
  {
    Mapping mapping = getMapping(Mapping.IdHelper.getMappingID(contentID));
    return (mapping != null) ? mapping.getPath() : null;
  }

  public List<Mapping> getMappings(Mapping.Type type)
  {
    List<Mapping> mappings = new ArrayList<Mapping>();
    for (MappingType mappingType : getMappingList(type, false))
      mappings.add(new JAXBMapping(mappingType, type));
    return mappings;
  }

  /**
   * The mappings of the type whose map entry for name equals value; name may be one of the
   * Mapping keys (ID, Type, Path) or any other attribute.
   */
  public List<Mapping> getMappings(Mapping.Type type, String name, String value)
  {
    List<Mapping> mappings = new ArrayList<Mapping>();
    for (Mapping mapping : getMappings(type))
    {
      if (value.equals(mapping.get(name)))
        mappings.add(mapping);
    }
    return mappings;
  }

  public boolean containsMapping(String ID)
  {
    return getMapping(ID) != null;
  }

  public void removeMapping(String ID)
  {
    for (Mapping.Type type : Mapping.Type.values())
    {
      List<MappingType> list = getMappingList(type, false);
      MappingType mappingType = findByID(list, ID);
      if (mappingType != null)
        list.remove(mappingType);
    }
  }

  public void clearMappings()
  {
    for (Mapping.Type type : Mapping.Type.values())
      getMappingList(type, false).clear();
  }

  /**
   * Replaces any mapping with the same ID and appends to the group of the mapping's type,
   * creating the group when it is missing. A JAXBMapping adds its own model; any other Mapping is
   * copied (ID, path and prefix).
   */
  public void addMapping(Mapping mapping)
  {
    removeMapping(mapping.getID());
    MappingType mappingType;
    if (mapping instanceof JAXBMapping)
    {
      mappingType = ((JAXBMapping)mapping).getModel();
    }
    else
    {
      mappingType = new MappingType();
      mappingType.setId(mapping.getID());
      mappingType.setPath(mapping.getPath());
      mappingType.setPrefix(mapping.getPrefix());
    }
    getMappingList(mapping.getType(), true).add(mappingType);
  }

  public boolean isPathMapped(String path)
  {
    return getMappingByPath(path) != null;
  }

  /**
   * Returns the first mapping, in page, sub, region group order, whose path equals the given one.
   */
  public Mapping getMappingByPath(String path)
  {
    for (Mapping.Type type : Mapping.Type.values())
    {
      for (MappingType mappingType : getMappingList(type, false))
      {
        if (path.equals(mappingType.getPath()))
          return new JAXBMapping(mappingType, type);
      }
    }
    return null;
  }

  /**
   * The live list of the group for the type. A missing group gives a new empty list, which is
   * added to the model only when create is set.
   */
  protected List<MappingType> getMappingList(Mapping.Type type, boolean create)
  {
    switch (type)
    {
      case PageTemplate:
        if (getModel().getPageTemplates() == null)
        {
          if (!create)
            return new ArrayList<MappingType>();
          getModel().setPageTemplates(new PageMappingsType());
        }
        return getModel().getPageTemplates().getMapping();
      case RegionTemplate:
        if (getModel().getRegionTemplates() == null)
        {
          if (!create)
            return new ArrayList<MappingType>();
          getModel().setRegionTemplates(new RegionMappingsType());
        }
        return getModel().getRegionTemplates().getMapping();
      default:
        if (getModel().getSubTemplates() == null)
        {
          if (!create)
            return new ArrayList<MappingType>();
          getModel().setSubTemplates(new SubMappingsType());
        }
        return getModel().getSubTemplates().getMapping();
    }
  }

  private MappingType findByID(List<MappingType> list, String ID)
  {
    for (MappingType mappingType : list)
    {
      if (mappingType.getId() != null && mappingType.getId().equals(ID))
        return mappingType;
    }
    return null;
  }
}
