/*
 * Lists content types with the metadata name each carries, and maps a metadata name back to a
 * type.
 */
package oracle.stellent.wcm.server.content;

/**
 * The types that are supported.
 */
public enum Type
{
  DataFile("Data File"),
  NativeDocument("Native Document"),
  Fragment("Fragment"),
  Image("Image"),
  Script("Script"),
  Stylesheet("Native Document"),
  Project("Project"),
  CustomElementForm("Custom Element Form"),
  CustomConfigurationScript("Custom Configuration Script"),
  ValidationScript("Validation Script"),
  ManagerSettings("Manager Settings"),
  PageTempate("Page Template"),
  SubTemplate("Subtemplate"),
  RegionTemplate("Region Template"),
  PlaceholderDefinition("Placeholder Definition"),
  RegionDefinition("Region Definition"),
  ElementDefinition("Element Definition"),
  ConversionsDefinition("Conversions Definition"),
  Other("Other");

  private String m_metaName = null;

  private Type(String metaName)
  {
    this.m_metaName = metaName;
  }

  public String metaName()
  {
    return m_metaName;
  }

  /**
   * Takes the first match in declaration order, ignoring case, so "Native Document" always yields
   * NativeDocument and never Stylesheet, which shares that name.
   */
  public static Type getTypeByMetaName(String metaName)
  {
    for (Type type : values())
    {
      if (type.metaName().equalsIgnoreCase(metaName))
      {
        return type;
      }
    }

    // Unknown names, null included, land here.
    return Other;
  }

  /**
   * Every type except data files is eligible for dynamic conversion.
   *
   * @param type
   */
  public static boolean isDynamicConversionEligibleFile(Type type)
  {
    // True for a null type too, since only DataFile is excluded.
    return type != DataFile;
  }

  public static boolean isDataFile(Type type)
  {
    return type == DataFile;
  }
}
