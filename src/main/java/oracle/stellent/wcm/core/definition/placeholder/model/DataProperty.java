/*
 * JAXB binding of a named text value: the required name is an attribute and the value is the
 * element's own text, both mapped straight from the fields.
 */
package oracle.stellent.wcm.core.definition.placeholder.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * A named free-text value kept as the element's text, written as
 * <code>&lt;dataProperty name="..."&gt;text&lt;/dataProperty&gt;</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataProperty", propOrder = { "value" })
public class DataProperty extends JAXBBase {

    // XmlValue makes the element hold only text, so this class may add attributes but no child
    // elements.
    @XmlValue
    protected String value;

    @XmlAttribute(required = true)
    protected String name;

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

}
