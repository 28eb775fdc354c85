/*
 * Holds the region definitions of a placeholder's mappings element. With field access and no
 * element annotation, each list entry binds to a repeated regionDefinition element.
 */
package oracle.stellent.wcm.core.definition.placeholder.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingsType", propOrder = { "regionDefinition" } )
public class MappingsType extends JAXBBase {

    protected List<RegionDefinitionType> regionDefinition;


    // Created lazily and returned live; with no setter, callers add regions to this list.
    public List<RegionDefinitionType> getRegionDefinition() {
        if (regionDefinition == null) {
            regionDefinition = new ArrayList<RegionDefinitionType>();
        }
        return this.regionDefinition;
    }

}
