package oracle.stellent.wcm.core.definition.conversion.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>Java class for ConversionRuleType_Enum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ConversionRuleType_Enum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="simple"/>
 *     &lt;enumeration value="full"/>
 *     &lt;enumeration value="rule"/>
 *     &lt;enumeration value="engine"/>
 *     &lt;enumeration value="command"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum ConversionRuleTypeEnum {

    @XmlEnumValue("simple")
    SIMPLE("simple"),
    @XmlEnumValue("full")
    FULL("full"),
    @XmlEnumValue("rule")
    RULE("rule"),
    @XmlEnumValue("engine")
    ENGINE("engine"),
    @XmlEnumValue("command")
    COMMAND("command");
    private final String value;

    ConversionRuleTypeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the XML string: "full" gives FULL, while "Full" throws
     * IllegalArgumentException with the text as its message.
     */
    public static ConversionRuleTypeEnum fromValue(String v) {
        for (ConversionRuleTypeEnum c: ConversionRuleTypeEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v.toString());
    }

}
