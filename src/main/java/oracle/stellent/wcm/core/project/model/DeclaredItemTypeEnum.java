package oracle.stellent.wcm.core.project.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>Java class for DeclaredItemTypeEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DeclaredItemTypeEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Query"/>
 *     &lt;enumeration value="Doc"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum DeclaredItemTypeEnum
{

    /**
     * XML values are capitalized. fromValue is case-sensitive, so "query" or "doc" is rejected
     * with IllegalArgumentException.
     */
    @XmlEnumValue("Query")
    QUERY("Query"), @XmlEnumValue("Doc")
    DOC("Doc");
    private final String value;

    DeclaredItemTypeEnum(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    public static DeclaredItemTypeEnum fromValue(String v)
    {
        for (DeclaredItemTypeEnum c : DeclaredItemTypeEnum.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v.toString());
    }

}
