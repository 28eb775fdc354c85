package oracle.stellent.wcm.common.utils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes bean properties through their public accessor methods.
 */
public class BeanUtil
{
    /**
     * Kinds of bean properties.
     */
    public enum PropertyType
    {
        /**
         * Properties with both a getter and a setter.
         */
        ReadableAndWritable
    }

    /**
     * Call the getter of a property: "get" + name.
     * @param bean the bean
     * @param name the property name
     * @param capitalize true to capitalize the name first; false when it already is
     * @return the property value
     * @throws NoSuchMethodError if the bean has no such public getter
     * @throws IllegalAccessException if the getter cannot be called
     * @throws InvocationTargetException if the getter throws
     */
    public static Object getBeanProperty(Object bean, String name, boolean capitalize)
        throws IllegalAccessException, InvocationTargetException
    {
        Method getter;
        try
        {
            getter = bean.getClass().getMethod("get" + accessorName(name, capitalize));
        }
        catch (NoSuchMethodException exp)
        {
            throw new NoSuchMethodError(exp.getMessage());
        }
        return getter.invoke(bean);
    }

    /**
     * Call the String setter of a property: "set" + name.
     * @param bean the bean
     * @param name the property name
     * @param value the value to set
     * @param capitalize true to capitalize the name first; false when it already is
     * @return true if the value was set; false if the bean has no such public setter
     * @throws IllegalAccessException if the setter cannot be called
     * @throws InvocationTargetException if the setter throws
     */
    public static boolean setBeanProperty(Object bean, String name, String value, boolean capitalize)
        throws IllegalAccessException, InvocationTargetException
    {
        Method setter;
        try
        {
            setter = bean.getClass().getMethod("set" + accessorName(name, capitalize), String.class);
        }
        catch (NoSuchMethodException exp)
        {
            return false;
        }
        setter.invoke(bean, value);
        return true;
    }

    /**
     * Return the names of the properties of the given kind, as the bean introspector names them
     * (for example "label" for getLabel/setLabel).
     * @param beanClass the bean class
     * @param type the kind of property
     * @return the property names
     * @throws IntrospectionException if the class cannot be introspected
     */
    public static Set<String> getBeanPropertyNames(Class<?> beanClass, PropertyType type)
        throws IntrospectionException
    {
        Set<String> names = new HashSet<String>();
        for (PropertyDescriptor property : Introspector.getBeanInfo(beanClass).getPropertyDescriptors())
        {
            if (property.getReadMethod() != null && property.getWriteMethod() != null)
            {
                names.add(property.getName());
            }
        }
        return names;
    }

    private static String accessorName(String name, boolean capitalize)
    {
        return capitalize ? WCMCommonUtils.capitalize(name) : name;
    }
}
