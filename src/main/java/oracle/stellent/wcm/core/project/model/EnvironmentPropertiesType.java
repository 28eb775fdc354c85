package oracle.stellent.wcm.core.project.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for EnvironmentPropertiesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EnvironmentPropertiesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}environmentProperty" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnvironmentPropertiesType", propOrder =
{
    "environmentProperty"
})
public class EnvironmentPropertiesType extends JAXBBase
{

    // Null until the getter or unmarshalling fills it. Always read it through
    // getEnvironmentProperty so callers never see null.
    protected List<EnvironmentPropertyType> environmentProperty;

    /**
     * Gets the value of the environmentProperty property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the environmentProperty property.
     * 
     * <p> For example, to add a new item, do as follows:
     * 
     * <pre>
     * getEnvironmentProperty().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link EnvironmentPropertyType }
     * 
     * 
     */
    public List<EnvironmentPropertyType> getEnvironmentProperty()
    {
        // Created lazily, so a missing and an empty element both give an empty list. Items added
        // to the returned list are marshalled.
        if (environmentProperty == null)
        {
            environmentProperty = new ArrayList<>();
        }
        return this.environmentProperty;
    }

}
