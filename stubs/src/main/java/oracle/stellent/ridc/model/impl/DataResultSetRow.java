// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.model.impl;

/**
 * A row of a {@link DataResultSetImpl}: field name to value. The row is the result set's own
 * object, so changes made to it stay in the result set.
 */
public class DataResultSetRow extends DataObjectImpl {
}
