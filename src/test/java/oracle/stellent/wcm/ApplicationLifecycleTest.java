/*
 * Starts the application against the fixture server while capturing its log, then checks the
 * banner lines, that start-up adds one live poller thread, and that shutdown ends that thread. It
 * then starts an application offline from staging and checks that three faulty connected
 * configurations are refused with ApplicationException.
 */
package oracle.stellent.wcm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.script.ScriptableClientApplication;

/**
 * Job 2: start and stop the application, connected and disconnected.
 */
public class ApplicationLifecycleTest
{
	/**
	 * Thread name used to pick poller threads out of all live threads.
	 */
	private static final String POLLER = "Content Server Event Poller";

	@Test
	public void startsConnectedWithPollerAndDisconnectedFromStaging() throws Exception
	{
		SiteFixture site = SiteFixture.get();
		final StringBuilder log = new StringBuilder();
		Logger logger = Logger.getLogger(ScriptableClientApplication.class.getName());
		// Appends each record's raw message with no separator, so checks use contains on the
		// joined text.
		Handler handler = new Handler()
		{
			public void publish(LogRecord record)
			{
				log.append(record.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		};
		logger.addHandler(handler);
		ScriptableClientApplication app;
		try
		{
			// The config pair lowers the poll interval from 5000 to 100 ms, which the banner must
			// then report.
			app = new ScriptableClientApplication(site.config(true, "pollerInterval=\"5000\"", "pollerInterval=\"100\""));
		}
		finally
		{
			// Removed in finally so a failing constructor leaves no handler on the shared logger.
			logger.removeHandler(handler);
		}
		assertTrue(log.toString(), log.toString().contains("Site ID: example") && log.toString().contains("127.0.0.1:" + site.m_port)
				&& log.toString().contains("every 100 ms"));
		Matcher project = Pattern.compile("Project file: (\\S+)").matcher(log);
		assertTrue(log.toString(), project.find() && new File(project.group(1)).isFile());

		// Taking the set before startup excludes pollers left by other tests, so only new threads
		// count.
		Set<Thread> before = pollers();
		app.startup();
		Set<Thread> started = pollers();
		started.removeAll(before);
		assertTrue("no poller thread started", started.size() == 1);
		Thread poller = started.iterator().next();
		Thread.sleep(250); // a few polls against the server
		assertTrue(poller.isAlive());
		app.shutdown();
		// Waits at most 5 s for the thread to end after shutdown.
		poller.join(5000);
		assertFalse("poller thread still running", poller.isAlive());

		// disconnected: no server needed, the project comes from staging
		site.disconnected();
		// Disconnected mode has to build from staging even with the server address changed.
		ScriptableClientApplication offline = new ScriptableClientApplication(site.config(false, "127.0.0.1:" + site.m_port, "127.0.0.1:1"));
		assertNotNull(offline.getProjectFileManager().getProjectFile("example"));
		offline.startup();
		offline.shutdown();

		// connected start-up checks the server
		int closedPort;
		// Port 0 lets the system pick a free port; once the socket closes, nothing listens on it.
		try (ServerSocket socket = new ServerSocket(0))
		{
			closedPort = socket.getLocalPort();
		}
		// Each case changes one setting, and construction must throw ApplicationException,
		// otherwise fail runs.
		rejected(site, "127.0.0.1:" + site.m_port, "127.0.0.1:" + closedPort);
		rejected(site, "name=\"render.defaultTagError\" value=\"ST_ERROR\"", "name=\"render.other\" value=\"ST_ERROR\"");
		rejected(site, "value=\"RT_CONTENT\"", "value=\" \"");
	}

	private static void rejected(SiteFixture site, String from, String to) throws Exception
	{
		try
		{
			new ScriptableClientApplication(site.config(true, from, to));
			fail("started with " + to);
		}
		catch (ApplicationException expected)
		{
			// refused
		}
	}

	private static Set<Thread> pollers()
	{
		Set<Thread> threads = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (POLLER.equals(thread.getName()) && thread.isAlive())
			{
				threads.add(thread);
			}
		}
		return threads;
	}
}
