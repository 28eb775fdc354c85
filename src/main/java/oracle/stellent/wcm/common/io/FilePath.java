package oracle.stellent.wcm.common.io;

/**
 * A slash separated path, split into its directory and file name. For example,
 * "/products/widget.htm" has the directory "/products" and the file name "widget.htm"; a file
 * directly under the root, such as "/widget.htm", has the directory "/".
 */
public class FilePath
{
    /**
     * The path as given.
     */
    private String m_path = null;

    /**
     * Construct from a path.
     * @param path the path, using '/' as separator
     */
    public FilePath(String path)
    {
        m_path = path;
    }

    /**
     * @return the path as given
     */
    public String getPath()
    {
        return m_path;
    }

    /**
     * Return everything before the last '/', or "/" when that is the leading slash. A path
     * without any '/' has the empty directory.
     * @return the directory of the path
     */
    public String getDirectory()
    {
        int index = m_path.lastIndexOf('/');
        if (index < 0)
        {
            return "";
        }
        return (index == 0) ? "/" : m_path.substring(0, index);
    }

    /**
     * @return the part after the last '/', including any extension
     */
    public String getFileName()
    {
        return getFileName(false);
    }

    /**
     * Return the part after the last '/'.
     * @param stripExtension true to drop the extension (from the last '.' on)
     * @return the file name
     */
    public String getFileName(boolean stripExtension)
    {
        String name = m_path.substring(m_path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return (stripExtension && dot >= 0) ? name.substring(0, dot) : name;
    }
}
