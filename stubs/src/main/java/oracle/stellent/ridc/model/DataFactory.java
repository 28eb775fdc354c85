// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.model;

/**
 * Creates binders and result sets.
 */
public interface DataFactory {

    /**
     * Create an empty binder.
     *
     * @return DataBinder
     */
    DataBinder createBinder();

    /**
     * Create an empty result set.
     *
     * @return DataResultSet
     */
    DataResultSet createResultSet();
}
