package oracle.stellent.wcm.core.project.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for CustomPropertyDefinitionsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CustomPropertyDefinitionsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}customProp" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomPropertyDefinitionsType", propOrder =
{
    "customProp"
})
public class CustomPropertyDefinitionsType extends JAXBBase
{

    // Null until the getter or unmarshalling fills it. Always read it through getCustomProp.
    protected List<CustomPropType> customProp;

    /**
     * Gets the value of the customProp property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the customProp property.
     * 
     * <p> For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCustomProp().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link CustomPropType }
     * 
     * 
     */
    public List<CustomPropType> getCustomProp()
    {
        // Created lazily, so absent and empty elements both give an empty list. Items added to the
        // returned list are marshalled.
        if (customProp == null)
        {
            customProp = new ArrayList<>();
        }
        return this.customProp;
    }

}
