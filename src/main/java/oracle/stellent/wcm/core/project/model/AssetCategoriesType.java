package oracle.stellent.wcm.core.project.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import oracle.stellent.wcm.core.definition.JAXBBase;

/**
 * <p>Java class for AssetCategoriesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AssetCategoriesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}assetCategory" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssetCategoriesType", propOrder =
{
    "assetCategory"
})
public class AssetCategoriesType extends JAXBBase
{

    // Null until the getter or unmarshalling fills it. Go through getAssetCategory so callers
    // never see null.
    protected List<AssetCategoyType> assetCategory;

    /**
     * Gets the value of the assetCategory property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the assetCategory property.
     * 
     * <p> For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAssetCategory().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link AssetCategoyType }
     * 
     * 
     */
    public List<AssetCategoyType> getAssetCategory()
    {
        // Created lazily, so a missing element and an empty one both give an empty, modifiable
        // list. Additions to it are marshalled.
        if (assetCategory == null)
        {
            assetCategory = new ArrayList<>();
        }
        return this.assetCategory;
    }

}
