package oracle.stellent.wcm.core.definition.placeholder.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * One template that may fill a region: its location plus an optional default flag.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegionTemplateType" )
public class RegionTemplateType extends JAXBBase {
	
	/**
	 * Maps to the XML attribute default, which cannot be a Java field name. It is a Boolean, so an
	 * absent attribute reads as null, not false.
	 */
	@XmlAttribute(name="default")
    protected Boolean _default;
    
    @XmlAttribute(required = true)
    protected String location;

    public Boolean isDefault() {
        return _default;
    }

    public void setDefault(Boolean value) {
        this._default = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

}
