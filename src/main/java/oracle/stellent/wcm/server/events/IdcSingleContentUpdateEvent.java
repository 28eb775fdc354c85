/*
 * Event wrapping the DataObject of one updated content item, which listeners registered under
 * EVENT_NAME read through getDocInfo.
 */
package oracle.stellent.wcm.server.events;

import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.wcm.core.event.WcmEvent;

public class IdcSingleContentUpdateEvent extends WcmEvent
{
	public final static String EVENT_NAME = "idcContentEvent";
	
	private DataObject m_docInfo = null;
	
	public IdcSingleContentUpdateEvent(DataObject dataObject)
	{
		super(EVENT_NAME);
		this.m_docInfo = dataObject;
	}
	
	public DataObject getDocInfo()
	{
		return this.m_docInfo;
	}
}
