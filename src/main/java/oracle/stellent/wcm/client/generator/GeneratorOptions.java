/*
 * Mutable settings for a generation run: the output root directory, a relative-path flag, a
 * context path and a user. SiteGenerator shares one instance with its page generator and CSS
 * processor.
 */
package oracle.stellent.wcm.client.generator;

import java.io.File;

public class GeneratorOptions
{
    /**
     * When null, generateSites creates a temporary directory and stores it back here.
     */
    private File m_rootDirectory = null;
    private boolean m_relativePaths = false;
    private String m_contextPath = "";
    /**
     * Defaults to "sysadmin" until setUser replaces it.
     */
    private String m_user = "sysadmin";
    
    public File getRootDirectory()
    {
        return m_rootDirectory;
    }
    
    public void setRootDirectory(File rootDirectory)
    {
        m_rootDirectory = rootDirectory;
    }
    
    public boolean isRelativePaths()
    {
        return m_relativePaths;
    }
    
    public void setRelativePaths(boolean relativePaths)
    {
        m_relativePaths = relativePaths;
    }
    
    public String getContextPath()
    {
        return m_contextPath;
    }
    
    public void setContextPath(String contextPath)
    {
        m_contextPath = contextPath;
    }

    public String getUser()
    {
        return m_user;
    }

    public void setUser(String user)
    {
        m_user = user;
    }
}
