package oracle.stellent.wcm.common.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip stream into a directory.
 */
public class ZipStreamInflator
{
    /**
     * The zip stream to unpack.
     */
    private ZipInputStream m_zipStream = null;

    /**
     * The directory to unpack into.
     */
    private File m_unzipDir = null;

    /**
     * Construct the inflator.
     * @param zipStream the zip stream to unpack
     * @param unzipDir the directory to unpack into; it must exist
     */
    public ZipStreamInflator(ZipInputStream zipStream, File unzipDir)
    {
        m_zipStream = zipStream;
        m_unzipDir = unzipDir;
    }

    /**
     * Unpack every entry of the stream below the unzip directory, then close the stream.
     * @return the first path segment of the first entry, which is the top-level directory of
     * an archive that holds a single directory; null for an empty archive
     * @throws IOException on read or write errors
     */
    public String inflate() throws IOException
    {
        String topLevel = null;
        try
        {
            ZipEntry entry;
            while ((entry = m_zipStream.getNextEntry()) != null)
            {
                String name = entry.getName().replace('\\', '/');
                if (topLevel == null)
                {
                    int slash = name.indexOf('/');
                    topLevel = (slash < 0) ? name : name.substring(0, slash);
                }
                File file = new File(m_unzipDir, name);
                if (entry.isDirectory())
                {
                    file.mkdirs();
                }
                else
                {
                    file.getParentFile().mkdirs();
                    StreamUtil.copyStream(m_zipStream, new FileOutputStream(file), false, true);
                }
                m_zipStream.closeEntry();
            }
        }
        finally
        {
            StreamUtil.closeStream(m_zipStream);
        }
        return topLevel;
    }
}
