// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.model;

import java.util.Map;

/**
 * A map of names to string values: the local data of a binder or a row of a result set.
 */
public interface DataObject extends Map<String, String> {

    /**
     * Get a value as an integer.
     *
     * @param name name
     * @return the value, 0 when missing or not a number
     */
    int getInteger(String name);

    /**
     * Get a value as a boolean: "true", "yes" and "1" are true.
     *
     * @param name name
     * @param dflt value when missing or empty
     * @return boolean value
     */
    boolean getBoolean(String name, boolean dflt);
}
