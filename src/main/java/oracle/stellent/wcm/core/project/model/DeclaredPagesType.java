package oracle.stellent.wcm.core.project.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for DeclaredPagesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DeclaredPagesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}declaredItem" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeclaredPagesType", propOrder =
{
    "declaredItem"
})
public class DeclaredPagesType extends JAXBBase
{

    // Null until the getter or unmarshalling fills it. Always read it through getDeclaredItem.
    protected List<DeclaredItemType> declaredItem;

    /**
     * Gets the value of the declaredItem property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the declaredItem property.
     * 
     * <p> For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDeclaredItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link DeclaredItemType }
     * 
     * 
     */
    public List<DeclaredItemType> getDeclaredItem()
    {
        // Created lazily, so an absent element and an empty one both give an empty, modifiable
        // list whose additions are marshalled.
        if (declaredItem == null)
        {
            declaredItem = new ArrayList<>();
        }
        return this.declaredItem;
    }

}
