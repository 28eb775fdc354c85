/*
 * Registers the binding types with JAXB by building empty instances of each model type, and
 * declares root in the wcm-data namespace as the global element whose content is a DocumentType.
 */
package oracle.stellent.wcm.core.data.jaxb.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Root_QNAME = new QName("http://www.stellent.com/wcm-data/ns/8.0.0", "root");

    public DocumentType createDocumentType() {
        return new DocumentType();
    }

    public ListRowType createListRowType() {
        return new ListRowType();
    }
    
    public ListType createListType() {
        return new ListType();
    }
    
    public ElementType createElementType() {
        return new ElementType();
    }

    @XmlElementDecl(namespace = "http://www.stellent.com/wcm-data/ns/8.0.0", name = "root")
    public JAXBElement<DocumentType> createRoot(DocumentType value) {
        // A null scope makes root a global element, so a document read through it unmarshals to a
        // JAXBElement wrapping the DocumentType.
        return new JAXBElement<DocumentType>(_Root_QNAME, DocumentType.class, null, value);
    }
}
