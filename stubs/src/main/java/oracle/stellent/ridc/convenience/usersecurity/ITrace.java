// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.convenience.usersecurity;

/**
 * Collects what a security check did.
 */
public interface ITrace {

    /**
     * Record a step.
     *
     * @param message step
     */
    void trace(String message);

    /**
     * Get the recorded steps as text.
     *
     * @return text, one step a line
     */
    String formatTrace();
}
