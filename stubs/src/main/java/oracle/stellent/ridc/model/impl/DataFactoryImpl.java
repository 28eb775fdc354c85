// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.model.impl;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataFactory;
import oracle.stellent.ridc.model.DataResultSet;

/**
 * DataFactory creating {@link DataBinderImpl} and {@link DataResultSetImpl}.
 */
public class DataFactoryImpl implements DataFactory {

    /**
     * @see DataFactory#createBinder()
     */
    public DataBinder createBinder() {
        return new DataBinderImpl();
    }

    /**
     * @see DataFactory#createResultSet()
     */
    public DataResultSet createResultSet() {
        return new DataResultSetImpl();
    }
}
