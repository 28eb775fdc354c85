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
 * <p>Java class for ComplexProperty complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComplexProperty", propOrder = {
    "itemProperties"
})
public class ComplexProperty extends JAXBBase {

    // Each entry's XML element name is chosen by its runtime class. Entries keep document order,
    // so different property kinds may interleave. A nested complexProperty lets properties nest to
    // any depth.
    @XmlElements({
        @XmlElement(name = "valueList", type = ValueList.class),
        @XmlElement(name = "dataProperty", type = DataProperty.class),
        @XmlElement(name = "property", type = Property.class),
        @XmlElement(name = "complexProperty", type = ComplexProperty.class)
    })
    protected List<JAXBBase> itemProperties;
    // Required in the schema, and ReferencesDefinition-style lookups go by this name.
    @XmlAttribute(required = true)
    protected String name;
    // Optional attribute; null means it is not written.
    @XmlAttribute
    protected String type;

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
        // Created on first access, so the getter never returns null. A list never read stays null
        // and produces no child elements.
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

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

}
