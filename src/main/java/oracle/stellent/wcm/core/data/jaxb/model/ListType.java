/*
 * Maps a named list in the wcm-data format: its rows in order, a name attribute marked required,
 * an optional type attribute, and unknown attributes kept in a map. DocumentType stores these
 * alongside element entries.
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
@XmlType(name = "ListType", propOrder = { "row" })
public class ListType extends JAXBBase {

    protected List<ListRowType> row;
    @XmlAttribute(required = true)
    protected String name;
    @XmlAttribute
    protected String type;
    // Keeps attributes that match no mapped field, so they are written back out when the object is
    // marshalled.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // Lazily creates the row list and returns it live; rows are added through this list, as no
    // setter exists.
    public List<ListRowType> getRow() {
        if (row == null) {
            row = new ArrayList<ListRowType>();
        }
        return this.row;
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
    
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
}
