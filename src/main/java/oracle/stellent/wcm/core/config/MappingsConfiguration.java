/*
 * Declares a collection of Mapping objects keyed by ID: lookup, add, remove and clear, filtering
 * by Mapping.Type alone or with an attribute name and value, and lookups linking content IDs and
 * paths.
 */
package oracle.stellent.wcm.core.config;

import java.util.List;
import java.util.Set;

public interface MappingsConfiguration
{
  Set<String> getIDs();

  Mapping getMapping(String ID);

  String resolveToPath(String contentID);

  List<Mapping> getMappings(Mapping.Type type);

  List<Mapping> getMappings(Mapping.Type type, String name, String value);

  boolean containsMapping(String ID);

  void removeMapping(String ID);

  void clearMappings();

  void addMapping(Mapping mapping);

  boolean isPathMapped(String path);

  Mapping getMappingByPath(String path);

}
