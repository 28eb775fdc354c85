/*
 * Plugs the configuration model into the generic JAXBSerializer as one shared instance. The JAXB
 * context is built from the model package with this class's loader; unmarshalled elements are
 * wrapped as JAXBConfiguration, and marshalling unwraps a JAXBConfiguration back to its ConfigType
 * inside a config element from ObjectFactory.
 */
package oracle.stellent.wcm.core.config.jaxb;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import oracle.stellent.wcm.common.xml.JAXBSerializer;
import oracle.stellent.wcm.core.config.Configuration;
import oracle.stellent.wcm.core.config.jaxb.model.ConfigType;
import oracle.stellent.wcm.core.config.jaxb.model.ObjectFactory;

/*
 * Class to provide marshalling and unmarshalling of a configuration object
 * 
 */
public class JAXBConfigurationSerializer extends JAXBSerializer<Configuration>
{

  /*
   * Constants
   */
  public static final String NAMESPACE_URI = "http://www.stellent.com/wcm/ns/8.0.0";
  public static final String SCHEMA_LOCATION = "http://www.oracle.com/openwcm/wcm_site_config.xsd";

  /*
   * Data
   */
  
  private static ObjectFactory s_objectFactory = null;
  private static JAXBConfigurationSerializer s_instance = null;

  /*
   * static initialisation
   */

  static
  {
    // Runs after the field initializers above set both fields to null, so these assignments are
    // the ones kept; the factory is ready before the instance exists.
    s_objectFactory = new ObjectFactory();
    s_instance = new JAXBConfigurationSerializer();
  }
  
  /*
   * Methods 
   */
  
  public static JAXBConfigurationSerializer getInstance()
  {
    return s_instance;
  }
  
  protected JAXBContext createJAXBContext() throws JAXBException
  {
    return JAXBContext.newInstance("oracle.stellent.wcm.core.config.jaxb.model", getClass().getClassLoader());
  }
  
  protected Configuration coerceToType(JAXBElement unmarshalledObject)
  {
    return new JAXBConfiguration((ConfigType)unmarshalledObject.getValue());
  }
  
  protected JAXBElement coerceFromType(Configuration object)
  {
    // Only JAXBConfiguration is accepted; any other Configuration fails the cast with
    // ClassCastException.
    return s_objectFactory.createConfig(((JAXBConfiguration)object).getModel());
  }

  protected String getLocalSchemaLocation()
  {
    return null;
  }
  
  protected String getSchemaLocation()
  {
    // Namespace and schema location separated by one space, the pair form used by
    // xsi:schemaLocation.
    return NAMESPACE_URI+" "+SCHEMA_LOCATION;
  }
  
}
