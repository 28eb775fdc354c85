/*
 * Keeps track of a numbered cache directory such as "1-cache" under a fixed root and records its
 * name in current_dir.txt so a restart reopens the same directory. switchStagingDirectory creates
 * the next free numbered directory and makes it current through a volatile field. It also rewrites
 * current_dir.txt and copies the listed special files over from the old directory.
 */
package oracle.stellent.wcm.server.content.fs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

import oracle.stellent.wcm.common.io.FileUtils;
import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

public class FSStagingRoot {

    public static final String CURRENT_DIR_FILENAME = "current_dir.txt";
    public static final String DIR_NAME_POSTFIX = "-cache";
    /**
     * The first directory is therefore named "1-cache".
     */
    public static final int DIR_NAME_POSTFIX_COUNTER = 1;

    private ILog m_log = LogFactory.getLog(getClass());

    private File m_root = null;
    /**
     * Volatile so threads calling getStagingDirectory see a switch made on another thread.
     */
    private volatile File m_stagingRoot = null;
    private String[] m_specialFiles = null;

    public FSStagingRoot(File root, String... files) throws IOException {
        m_root = root;
        m_specialFiles = files;

        initialize();
    }

    public File getStagingDirectory() {
        return m_stagingRoot;
    }

    public File switchStagingDirectory() throws IOException {
        String dirName = getNewCacheDirName();
        File stagingDir = new File(m_root, dirName);
        if (!stagingDir.mkdirs()) {
            LocaleMessage msg = WCMMessages.core_spi_cannot_create_cache_directory(stagingDir.getAbsolutePath());
            throw new IOException(msg.toString());
        }

        // The new directory becomes current before its name is saved; if saving fails,
        // current_dir.txt still names the old directory and a restart returns there.
        File oldRoot = m_stagingRoot;
        m_stagingRoot = stagingDir;

        try {
            writeDirectoryName(dirName);
        } catch (IOException exp) {
            // not fatal; only logged
            m_log.log(String.format("Error writing directory name '%s'",
                                    dirName), exp, ILog.Level.DEBUG);
        }

        // Each special file is carried over only if it exists in the old directory; copy failures
        // are logged and do not stop the switch.
        if (m_specialFiles != null) {
            for (String file : m_specialFiles) {
                File f = new File(oldRoot, file);
                if (FileUtils.validateFile(f, false)) {
                    File dest = new File(m_stagingRoot, file);
                    try {
                        FileUtils.copy(f, dest);
                    } catch (IOException exp) {
                        m_log.log(String.format("Error copying special file '%s' to '%s'",
                                                f, dest), exp, ILog.Level.DEBUG);
                    }
                }
            }
        }

        return m_stagingRoot;
    }

    protected void initialize() throws IOException {
        // Reuses the directory named in current_dir.txt, creating it when it is missing.
        File stagingDir = new File(m_root, getCacheDirName());
        if (!stagingDir.exists() && !stagingDir.mkdirs()) {
            LocaleMessage msg = WCMMessages.core_spi_cannot_create_cache_directory(stagingDir.getAbsolutePath());
            throw new IOException(msg.toString());
        }

        m_stagingRoot = stagingDir;

        File dirFile = new File(m_root, CURRENT_DIR_FILENAME);
        // Written only when absent, so startup never overwrites a recorded name.
        if (!dirFile.exists()) {
            // file doesn't exist already; write the current directory
            writeDirectoryName(stagingDir.getName());
        }
    }

    protected void writeDirectoryName(String name) throws IOException {
        File dirFile = new File(m_root, CURRENT_DIR_FILENAME);
        // The parent is the root itself, so this creates the root when it does not exist yet.
        if (!dirFile.getParentFile().exists() && !dirFile.getParentFile().mkdirs()) {
            LocaleMessage msg = WCMMessages.core_spi_cannot_create_cache_file(dirFile.getAbsolutePath());
            throw new IOException(msg.toString());
        }

        StreamUtil.copyReader(new StringReader(name), new FileWriter(dirFile),
                              true, true);
    }

    protected String getNewCacheDirName() {
        int index = m_stagingRoot.getName().indexOf(DIR_NAME_POSTFIX);
        // Without the suffix the first counter is taken, or the next free one when it exists.
        if (index == -1 && !new File(m_root, DIR_NAME_POSTFIX_COUNTER + DIR_NAME_POSTFIX).exists()) {
            return DIR_NAME_POSTFIX_COUNTER + DIR_NAME_POSTFIX;
        }

        // For "3-cache" the prefix "3" is parsed and the loop tries "4-cache" first. A name
        // without the suffix gives an empty prefix, so parsing fails, postfix stays 0 and the
        // search starts at "1-cache".
        int postfix = 0;
        try {
            postfix =
                    Integer.parseInt(m_stagingRoot.getName().substring(0, Math.max(index, 0)));
        } catch (NumberFormatException exp) {
            // ignore; a name without a counter counts from the first free one
        }

        File file = null;
        // Skips every number whose directory already exists, so an existing directory is never
        // reused.
        do {
            file = new File(m_root, ++postfix + DIR_NAME_POSTFIX);
        } while (file.exists());

        return file.getName();
    }

    protected String getCacheDirName() throws IOException {
        File dirMetadata = new File(m_root, CURRENT_DIR_FILENAME);
        String directory = null;
        // Falls back to "1-cache" when FileUtils.validateFile rejects the metadata file;
        // surrounding whitespace in the stored name is trimmed.
        if (FileUtils.validateFile(dirMetadata, false)) {
            directory = StreamUtil.getStringFromFile(dirMetadata);
            if (directory != null) {
                directory = directory.trim();
            }
        } else {
            // starting point
            directory = DIR_NAME_POSTFIX_COUNTER + DIR_NAME_POSTFIX;
        }

        return directory;
    }
}
