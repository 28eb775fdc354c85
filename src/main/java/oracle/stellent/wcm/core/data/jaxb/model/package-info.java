/**
 * Binds every type in this package to the wcm-data namespace, with qualified child elements.
 */
@XmlSchema(namespace = "http://www.stellent.com/wcm-data/ns/8.0.0", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.stellent.wcm.core.data.jaxb.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
