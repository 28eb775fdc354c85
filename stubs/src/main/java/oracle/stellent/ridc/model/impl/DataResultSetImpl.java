// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.model.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;

/**
 * DataResultSet with ordered fields and rows of {@link DataResultSetRow}.
 */
public class DataResultSetImpl implements DataResultSet {

    /** fields, in order */
    private List<Field> m_fields = new ArrayList<Field>();

    /** rows, in order */
    private List<DataObject> m_rows = new ArrayList<DataObject>();

    /**
     * @see DataResultSet#getFields()
     */
    public List<Field> getFields() {
        return m_fields;
    }

    /**
     * @see DataResultSet#setFields(List)
     */
    public void setFields(List<Field> fields) {
        m_fields = new ArrayList<Field>(fields);
    }

    /**
     * @see DataResultSet#addField(Field, String)
     */
    public void addField(Field field, String defaultValue) {
        m_fields.add(field);
        for (DataObject row : m_rows) {
            row.put(field.getName(), defaultValue);
        }
    }

    /**
     * @see DataResultSet#hasField(String)
     */
    public boolean hasField(String name) {
        for (Field field : m_fields) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see DataResultSet#getRows()
     */
    public List<DataObject> getRows() {
        return m_rows;
    }

    /**
     * @see DataResultSet#addRow(List)
     */
    public void addRow(List<String> values) {
        DataResultSetRow row = new DataResultSetRow();
        for (int i = 0; i < m_fields.size(); i++) {
            row.put(m_fields.get(i).getName(), (i < values.size()) ? values.get(i) : null);
        }
        m_rows.add(row);
    }
}
