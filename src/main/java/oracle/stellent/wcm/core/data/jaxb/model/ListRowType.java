/*
 * Maps one row of a list: an ordered sequence of element children, an optional label attribute,
 * and any unmapped attributes kept in a map; ListType holds these rows in its row list.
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
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import oracle.stellent.wcm.core.definition.JAXBBase;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListRowType", propOrder = { "element" })
public class ListRowType extends JAXBBase {
    // With no annotation and field access, the children bind under the field name, element.
    protected List<ElementType> element;
    @XmlAttribute
    protected String label;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // Creates the list on first call and returns it live, so callers add children to it; there is
    // no setter.
    public List<ElementType> getElement() {
        if (element == null) {
            element = new ArrayList<ElementType>();
        }
        return this.element;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }
    
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
}
