/**
 * Puts the package's JAXB-bound types in one XML namespace and requires namespace-qualified
 * element names.
 */
@XmlSchema(namespace = "http://www.stellent.com/sitestudio/Project/", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.stellent.wcm.core.project.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
