package oracle.stellent.wcm.core.definition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.util.JAXBSource;
import javax.xml.namespace.QName;

/**
 * Deep copies JAXB model objects by marshalling them and unmarshalling the result.
 */
public class JAXBCloneObjectUtil {

	/**
	 * One context per model class, since building a context is expensive.
	 */
	private static Map<Class<?>, JAXBContext> s_contexts = new ConcurrentHashMap<Class<?>, JAXBContext>();

	/**
	 * Returns a deep copy of the given model object; changes to the copy never reach the original.
	 * Model classes are not root elements, so the object is wrapped in a JAXBElement of any name for
	 * the round trip.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends JAXBBase> T clone(T object) throws JAXBException {
		Class<T> type = (Class<T>)object.getClass();
		JAXBContext context = s_contexts.get(type);
		if (context == null) {
			context = JAXBContext.newInstance(type);
			s_contexts.put(type, context);
		}
		JAXBElement<T> element = new JAXBElement<T>(new QName("clone"), type, object);
		return context.createUnmarshaller().unmarshal(new JAXBSource(context, element), type).getValue();
	}
}
