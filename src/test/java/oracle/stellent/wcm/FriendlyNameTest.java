package oracle.stellent.wcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import oracle.stellent.wcm.server.FriendlyNameResolver;

/**
 * Job 20: document name and friendly name looked up through the server, both ways; none when the
 * item has no friendly name or does not exist, and no resolver offline.
 */
public class FriendlyNameTest
{
	@Test
	public void resolvesBothWaysThroughTheServer() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		FriendlyNameResolver resolver = site.connected().getFriendlyNameResolver();
		assertEquals("history", resolver.getDocNameFromFriendlyName("Company-History"));
		assertEquals("company-history", resolver.getFriendlyNameFromDocName("HISTORY"));
		assertNull(resolver.getFriendlyNameFromDocName("DF_HOME"));
		assertNull(resolver.getDocNameFromFriendlyName("no-such-name"));
		assertNull(site.disconnected().getFriendlyNameResolver());
	}
}
