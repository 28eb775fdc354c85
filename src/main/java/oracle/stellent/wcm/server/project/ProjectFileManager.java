/*
 * Keeps one entry per site holding its parsed project file, change token and last load error, in a
 * map guarded by a read-write lock. initializeSite loads a site at startup, and project update
 * events reload it through addOrRefreshProject; both use loadProject, which asks the
 * ProjectAdapter for the stream and parses it with JAXB. Readers take the read lock and return one
 * field of the current entry. A failed load still stores an entry, so the error stays queryable
 * and the site stays listed, while a project whose site ID disagrees removes the site.
 */
package oracle.stellent.wcm.server.project;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.xml.bind.JAXBException;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.core.config.SiteConfiguration;
import oracle.stellent.wcm.core.event.WcmEvent;
import oracle.stellent.wcm.core.event.WcmEventDispatcher;
import oracle.stellent.wcm.core.event.WcmEventListener;
import oracle.stellent.wcm.core.project.ProjectFile;
import oracle.stellent.wcm.core.project.ProjectFileException;
import oracle.stellent.wcm.core.project.jaxb.JAXBProjectFileSerializer;
import oracle.stellent.wcm.core.project.model.ProjectType;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.content.ProjectAdapter;
import oracle.stellent.wcm.server.events.IdcProjectFileUpdateEvent;

/**
 * Loads and holds the project file of each site, refreshing it on project update events.
 */
public class ProjectFileManager implements WcmEventListener
{
	private ILog m_log = LogFactory.getLog(getClass());
	private ProjectAdapter m_projectAdapter = null;
	private ReadWriteLock m_lock = new ReentrantReadWriteLock();
	private Map<String, ProjectInfo> m_projectMap = new HashMap<String, ProjectInfo>();

	/**
	 * A failed load yields an entry with only m_error set; a successful one has the project and
	 * token, with m_project null when the adapter gave no stream.
	 */
	private class ProjectInfo
	{
		private ProjectFile m_project = null;
		private String m_token = null;
		private Exception m_error = null;
	}

	/**
	 * Registers for project update events only; onWcmEvent still checks the type before acting.
	 */
	public ProjectFileManager(ProjectAdapter projectAdapter, WcmEventDispatcher eventDispatcher)
	{
		this.m_projectAdapter = projectAdapter;
		eventDispatcher.registerListener(IdcProjectFileUpdateEvent.EVENT_NAME, this);
	}

	public void initializeSite(SiteConfiguration siteConfig)
	{
		// The whole load, including the server call, runs under the write lock, so readers wait
		// until the site's entry is in place.
		m_lock.writeLock().lock();
		try
		{
			ProjectInfo projectRef = loadProject(siteConfig.getSiteID());
			// Site IDs are compared case-insensitively; a mismatch is logged as an error and the
			// site is left without a project.
			if (projectRef.m_project != null
				&& !siteConfig.getSiteID().equalsIgnoreCase(projectRef.m_project.getSiteId()))
			{
				m_projectMap.remove(siteConfig.getSiteID());
				m_log.log(WCMMessages.core_serverapp_config_site_id_mismatch(
					siteConfig.getSiteID(), projectRef.m_project.getSiteId()), ILog.Level.ERROR);
				return;
			}
			// A failed load is stored too, with a null project and its error, so getProjectError
			// can report it.
			m_projectMap.put(siteConfig.getSiteID(), projectRef);
		}
		finally
		{
			m_lock.writeLock().unlock();
		}
	}

	public Set<String> getAvailableSiteIDs()
	{
		m_lock.readLock().lock();
		try
		{
			// A copy, so callers can iterate it after the lock is released.
			return new HashSet<String>(m_projectMap.keySet());
		}
		finally
		{
			m_lock.readLock().unlock();
		}
	}

	/**
	 * Take the Id of a site and return the ProjectFile for that site. 
	 * @param siteId 
	 * @return 
	 */
	public ProjectFile getProjectFile(String siteId)
	{
		m_lock.readLock().lock();
		try
		{
			ProjectInfo projectRef = m_projectMap.get(siteId);
			return (projectRef == null) ? null : projectRef.m_project;
		}
		finally
		{
			m_lock.readLock().unlock();
		}
	}

