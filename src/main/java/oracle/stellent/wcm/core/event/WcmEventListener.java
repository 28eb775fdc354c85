package oracle.stellent.wcm.core.event;

/**
 * Receives the WcmEvents fired through a WcmEventDispatcher
 * it has been registered with.
 */
public interface WcmEventListener {

    /**
     * Process an event, wrapped by the given WcmEvent.
     */
    void onWcmEvent(WcmEvent eventContext);
}
