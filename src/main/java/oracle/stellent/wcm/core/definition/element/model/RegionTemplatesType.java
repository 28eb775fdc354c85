package oracle.stellent.wcm.core.definition.element.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for RegionTemplatesType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegionTemplatesType", propOrder = {
    "regionTemplate"
})
public class RegionTemplatesType extends JAXBBase {

    // Each entry is written as a regionTemplate element in the package namespace, named from the
    // field because access is by field.
    protected List<RegionTemplateType> regionTemplate;

    /**
     * Gets the value of the regionTemplate property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the regionTemplate property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRegionTemplate().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RegionTemplateType }
     * 
     * 
     */
    public List<RegionTemplateType> getRegionTemplate() {
        // Created on first access, so callers can add without a setter. Untouched, it stays null
        // and no regionTemplate elements are written.
        if (regionTemplate == null) {
            regionTemplate = new ArrayList<RegionTemplateType>();
        }
        return this.regionTemplate;
    }

}
