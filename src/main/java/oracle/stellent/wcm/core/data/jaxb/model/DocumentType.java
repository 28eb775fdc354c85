/*
 * Maps the root document of the wcm-data XML format for JAXB. Its children are kept as one ordered
 * list of list and element entries, its version attribute as a string, and any other attributes in
 * a map. ObjectFactory.createRoot wraps an instance as the root element, and ListType and
 * ListRowType model the nested list rows.
 */
package oracle.stellent.wcm.core.data.jaxb.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import oracle.stellent.wcm.core.definition.JAXBBase;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentType", propOrder = { "elementItemsType" })
public class DocumentType extends JAXBBase {

    // Each child is bound to ListType or ElementType by its tag, so this single list keeps list
    // and element entries in document order.
    @XmlElements({
    @XmlElement(name = "list", type = ListType.class),
            @XmlElement(name = "element", type = ElementType.class)
    })
    protected List<JAXBBase> elementItemsType;
    @XmlAttribute
    protected String version;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public List<JAXBBase> getElementItemsType() {
        if (elementItemsType == null) {
            elementItemsType = new ArrayList<JAXBBase>();
        }
        return this.elementItemsType;
    }
    
    /**
     * Gets the value of the version property.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     */
    public void setVersion(String value) {
        this.version = value;
    }
    
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
}
