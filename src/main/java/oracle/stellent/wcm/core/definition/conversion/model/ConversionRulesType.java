package oracle.stellent.wcm.core.definition.conversion.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for ConversionRulesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="ConversionRulesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="conversion" type="{http://www.oracle.com/sitestudio/ConversionsDefinition/}ConversionRuleType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConversionRulesType", propOrder = { "conversion" })
public class ConversionRulesType extends JAXBBase {

    // Holds the repeated conversion child elements in document order. It stays null until first
    // accessed or until unmarshalling meets at least one element.
    protected List<ConversionRuleType> conversion;

    /**
     * Gets the value of the conversion property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the conversion property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConversion().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConversionRuleType }
     * 
     * 
     */
    public List<ConversionRuleType> getConversion() {
        // Created lazily so callers never get null. A document with no conversion elements yields
        // an empty list, and additions to it are marshalled.
        if (conversion == null) {
            conversion = new ArrayList<ConversionRuleType>();
        }
        return this.conversion;
    }

}
