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
 * <p>Java class for ElementType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElementType", propOrder = {
    "elements",
    "itemProperties"
})
public class ElementType extends JAXBBase {

    // Marshalled first, per propOrder. Null means no elements block is written, and
    // ReferencesDefinition creates one on the first reference added.
    protected SubElements elements;
    // Entry element names follow the runtime class, so the order of this annotation list does not
    // affect output. Entries keep document order.
    @XmlElements({
        @XmlElement(name = "complexProperty", type = ComplexProperty.class),
        @XmlElement(name = "property", type = Property.class),
        @XmlElement(name = "dataProperty", type = DataProperty.class),
        @XmlElement(name = "valueList", type = ValueList.class)
    })
    protected List<JAXBBase> itemProperties;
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
     * {@link ComplexProperty }
     * {@link Property }
     * {@link DataProperty }
     * {@link ValueList }
     * 
     * 
     */
    public List<JAXBBase> getItemProperties() {
        // Created on first access so callers can add directly. A list never read stays null and
        // writes nothing.
        if (itemProperties == null) {
            itemProperties = new ArrayList<JAXBBase>();
        }
        return this.itemProperties;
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
