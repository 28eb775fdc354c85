package oracle.stellent.wcm.core.event;

/**
 * Provides a mechanism for registering WcmEventListeners and firing
 * WcmEvents.
 * 
 */
public interface WcmEventDispatcher {
    /**
     * Register a listener for a specific event
     */
    void registerListener(String eventName, WcmEventListener eventListener);

    /**
     * Unregisters, if possible, the listener with the dispatcher
     */
    void unregisterListener(String eventName, WcmEventListener eventListener);

    /**
     * Notifies the listeners for the event defined in the WcmEvent context
     */
    void fireEvent(WcmEvent eventContext);
}
