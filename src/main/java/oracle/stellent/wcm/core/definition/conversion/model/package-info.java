/**
 * Binds every model class in this package to the ConversionsDefinition namespace, with qualified
 * local elements.
 */
@XmlSchema(namespace = "http://www.oracle.com/sitestudio/ConversionsDefinition/", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.stellent.wcm.core.definition.conversion.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
