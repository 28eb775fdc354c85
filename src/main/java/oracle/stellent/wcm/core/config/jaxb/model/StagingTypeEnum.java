package oracle.stellent.wcm.core.config.jaxb.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>Java class for stagingTypeEnum.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 *
 * <pre>
 * &lt;simpleType name="stagingTypeEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="development"/>
 *     &lt;enumeration value="production"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlEnum
public enum StagingTypeEnum {

  @XmlEnumValue("development")
  DEVELOPMENT("development"),
  @XmlEnumValue("production")
  PRODUCTION("production");
  private final String value;

  StagingTypeEnum(String v) {
    value = v;
  }

  public String value() {
    return value;
  }

  /**
   * Matching is exact and case-sensitive. "Production" matches nothing and throws
   * IllegalArgumentException with the given text as message.
   */
  public static StagingTypeEnum fromValue(String v) {
    for (StagingTypeEnum c : StagingTypeEnum.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v.toString());
  }

}
