package oracle.stellent.wcm.core.definition.placeholder.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * A named single-line value, written as <code>&lt;property name="..." value="..."/&gt;</code>.
 * Flags and drag and drop settings are kept this way.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Property")
public class Property extends JAXBBase {

    @XmlAttribute(required = true)
    protected String name;

    // Optional; null means the attribute is omitted.
    @XmlAttribute
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
