package oracle.stellent.wcm.server.content;

import java.io.IOException;
import java.io.InputStream;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.wcm.server.project.ProjectFileManager;

/**
 * Loads projects through the server's adapter and tells whether they have changed.
 */
public interface ProjectAdapter
{
  /**
   * Loads a project using the server's adapter.
   *
   * @param siteID The site whose project is loaded.
   * @return The stream to the project's file, such as an hda or xml file. Can be zipped or plain text.
   */
  ProjectStream loadProject(String siteID) throws IdcClientException, IOException;
  /**
   * Maps a site to the location the adapter uses for its project file.
   */
  String        getProjectLocation(String siteID);
  boolean       isProjectUpdated(ProjectFileManager projectManager, String siteID) throws IdcClientException;
  void          flushProject(String siteID) throws IOException;

  /**
   * Pairs the project file stream with the token returned along with it.
   */
  public static class ProjectStream
  {
    private InputStream m_stream;
    private String m_token;

    public ProjectStream(InputStream stream, String token)
    {
      m_stream = stream;
      m_token = token;
    }

    public InputStream getStream()
    {
      return m_stream;
    }

    public String getToken()
    {
      return m_token;
    }
  }
}
