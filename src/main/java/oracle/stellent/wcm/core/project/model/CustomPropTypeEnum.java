package oracle.stellent.wcm.core.project.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>Java class for CustomPropTypeEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="CustomPropTypeEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="text"/>
 *     &lt;enumeration value="bigtext"/>
 *     &lt;enumeration value="boolean"/>
 *     &lt;enumeration value="integer"/>
 *     &lt;enumeration value="float"/>
 *     &lt;enumeration value="size"/>
 *     &lt;enumeration value="color"/>
 *     &lt;enumeration value="url"/>
 *     &lt;enumeration value="manageddoc"/>
 *     &lt;enumeration value="managedurl"/>
 *     &lt;enumeration value="managedquery"/>
 *     &lt;enumeration value="cssstyle"/>
 *     &lt;enumeration value="siteid"/>
 *     &lt;enumeration value="nodeid"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum CustomPropTypeEnum
{

    /**
     * Each annotation value and its constructor argument must stay identical. JAXB maps XML
     * through the annotation, while fromValue matches on the constructor string.
     */
    @XmlEnumValue("text")
    TEXT("text"), @XmlEnumValue("bigtext")
    BIGTEXT("bigtext"), @XmlEnumValue("boolean")
    BOOLEAN("boolean"), @XmlEnumValue("integer")
    INTEGER("integer"), @XmlEnumValue("float")
    FLOAT("float"), @XmlEnumValue("size")
    SIZE("size"), @XmlEnumValue("color")
    COLOR("color"), @XmlEnumValue("url")
    URL("url"), @XmlEnumValue("manageddoc")
    MANAGEDDOC("manageddoc"), @XmlEnumValue("managedurl")
    MANAGEDURL("managedurl"), @XmlEnumValue("managedquery")
    MANAGEDQUERY("managedquery"), @XmlEnumValue("cssstyle")
    CSSSTYLE("cssstyle"), @XmlEnumValue("siteid")
    SITEID("siteid"), @XmlEnumValue("nodeid")
    NODEID("nodeid");
    private final String value;

    CustomPropTypeEnum(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Matching is exact and case-sensitive. An unknown value throws IllegalArgumentException whose
     * message is that value. A null argument matches nothing and then throws NullPointerException
     * at v.toString().
     */
    public static CustomPropTypeEnum fromValue(String v)
    {
        for (CustomPropTypeEnum c : CustomPropTypeEnum.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v.toString());
    }

}
