package oracle.stellent.wcm.server.events;

import java.util.Set;

import oracle.stellent.wcm.core.event.WcmEvent;

/**
 * Event carrying the set of resources that were modified and should be flushed.
 */
public class IdcResourceFlushEvent extends WcmEvent
{
	public static final String EVENT_NAME = "idcResourceFlushEvent";

	private final Set<String> modifiedResources;

	public IdcResourceFlushEvent(Set<String> modifiedResources)
	{
		super(EVENT_NAME);
		// The set is kept as passed, so later changes by the sender show through
		// getModifiedResources.
		this.modifiedResources = modifiedResources;
	}

	public Set<String> getModifiedResources()
	{
		return modifiedResources;
	}
}
