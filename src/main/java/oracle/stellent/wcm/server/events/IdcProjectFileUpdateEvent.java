/*
 * Event carrying the ID of a site whose project file changed; ProjectFileManager listens for it by
 * EVENT_NAME and reloads that site.
 */
package oracle.stellent.wcm.server.events;

import oracle.stellent.wcm.core.event.WcmEvent;

public class IdcProjectFileUpdateEvent extends WcmEvent
{
	public final static String EVENT_NAME = "projectUpdatedEvent";
	
	private String m_siteID = null;
	
	public IdcProjectFileUpdateEvent(String siteID)
	{
		super(EVENT_NAME);
		m_siteID = siteID;
	}
	
	public String getSiteID()
	{
		return m_siteID;
	}
}
