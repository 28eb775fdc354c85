/*
 * A single sub-template reference, held as one required location attribute.
 */
package oracle.stellent.wcm.core.definition.placeholder.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubTemplateType")
public class SubTemplateType extends JAXBBase {

    /**
     * Required attribute; a null location is not caught here.
     */
    @XmlAttribute(required = true)
    protected String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

}
