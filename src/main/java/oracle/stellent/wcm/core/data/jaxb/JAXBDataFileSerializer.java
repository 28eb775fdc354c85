/*
 * Serializes DataFile objects as XML through JAXBSerializer. It supplies the JAXB context for the
 * generated model package and converts between the unmarshalled root and a DataFile with
 * JAXBDataFileHelper. One shared instance is reachable through getInstance.
 */
package oracle.stellent.wcm.core.data.jaxb;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import oracle.stellent.wcm.common.xml.JAXBSerializer;
import oracle.stellent.wcm.core.data.DataFile;
import oracle.stellent.wcm.core.data.jaxb.model.DocumentType;
import oracle.stellent.wcm.core.data.jaxb.model.ObjectFactory;

public class JAXBDataFileSerializer extends JAXBSerializer<DataFile> {

   private static JAXBDataFileSerializer s_instance = new JAXBDataFileSerializer();

   private ObjectFactory m_objectFactory = new ObjectFactory();

   //////////////////////////////////////////////////////////////////////////////
   //
   // Public Methods
   //

   public static JAXBDataFileSerializer getInstance() {
      return s_instance;
   }

   //////////////////////////////////////////////////////////////////////////////
   //
   // Overrides Methods
   //

   protected JAXBContext createJAXBContext() throws JAXBException {
      // Uses this class's own class loader to find the model package's classes.
      return (JAXBContext.newInstance("oracle.stellent.wcm.core.data.jaxb.model", this.getClass().getClassLoader()));
   }

   @SuppressWarnings("unchecked")
   @Override
   protected DataFile coerceToType(JAXBElement unmarshalledObject) {
      // The root value must be a DocumentType; any other value fails the cast.
      DocumentType documentType = (DocumentType) unmarshalledObject.getValue();
      return JAXBDataFileHelper.toDataFile(documentType);
   }

   protected JAXBElement coerceFromType(DataFile object) {
      DocumentType documentType = JAXBDataFileHelper.fromDataFile(object);
      // Wraps the converted document in the root element that ObjectFactory creates.
      return m_objectFactory.createRoot(documentType);
   }
}
