// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.model;

import java.io.File;
import java.util.Map;

/**
 * A service request or reply: local data, named result sets and attached files.
 */
public interface DataBinder {

    /**
     * Get a local value.
     *
     * @param name name
     * @return value, null when absent
     */
    String getLocal(String name);

    /**
     * Set a local value.
     *
     * @param name name
     * @param value value, may be null
     */
    void putLocal(String name, String value);

    /**
     * Get the local data itself (not a copy).
     *
     * @return local data
     */
    DataObject getLocalData();

    /**
     * Get a result set.
     *
     * @param name name
     * @return result set, null when absent
     */
    DataResultSet getResultSet(String name);

    /**
     * Add or replace a result set.
     *
     * @param name name
     * @param resultSet result set
     */
    void addResultSet(String name, DataResultSet resultSet);

    /**
     * Get all result sets by name, in the order they were added.
     *
     * @return result sets
     */
    Map<String, DataResultSet> getResultSets();

    /**
     * Attach a file.
     *
     * @param name parameter name
     * @param file file
     */
    void addFile(String name, File file);

    /**
     * Get the attached files by parameter name.
     *
     * @return files
     */
    Map<String, File> getFiles();

    /**
     * Copy the local data, result sets and files of another binder into this one; the other
     * binder's entries win.
     *
     * @param binder binder to copy from
     */
    void merge(DataBinder binder);
}
