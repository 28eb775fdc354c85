/*
 * Declares the root configuration: a description string plus the system and mappings sections.
 */
package oracle.stellent.wcm.core.config;

/*
 * Interface which encapsulates the configuration
 */
public interface Configuration
{

  String getDescription();

  void setDescription(String description);

  SystemConfiguration getSystemConfig();

  MappingsConfiguration getMappingsConfig();

}
