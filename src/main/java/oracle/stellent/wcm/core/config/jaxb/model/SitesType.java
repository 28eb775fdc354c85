package oracle.stellent.wcm.core.config.jaxb.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for SitesType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="SitesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.stellent.com/wcm/ns/8.0.0}site" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="modePattern" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="siteRoot" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SitesType", propOrder = {"site"})
public class SitesType extends JAXBBase {

  // Repeated site elements in document order. Null until the getter runs or an element is read.
  protected List<SiteType> site;
  // modePattern and siteRoot are raw text and are null when missing. Nothing here interprets them.
  @XmlAttribute
  protected String modePattern;
  @XmlAttribute
  protected String siteRoot;

  /**
   * Gets the value of the site property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the site property.
   * <p>For example, to add a new item, do as follows:
   *
   * <pre>
   *    getSite().add(newItem);
   * </pre>
   *
   * <p>Objects of the following type(s) are allowed in the list {@link
   * oracle.stellent.wcm.core.config.jaxb.model.SiteType }
   */
  public List<SiteType> getSite() {
    // Lazy creation means callers never see null. An empty list marshals to no site elements.
    if (site == null) {
      site = new ArrayList<>();
    }
    return this.site;
  }

  /**
   * Gets the value of the modePattern property.
   *
   */
  public String getModePattern() {
    return modePattern;
  }

  /**
   * Sets the value of the modePattern property.
   *
   */
  public void setModePattern(String value) {
    this.modePattern = value;
  }

  /**
   * Gets the value of the siteRoot property.
   *
   */
  public String getSiteRoot() {
    return siteRoot;
  }

  /**
   * Sets the value of the siteRoot property.
   *
   */
  public void setSiteRoot(String value) {
    this.siteRoot = value;
  }

}
