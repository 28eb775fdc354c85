/*
 * Runs one background daemon thread that sleeps for the configured interval and then calls every
 * registered poller with the shared client factory, repeating until stopped. The controller's
 * monitor guards the poller list, the thread reference and the thread's run flag.
 */
package oracle.stellent.wcm.server.thread;

import java.util.ArrayList;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.core.idc.IdcClientFactory;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

/**
 * The IdcServerPollingController starts a thread that periodically polls the content server for updates.
 * 
 */
public class IdcServerPollingController
{
	private ILog m_log = LogFactory.getLog(getClass());
	private IdcClientFactory m_idcClientFactory = null;
	private PollingThread m_pollingThread = null;
	/**
	 * A plain list, so registering the same poller twice makes it run twice per cycle.
	 */
	private ArrayList<IdcServerPoller> m_pollerList = new ArrayList<IdcServerPoller>();

	public IdcServerPollingController(IdcClientFactory idcClientFactory)
	{
		m_idcClientFactory = idcClientFactory;
	}

	public synchronized void stopController()
	{
		// Only a live thread is stopped. Clearing the flag ends the loop at its next check, and
		// the interrupt cuts short a sleep in progress, which exits through the
		// InterruptedException branch.
		if (m_pollingThread != null && m_pollingThread.isAlive())
		{
			if (m_log.isLogEnabled(ILog.Level.DEBUG))
			{
				m_log.log(String.format("Shutting down thread '%s'", m_pollingThread.getName()), ILog.Level.DEBUG);
			}
			m_pollingThread.setKeepRunning(false);
			m_pollingThread.interrupt();
			m_pollingThread = null;
		}
	}

	/**
	 * Start polling 
	 */
	public synchronized void startController()
	{
		if (m_pollingThread != null)
		{
			stopController();
		}
		m_pollingThread = new PollingThread(m_idcClientFactory.getIdcConfig().getPollerIntervalMillis());
		m_pollingThread.setName("Content Server Event Poller");
		m_pollingThread.setPriority(4);
		m_pollingThread.setDaemon(true);
		m_pollingThread.start();
	}

	public synchronized void registerPoller(IdcServerPoller poller)
	{
		m_pollerList.add(poller);
	}

	public synchronized void unregisterPoller(IdcServerPoller poller)
	{
		// Removes only the first matching entry, and a cycle already under way still finishes its
		// own snapshot.
		m_pollerList.remove(poller);
	}

	private class PollingThread extends Thread
	{
		private boolean m_keepRunning = true;
		private long m_sleepInterval = 0;

		public PollingThread(long sleepInterval)
		{
			m_sleepInterval = sleepInterval;
		}

		public boolean isKeepRunning()
		{
			synchronized (IdcServerPollingController.this)
			{
				return m_keepRunning;
			}
		}

		public void setKeepRunning(boolean keepRunning)
		{
			synchronized (IdcServerPollingController.this)
			{
				m_keepRunning = keepRunning;
			}
		}

		@Override
		public void run()
		{
			while (isKeepRunning())
			{
				try
				{
					// Sleeping first means the first poll happens one full interval after start.
					Thread.sleep(m_sleepInterval);

					ArrayList<IdcServerPoller> currentPollerList;

					/*
					 * this saves a copy of the pollers list in case this is changed in the middle of calling the
					 * pollers.
					 */
					synchronized (IdcServerPollingController.this)
					{
						// The lock is released before the pollers run, so a slow poller does not
						// block registration or stopping.
						currentPollerList = new ArrayList<IdcServerPoller>(m_pollerList);
					}

					for (IdcServerPoller poller : currentPollerList)
					{
						// Any Throwable from one poller is logged at WARN, and the rest of the
						// list still runs.
						try
						{
							poller.callIdcServer(m_idcClientFactory);
						}
						catch (Throwable exp)
						{
							m_log.log(WCMMessages.core_event_idc_polling_error(), exp, ILog.Level.WARN);
						}
					}

				}
				catch (InterruptedException exp)
				{
					break;
				}
			}
		}
	}

}