	public Exception getProjectError(String siteID)
	{
		m_lock.readLock().lock();
		try
		{
			ProjectInfo projectRef = m_projectMap.get(siteID);
			return (projectRef == null) ? null : projectRef.m_error;
		}
		finally
		{
			m_lock.readLock().unlock();
		}
	}

	public String getProjectToken(String siteID)
	{
		m_lock.readLock().lock();
		try
		{
			ProjectInfo projectRef = m_projectMap.get(siteID);
			return (projectRef == null) ? null : projectRef.m_token;
		}
		finally
		{
			m_lock.readLock().unlock();
		}
	}

	/**
	 * synchronized lets only one refresh run at a time, and the load happens before the write lock
	 * is taken, so readers keep getting the previous entry until the new one replaces it.
	 */
	private synchronized void addOrRefreshProject(String siteId)
	{
		ProjectInfo projectRef = loadProject(siteId);
		m_lock.writeLock().lock();
		try
		{
			if ((projectRef != null) && (projectRef.m_error != null))
			{
				m_log.log(WCMMessages.core_serverapp_projectfile_unable_to_load(
					this.m_projectAdapter.getProjectLocation(siteId), siteId), ILog.Level.WARN);
			}
			// As in initializeSite, a project file of another site ID is not served for this site.
			if (projectRef.m_project != null && !siteId.equalsIgnoreCase(projectRef.m_project.getSiteId()))
			{
				m_projectMap.remove(siteId);
				m_log.log(WCMMessages.core_serverapp_config_site_id_mismatch(
					siteId, projectRef.m_project.getSiteId()), ILog.Level.ERROR);
				return;
			}
			m_projectMap.put(siteId, projectRef);
		}
		finally
		{
			m_lock.writeLock().unlock();
		}
	}

	private ProjectInfo loadProject(String siteId)
	{
		ProjectInfo projectRef = new ProjectInfo();
		try
		{
			// The adapter's token is kept with the parsed project so a later isProjectUpdated
			// check can compare it with the server's.
			ProjectAdapter.ProjectStream projectStream = m_projectAdapter.loadProject(siteId);
			ProjectFile project = parseProjectInputStream(projectStream.getStream());
			projectRef.m_project = project;
			projectRef.m_token = projectStream.getToken();
		}
		catch (IdcClientException ce)
		{
			projectRef.m_error = ce;
		}
		catch (IOException ioe)
		{
			projectRef.m_error = ioe;
		}

		if (projectRef.m_error != null)
		{
			Exception exp = projectRef.m_error;
			String rootMessage = "";
			Throwable root = exp.getCause();
			if (null != root)
			{
				rootMessage = root.getMessage();
			}
			// Full detail with the stack trace goes to DEBUG; the WARN line names only the
			// location and the site.
			m_log.log(String.format("%s: %s", exp.getMessage(),
				rootMessage), exp, ILog.Level.DEBUG);
			m_log.log(WCMMessages.core_serverapp_projectfile_unable_to_load(
				this.m_projectAdapter.getProjectLocation(siteId), siteId), ILog.Level.WARN);
		}
		return projectRef;
	}

	private ProjectFile parseProjectInputStream(InputStream inputStream)
		throws ProjectFileException
	{
		// A missing stream yields a null project with no error, so the site is stored without a
		// project.
		if (inputStream == null)
		{
			return null;
		}
		try
		{
			ProjectType projectType = new JAXBProjectFileSerializer().readObject(inputStream);
			return new ProjectFile(projectType);
		}
		catch (JAXBException exp)
		{
			throw new ProjectFileException(exp);
		}
		finally
		{
			// The stream is closed whether parsing succeeds or fails.
			StreamUtil.closeStream(inputStream);
		}
	}

	@Override
	public void onWcmEvent(WcmEvent wcmEvent)
	{
		if (wcmEvent instanceof IdcProjectFileUpdateEvent)
		{
			IdcProjectFileUpdateEvent projectEvent = (IdcProjectFileUpdateEvent) wcmEvent;
			try
			{
				addOrRefreshProject(projectEvent.getSiteID());
			}
			catch (Exception exp)
			{
				// Exceptions from the refresh are not passed on to the dispatcher and are logged
				// only when DEBUG is enabled.
				if (m_log.isLogEnabled(ILog.Level.DEBUG))
				{
					m_log.log(String.format("Error clearing site ID '%s'", projectEvent.getSiteID()),
						exp, ILog.Level.DEBUG);
				}
			}
		}
	}
}
