/**
 * Places every model type in one namespace and qualifies their local elements with it.
 */
@XmlSchema(namespace = "http://www.oracle.com/sitestudio/Element/", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.stellent.wcm.core.definition.element.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
