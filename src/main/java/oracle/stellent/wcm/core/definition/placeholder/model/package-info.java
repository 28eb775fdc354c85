/**
 * Qualified form puts every model element, nested ones too, in this namespace.
 */
@XmlSchema(namespace = "http://www.oracle.com/sitestudio/PlaceholderDefinition/", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.stellent.wcm.core.definition.placeholder.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
