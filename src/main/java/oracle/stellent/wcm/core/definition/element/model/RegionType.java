package oracle.stellent.wcm.core.definition.element.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for RegionType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegionType", propOrder = {
    "elements",
    "itemProperties",
    "regionTemplates"
})
public class RegionType extends JAXBBase {

    // Written before itemProperties and regionTemplates, per propOrder. Null means no elements
    // block, and ReferencesDefinition creates one on the first reference added.
    protected SubElements elements;
    // The same four property kinds as ElementType. The element name comes from each entry's
    // runtime class, not from the order listed here.
    @XmlElements({
        @XmlElement(name = "valueList", type = ValueList.class),
        @XmlElement(name = "dataProperty", type = DataProperty.class),
        @XmlElement(name = "property", type = Property.class),
        @XmlElement(name = "complexProperty", type = ComplexProperty.class)
    })
    protected List<JAXBBase> itemProperties;
    // Optional: null omits the regionTemplates block, and no accessor here creates it.
    protected RegionTemplatesType regionTemplates;
    // Optional attribute; null means it is omitted.
    @XmlAttribute
    protected String name;

    /**
     * Gets the value of the elements property.
     * 
     * @return
     *     possible object is
     *     {@link SubElements }
     *     
     */
    public SubElements getElements() {
        return elements;
    }

    /**
     * Sets the value of the elements property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubElements }
     *     
     */
    public void setElements(SubElements value) {
        this.elements = value;
    }

    /**
     * Gets the value of the itemProperties property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the itemProperties property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItemProperties().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ValueList }
     * {@link DataProperty }
     * {@link Property }
     * {@link ComplexProperty }
     * 
     * 
     */
    public List<JAXBBase> getItemProperties() {
        // Created on first access, so the getter never returns null. ReferencesDefinition relies
        // on this for property edits.
        if (itemProperties == null) {
            itemProperties = new ArrayList<JAXBBase>();
        }
        return this.itemProperties;
    }

    /**
     * Gets the value of the regionTemplates property.
     * 
     * @return
     *     possible object is
     *     {@link RegionTemplatesType }
     *     
     */
    public RegionTemplatesType getRegionTemplates() {
        return regionTemplates;
    }

    /**
     * Sets the value of the regionTemplates property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegionTemplatesType }
     *     
     */
    public void setRegionTemplates(RegionTemplatesType value) {
        this.regionTemplates = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
