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
   * @param projectPath The path to the project that is project location configurable by the adapter.
   * @return The stream to the project's file, such as an hda or xml file. Can be zipped or plain text.
   */
  ProjectStream loadProject(String projectPath) throws IdcClientException, IOException;
  /**
   * Maps a project file path to the location the adapter uses.
   */
  String        getProjectLocation(String pathToProjectFile);
  boolean       isProjectUpdated(ProjectFileManager pfm, String pathToProjectFile) throws IdcClientException;
  void          flushProject(String projectName) throws IOException;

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
