package oracle.stellent.wcm.core.definition.element.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for DataProperty complex type: a named free-text value kept as the element's
 * text, written as <code>&lt;dataProperty name="..."&gt;text&lt;/dataProperty&gt;</code>.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataProperty", propOrder = {
    "value"
})
public class DataProperty extends JAXBBase {

    // The text content; it may span lines and hold markup characters, which are escaped on output.
    @XmlValue
    protected String value;
    @XmlAttribute(required = true)
    protected String name;

    /**
     * Gets the value of the value property.
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

}
