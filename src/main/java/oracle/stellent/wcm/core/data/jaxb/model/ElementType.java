/*
 * Maps one named text element of a data file for JAXB through its fields: the text content goes to
 * value, the name attribute to name, and every other attribute is gathered into a map keyed by
 * qualified name.
 */
package oracle.stellent.wcm.core.data.jaxb.model;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * One named text element of a data file, written as <code>&lt;element name="..."&gt;text&lt;/element&gt;</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElementType", propOrder = { "value" })
public class ElementType extends JAXBBase {
    // The raw text, markup escaped; expressions in it are kept unevaluated.
    @XmlValue
    protected String value;
    @XmlAttribute(required = true)
    protected String name;
    // Attributes other than name are collected here on unmarshalling and written back on
    // marshalling; it starts as an empty map, so it is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // Returns the live map, so changes to it are marshalled with the element.
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
}
