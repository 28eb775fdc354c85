// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.convenience.usersecurity.impl;

import oracle.stellent.ridc.convenience.usersecurity.ITrace;

/**
 * ITrace kept in memory.
 */
public class Trace implements ITrace {

    /** recorded steps */
    private StringBuilder m_text = new StringBuilder();

    /**
     * @see ITrace#trace(String)
     */
    public void trace(String message) {
        m_text.append(message).append('\n');
    }

    /**
     * @see ITrace#formatTrace()
     */
    public String formatTrace() {
        return m_text.toString();
    }
}
