package oracle.stellent.wcm.common.xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Base of the XML serializers: reads a document into a T and writes a T back as a document. The
 * model roots are element declarations of an ObjectFactory, so the subclass converts between T and
 * the root JAXBElement.
 *
 * <p>The JAXB context and the schema are built on first use, not in the constructor, so subclasses
 * may create their singleton before their other static fields are set. Both are thread safe and
 * shared; marshallers and unmarshallers are created per call.</p>
 *
 * @param <T> the type read and written
 */
public abstract class JAXBSerializer<T>
{
  private JAXBContext m_context = null;

  private Schema m_schema = null;

  /**
   * Creates the context for the model package.
   */
  protected abstract JAXBContext createJAXBContext() throws JAXBException;

  /**
   * Turns the unmarshalled root element into the serializer's type.
   */
  @SuppressWarnings("rawtypes")
  protected abstract T coerceToType(JAXBElement unmarshalledObject);

  /**
   * Wraps the object's model in its root element for marshalling.
   */
  @SuppressWarnings("rawtypes")
  protected abstract JAXBElement coerceFromType(T object);

  /**
   * Classpath location of the schema that documents are validated against when read; null (the
   * default) reads without validation.
   */
  protected String getLocalSchemaLocation()
  {
    return null;
  }

  /**
   * Value of the xsi:schemaLocation attribute written on the root ("namespace location"); null
   * (the default) writes none.
   */
  protected String getSchemaLocation()
  {
    return null;
  }

  /**
   * Reads a document from the stream; the stream is left open.
   *
   * @throws JAXBException if the document cannot be parsed, is not valid against the local
   *         schema, or the local schema cannot be loaded
   */
  @SuppressWarnings("rawtypes")
  public T readObject(InputStream in) throws JAXBException
  {
    Unmarshaller unmarshaller = getJAXBContext().createUnmarshaller();
    Schema schema = getSchema();
    if (schema != null)
      unmarshaller.setSchema(schema);
    return coerceToType((JAXBElement)unmarshaller.unmarshal(in));
  }

  /**
   * Writes the object as a UTF-8 document to the stream; the stream is left open.
   */
  public void writeObject(T object, OutputStream out) throws JAXBException
  {
    Marshaller marshaller = getJAXBContext().createMarshaller();
    marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
    if (getSchemaLocation() != null)
      marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, getSchemaLocation());
    marshaller.marshal(coerceFromType(object), out);
  }

  protected synchronized JAXBContext getJAXBContext() throws JAXBException
  {
    if (m_context == null)
      m_context = createJAXBContext();
    return m_context;
  }

  protected synchronized Schema getSchema() throws JAXBException
  {
    String location = getLocalSchemaLocation();
    if (m_schema == null && location != null)
    {
      URL url = getClass().getResource(location);
      if (url == null)
        throw new JAXBException("Schema not found on the classpath: " + location);
      try
      {
        m_schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(url);
      }
      catch (SAXException exp)
      {
        throw new JAXBException("Unable to load schema " + location, exp);
      }
    }
    return m_schema;
  }
}
