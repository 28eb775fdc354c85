// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.model.impl;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;

/**
 * DataBinder holding its local data, result sets and files in insertion order.
 */
public class DataBinderImpl implements DataBinder {

    /** local data */
    private DataObject m_localData = new DataObjectImpl();

    /** result sets by name */
    private Map<String, DataResultSet> m_resultSets = new LinkedHashMap<String, DataResultSet>();

    /** attached files by name */
    private Map<String, File> m_files = new LinkedHashMap<String, File>();

    /**
     * @see DataBinder#getLocal(String)
     */
    public String getLocal(String name) {
        return m_localData.get(name);
    }

    /**
     * @see DataBinder#putLocal(String, String)
     */
    public void putLocal(String name, String value) {
        m_localData.put(name, value);
    }

    /**
     * @see DataBinder#getLocalData()
     */
    public DataObject getLocalData() {
        return m_localData;
    }

    /**
     * @see DataBinder#getResultSet(String)
     */
    public DataResultSet getResultSet(String name) {
        return m_resultSets.get(name);
    }

    /**
     * @see DataBinder#addResultSet(String, DataResultSet)
     */
    public void addResultSet(String name, DataResultSet resultSet) {
        m_resultSets.put(name, resultSet);
    }

    /**
     * @see DataBinder#getResultSets()
     */
    public Map<String, DataResultSet> getResultSets() {
        return m_resultSets;
    }

    /**
     * @see DataBinder#addFile(String, File)
     */
    public void addFile(String name, File file) {
        m_files.put(name, file);
    }

    /**
     * @see DataBinder#getFiles()
     */
    public Map<String, File> getFiles() {
        return m_files;
    }

    /**
     * @see DataBinder#merge(DataBinder)
     */
    public void merge(DataBinder binder) {
        m_localData.putAll(binder.getLocalData());
        m_resultSets.putAll(binder.getResultSets());
        m_files.putAll(binder.getFiles());
    }
}
