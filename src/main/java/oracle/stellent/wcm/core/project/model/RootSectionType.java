package oracle.stellent.wcm.core.project.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RootSectionType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RootSectionType")
public class RootSectionType extends SectionType
{

    /**
     * navLabel is the only attribute this root type adds. Child sections, pages and the
     * other-attributes map are inherited from SectionType.
     */
    @XmlAttribute
    protected String navLabel;

    /**
     * Gets the value of the navLabel property.
     *
     * @return possible object is {@link String }
     */
    public String getNavLabel()
    {
        return navLabel;
    }

    /**
     * Sets the value of the navLabel property.
     *
     * @param value allowed object is {@link String }
     */
    public void setNavLabel(String value)
    {
        this.navLabel = value;
    }

}
