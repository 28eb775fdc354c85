/*
 * Root model of a placeholder definition. It is written in propOrder sequence: its properties,
 * then the optional mappings, then the optional sub-templates. The serializer wraps it under the
 * placeholderDefinition element.
 */
package oracle.stellent.wcm.core.definition.placeholder.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlaceholderDefinitionType", propOrder = {"itemProperties", "mappings", "subTemplates" } )
public class PlaceholderDefinitionType extends JAXBBase {
    
    // Each entry's runtime class picks its element name, so dataProperty, property and
    // complexProperty entries can be mixed in one list and keep their order.
    @XmlElements( {
        @XmlElement(name = "dataProperty", type = DataProperty.class),
        @XmlElement(name = "property", type = Property.class),
        @XmlElement(name = "complexProperty", type = ComplexProperty.class)
     } )

    protected List<JAXBBase> itemProperties;
    
    // Null when the mappings element is absent; a null value writes no element.
    protected MappingsType mappings;
    
    protected SubTemplatesType subTemplates;
    
    // Built on first access so callers always get a list to add to, never null.
    public List<JAXBBase> getItemProperties() {
        if (itemProperties == null) {
            itemProperties = new ArrayList<JAXBBase>();
        }
        return this.itemProperties;
    }

    public MappingsType getMappings() {
        return mappings;
    }

    public void setMappings(MappingsType value) {
        this.mappings = value;
    }

    public SubTemplatesType getSubTemplates() {
        return subTemplates;
    }

    public void setSubTemplates(SubTemplatesType value) {
        this.subTemplates = value;
    }

}
