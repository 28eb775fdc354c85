package oracle.stellent.wcm.common.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File helper methods, including the dirHash file that holds the regular expression used to
 * spread cached metadata files over sub directories.
 */
public class FileUtils
{
    /**
     * Name of the file holding the dirHash regular expression.
     */
    private static final String DIR_HASH_FILE = "dirHash.txt";

    /**
     * Check that a file exists, is readable and is of the expected kind.
     * @param file the file to check
     * @param isDirectory true if the file must be a directory, false if it must be a plain file
     * @return true if the file passes
     */
    public static boolean validateFile(File file, boolean isDirectory)
    {
        return file.exists() && file.canRead() && (isDirectory ? file.isDirectory() : file.isFile());
    }

    /**
     * Create a new, empty directory with a unique name of the form prefix + random + suffix.
     * @param prefix the name prefix
     * @param suffix the name suffix
     * @param parentDir the directory to create it in
     * @return the created directory
     * @throws IOException if the directory cannot be created
     */
    public static File createTempDirectory(String prefix, String suffix, File parentDir) throws IOException
    {
        File dir = File.createTempFile(prefix, suffix, parentDir);
        if (!dir.delete() || !dir.mkdir())
        {
            throw new IOException("Cannot create directory " + dir.getAbsolutePath());
        }
        return dir;
    }

    /**
     * Delete a file, or a directory with everything in it.
     * @param file the file or directory
     * @return true if the file or directory itself was deleted
     */
    public static boolean deleteFileOrDirectory(File file)
    {
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                deleteFileOrDirectory(child);
            }
        }
        return file.delete();
    }

    /**
     * Copy a file, replacing the destination if it exists.
     * @param src the file to copy
     * @param dest the destination file
     * @throws IOException if the copy fails
     */
    public static void copy(File src, File dest) throws IOException
    {
        Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Move a file, replacing the destination if it exists.
     * @param src the file to move
     * @param dest the destination file
     * @throws IOException if the move fails
     */
    public static void moveFile(File src, File dest) throws IOException
    {
        Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Read the dirHash regular expression from the dirHash file in the given directory.
     * @param dir the directory holding the file
     * @return the expression, trimmed
     * @throws java.io.FileNotFoundException if the file does not exist
     * @throws IOException if the file cannot be read
     */
    public static String readDirHashFile(File dir) throws IOException
    {
        return StreamUtil.getStringFromStream(new FileInputStream(new File(dir, DIR_HASH_FILE)), "UTF-8", true).trim();
    }

    /**
     * Write the dirHash regular expression to the dirHash file in the given directory, creating
     * the directory if needed.
     * @param dirHash the expression
     * @param dir the directory to hold the file
     * @throws IOException if the file cannot be written
     */
    public static void writeDirHashFile(String dirHash, File dir) throws IOException
    {
        if (!dir.exists() && !dir.mkdirs())
        {
            throw new IOException("Cannot create directory " + dir.getAbsolutePath());
        }
        StreamUtil.copyReader(new StringReader(dirHash),
            new OutputStreamWriter(new FileOutputStream(new File(dir, DIR_HASH_FILE)), "UTF-8"), true, true);
    }

    /**
     * Return the relative path of a name, hashed into sub directories by the dirHash pattern.
     * The pattern is matched against the start of the name; each non-empty capturing group
     * becomes one directory level (or the whole match, when the pattern has no groups), and the
     * name itself is the last segment. For example, the pattern "(.)(.)" turns "mydoc" into
     * "m/y/mydoc". Without a pattern, or when it does not match, the name is returned unchanged.
     * @param name the name to hash
     * @param dirHash the pattern, may be null
     * @return the hashed relative path
     */
    public static String getHashPath(String name, Pattern dirHash)
    {
        if (dirHash == null)
        {
            return name;
        }
        Matcher matcher = dirHash.matcher(name);
        if (!matcher.lookingAt())
        {
            return name;
        }
        StringBuilder path = new StringBuilder();
        int groups = matcher.groupCount();
        for (int i = (groups == 0) ? 0 : 1; i <= groups; i++)
        {
            String part = matcher.group(i);
            if (part != null && part.length() > 0)
            {
                path.append(part).append('/');
            }
        }
        return path.append(name).toString();
    }
}
