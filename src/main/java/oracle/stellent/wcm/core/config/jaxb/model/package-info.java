/**
 * Gives the package's mapped XML elements one default namespace, always written
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.stellent.com/wcm/ns/8.0.0", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.stellent.wcm.core.config.jaxb.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
