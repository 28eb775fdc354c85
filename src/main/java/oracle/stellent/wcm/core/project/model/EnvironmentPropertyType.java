package oracle.stellent.wcm.core.project.model;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for EnvironmentPropertyType complex type: one named site environment value,
 * written as <code>&lt;environmentProperty name="..." value="..."/&gt;</code>.
 * 
 * <pre>
 * &lt;complexType name="EnvironmentPropertyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;anyAttribute processContents="skip"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnvironmentPropertyType")
public class EnvironmentPropertyType extends JAXBBase
{

    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String value;
    /**
     * Any further attributes, kept so that they survive a read and write round trip.
     */
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the name property.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the value property.
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Gets the live map of attributes that have no field of their own.
     */
    public Map<QName, String> getOtherAttributes()
    {
        return otherAttributes;
    }

}
