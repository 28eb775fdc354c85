package oracle.stellent.wcm.core.event;

import java.util.EventObject;

/**
 * An event identified by its name, which is held as the event source.
 *
 */
public class WcmEvent extends EventObject {

    /**
     * Create a new WcmEvent
     */
    public WcmEvent(String eventName) {
        // The name becomes the EventObject source, which rejects null, so a null name throws
        // IllegalArgumentException.
        super(eventName);
    }

    /**
     * Set the event name
     */
    protected void setEventName(String eventName) { source = eventName; }

    /**
     * Retrieve the event name
     */
    public  String getEventName () { return  (String) getSource(); }


}
