package oracle.stellent.wcm.core.definition;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Common base of every JAXB model class. It is transient to JAXB, so it adds no type to the
 * schema and subclasses may still map their content with XmlValue.
 */
@XmlTransient
public abstract class JAXBBase {
}
