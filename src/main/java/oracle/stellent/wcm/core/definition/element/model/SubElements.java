package oracle.stellent.wcm.core.definition.element.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for SubElements complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubElements", propOrder = {
    "elementRefs"
})
public class SubElements extends JAXBBase {

    // Reference entries and inline element entries share one list in document order.
    // ReferencesDefinition reads and edits only the reference entries and leaves inline ones in
    // place.
    @XmlElements({
        @XmlElement(name = "elementReference", type = ElementReferenceType.class),
        @XmlElement(name = "element", type = SubElementType.class)
    })
    protected List<JAXBBase> elementRefs;

    /**
     * Gets the value of the elementRefs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the elementRefs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getElementRefs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ElementReferenceType }
     * {@link SubElementType }
     * 
     * 
     */
    public List<JAXBBase> getElementRefs() {
        // Created on first access, so callers can add without a setter. ReferencesDefinition
        // depends on a non-null list here.
        if (elementRefs == null) {
            elementRefs = new ArrayList<JAXBBase>();
        }
        return this.elementRefs;
    }

}
