// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.model.impl;

import java.util.LinkedHashMap;

import oracle.stellent.ridc.model.DataObject;

/**
 * DataObject kept in insertion order; null values are allowed.
 */
public class DataObjectImpl extends LinkedHashMap<String, String> implements DataObject {

    /**
     * @see DataObject#getInteger(String)
     */
    public int getInteger(String name) {
        String value = get(name);
        try {
            return (value == null) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException exp) {
            return 0;
        }
    }

    /**
     * @see DataObject#getBoolean(String, boolean)
     */
    public boolean getBoolean(String name, boolean dflt) {
        String value = get(name);
        if (value == null || value.trim().length() == 0) {
            return dflt;
        }
        value = value.trim();
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1");
    }
}
