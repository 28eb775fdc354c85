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
 * <p>Java class for CustomPropType complex type: the definition of one custom section property,
 * written as <code>&lt;customProp name="..." type="text"/&gt;</code>.
 * 
 * <pre>
 * &lt;complexType name="CustomPropType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" type="{http://www.stellent.com/sitestudio/Project/}CustomPropTypeEnum" />
 *       &lt;anyAttribute processContents="skip"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomPropType")
public class CustomPropType extends JAXBBase
{

    @XmlAttribute
    protected String name;
    // One of the CustomPropTypeEnum values, such as "text" or "boolean".
    @XmlAttribute
    protected CustomPropTypeEnum type;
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
     * Gets the value of the type property.
     */
    public CustomPropTypeEnum getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     */
    public void setType(CustomPropTypeEnum value)
    {
        this.type = value;
    }

    /**
     * Gets the live map of attributes that have no field of their own.
     */
    public Map<QName, String> getOtherAttributes()
    {
        return otherAttributes;
    }

}
