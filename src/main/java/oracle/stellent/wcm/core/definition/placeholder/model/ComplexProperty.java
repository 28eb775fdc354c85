package oracle.stellent.wcm.core.definition.placeholder.model;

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
 * 
 * Use this to define a grouping of properties. The {@link #getName()} will contain the name
 * of the property, and {@link #getItemProperties()} will contain the individual property
 * sub values, which may be complex properties, properties or data properties.
 * 
 */


@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComplexProperty", propOrder = { "itemProperties" } )
public class ComplexProperty extends JAXBBase {

    // The element name follows each item's runtime class. Because ComplexProperty can contain
    // itself, properties can nest to any depth.
    @XmlElements( {
        @XmlElement(name="complexProperty", type=ComplexProperty.class),
        @XmlElement(name = "property", type = Property.class),
        @XmlElement(name = "dataProperty", type = DataProperty.class) })
    protected List<JAXBBase> itemProperties;
    
    // Marked required for the generated schema; the field itself may still be null until set.
    @XmlAttribute(required = true)
    protected String name;
    
    @XmlAttribute
    protected String type;

    // Never returns null. The list is created on first access, and since there is no setter,
    // callers add to the returned live list.
    public List<JAXBBase> getItemProperties() {
        if (this.itemProperties == null) {
            this.itemProperties = new ArrayList<JAXBBase>();
        }
        return this.itemProperties;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getType() {
		return type;
	}


	public void setType(String value) {
		this.type = value;
	}


	
}
