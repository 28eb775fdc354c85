/*
 * Binds one location attribute to the region templates that may be used there. This is one entry
 * in MappingsType's regionDefinition list.
 */
package oracle.stellent.wcm.core.definition.placeholder.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegionDefinitionType", propOrder = { "regionTemplate" } )
public class RegionDefinitionType extends JAXBBase{

    // Bound to repeated regionTemplate child elements, read in document order.
    protected List<RegionTemplateType> regionTemplate;
    
    // Required in the schema. Setting it stays the caller's job, since nothing here fills it in.
    @XmlAttribute(required = true)
    protected String location;

    // Lazily created live list; there is no setter, so templates are added through it.
    public List<RegionTemplateType> getRegionTemplate() {
        if (regionTemplate == null) {
            regionTemplate = new ArrayList<RegionTemplateType>();
        }
        return this.regionTemplate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

}
