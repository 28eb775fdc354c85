// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.model;

import java.util.List;

/**
 * A table of ordered fields and rows.
 */
public interface DataResultSet {

    /**
     * A column of a result set.
     */
    class Field {

        /** field name */
        private String m_name = null;

        /** Constructor */
        public Field(String name) {
            m_name = name;
        }

        /**
         * Get the field name.
         *
         * @return name
         */
        public String getName() {
            return m_name;
        }
    }

    /**
     * Get the fields, in order.
     *
     * @return fields
     */
    List<Field> getFields();

    /**
     * Set the fields, in order.
     *
     * @param fields fields
     */
    void setFields(List<Field> fields);

    /**
     * Add a field; every existing row gets the default value.
     *
     * @param field field
     * @param defaultValue value for existing rows
     */
    void addField(Field field, String defaultValue);

    /**
     * Tell whether a field exists.
     *
     * @param name field name
     * @return true if present
     */
    boolean hasField(String name);

    /**
     * Get the rows, in order. They are live: changing a row changes the result set.
     *
     * @return rows
     */
    List<DataObject> getRows();

    /**
     * Add a row; the values map to the fields by position.
     *
     * @param values values
     */
    void addRow(List<String> values);
}
