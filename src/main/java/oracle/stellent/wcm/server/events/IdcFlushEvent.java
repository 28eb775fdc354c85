package oracle.stellent.wcm.server.events;

import oracle.stellent.wcm.core.event.WcmEvent;

/**
 * Event signalling that cached content should be flushed.
 */
public class IdcFlushEvent extends WcmEvent
{
	/**
	 * Listeners register by this name, so changing it breaks their registration.
	 */
	public static final String EVENT_NAME = "idcFlushEvent";
	
	public IdcFlushEvent()
	{
		super(EVENT_NAME);
	}
}
