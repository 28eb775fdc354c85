/*
 * Wraps the list of sub-template references stored under PlaceholderDefinitionType's subTemplates
 * element.
 */
package oracle.stellent.wcm.core.definition.placeholder.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubTemplatesType", propOrder = { "subTemplate" } )
public class SubTemplatesType extends JAXBBase {

    protected List<SubTemplateType> subTemplate;

    // Lazily created and returned live; callers add SubTemplateType entries to it since no setter
    // exists.
    public List<SubTemplateType> getSubTemplate() {
        if (subTemplate == null) {
            subTemplate = new ArrayList<SubTemplateType>();
        }
        return this.subTemplate;
    }

}
