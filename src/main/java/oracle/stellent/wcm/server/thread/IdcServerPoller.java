/*
 * Callback contract for work that runs on each cycle of server polling.
 */
package oracle.stellent.wcm.server.thread;

import oracle.stellent.wcm.core.idc.IdcClientFactory;

public interface IdcServerPoller
{
	void callIdcServer(IdcClientFactory clientFactory);
}
