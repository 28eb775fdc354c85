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
 * <p>Java class for SubElementType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubElementType", propOrder = {
    "itemProperties",
    "elementDefinition"
})
public class SubElementType extends JAXBBase {

    // Marshalled before elementDefinition, per propOrder. Entry element names follow each entry's
    // runtime class.
    @XmlElements({
        @XmlElement(name = "property", type = Property.class),
        @XmlElement(name = "complexProperty", type = ComplexProperty.class),
        @XmlElement(name = "dataProperty", type = DataProperty.class),
        @XmlElement(name = "valueList", type = ValueList.class)
    })
    protected List<JAXBBase> itemProperties;
    // The inline element carries a full ElementType, which can hold its own SubElements.
    // Definitions can therefore nest to any depth. The schema requires it, but a null value is
    // simply not written.
    @XmlElement(required = true)
    protected ElementType elementDefinition;
    // Required in the schema. The same list can also hold ElementReferenceType entries.
    @XmlAttribute(required = true)
    protected String name;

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
     * {@link Property }
     * {@link ComplexProperty }
     * {@link DataProperty }
     * {@link ValueList }
     * 
     * 
     */
    public List<JAXBBase> getItemProperties() {
        // Created on first access so items can be added directly. A list never read stays null and
        // writes nothing.
        if (itemProperties == null) {
            itemProperties = new ArrayList<JAXBBase>();
        }
        return this.itemProperties;
    }

    /**
     * Gets the value of the elementDefinition property.
     * 
     * @return
     *     possible object is
     *     {@link ElementType }
     *     
     */
    public ElementType getElementDefinition() {
        return elementDefinition;
    }

    /**
     * Sets the value of the elementDefinition property.
     * 
     * @param value
     *     allowed object is
     *     {@link ElementType }
     *     
     */
    public void setElementDefinition(ElementType value) {
        this.elementDefinition = value;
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
