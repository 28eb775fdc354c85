package oracle.stellent.wcm.common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * General helper methods.
 */
public class WCMCommonUtils
{
    /**
     * @param value the string to test
     * @return true if the string is null, empty or only white space
     */
    public static boolean isBlankOrNull(String value)
    {
        return value == null || value.trim().length() == 0;
    }

    /**
     * @param values the array to test
     * @return true if the array is null or empty
     */
    public static boolean isBlankOrNull(String[] values)
    {
        return values == null || values.length == 0;
    }

    /**
     * @param values the collection to test
     * @return true if the collection is null or empty
     */
    public static boolean isBlankOrNull(Collection<?> values)
    {
        return values == null || values.isEmpty();
    }

    /**
     * @param values the map to test
     * @return true if the map is null or empty
     */
    public static boolean isBlankOrNull(Map<?, ?> values)
    {
        return values == null || values.isEmpty();
    }

    /**
     * Upper-case the first character, as in a bean accessor name: "label" gives "Label".
     * @param value the string, may be null or empty
     * @return the capitalized string
     */
    public static String capitalize(String value)
    {
        if (value == null || value.length() == 0)
        {
            return value;
        }
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    /**
     * Join the values with commas, in iteration order: ["a", "b"] gives "a,b".
     * @param values the values
     * @return the comma-separated values, empty for an empty collection
     */
    public static String getCsvFromCollection(Collection<String> values)
    {
        return String.join(",", values);
    }
}
