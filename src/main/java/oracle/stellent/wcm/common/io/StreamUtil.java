package oracle.stellent.wcm.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;

/**
 * Stream helper methods.
 */
public class StreamUtil
{
    /**
     * Close a stream quietly. A null stream is ignored, and errors while closing are dropped.
     * @param stream the stream to close, may be null
     */
    public static void closeStream(Closeable stream)
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException exp)
            {
                // ignore
            }
        }
    }

    /**
     * Copy all bytes from the input to the output stream.
     * @param in the source
     * @param out the destination
     * @param closeIn true to close the input stream afterwards, even on failure
     * @param closeOut true to close the output stream afterwards, even on failure
     * @throws IOException on read or write errors
     */
    public static void copyStream(InputStream in, OutputStream out, boolean closeIn, boolean closeOut)
        throws IOException
    {
        try
        {
            in.transferTo(out);
            out.flush();
        }
        finally
        {
            if (closeIn)
            {
                closeStream(in);
            }
            if (closeOut)
            {
                closeStream(out);
            }
        }
    }

    /**
     * Copy all characters from the reader to the writer.
     * @param in the source
     * @param out the destination
     * @param closeIn true to close the reader afterwards, even on failure
     * @param closeOut true to close the writer afterwards, even on failure
     * @throws IOException on read or write errors
     */
    public static void copyReader(Reader in, Writer out, boolean closeIn, boolean closeOut)
        throws IOException
    {
        try
        {
            in.transferTo(out);
            out.flush();
        }
        finally
        {
            if (closeIn)
            {
                closeStream(in);
            }
            if (closeOut)
            {
                closeStream(out);
            }
        }
    }

    /**
     * Read a whole file as text in the platform's default encoding.
     * @param file the file to read
     * @return the file content
     * @throws IOException if the file cannot be read
     */
    public static String getStringFromFile(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Read a whole stream as text.
     * @param in the stream to read
     * @param encoding the character encoding of the stream
     * @param close true to close the stream afterwards, even on failure
     * @return the stream content
     * @throws IOException if the stream cannot be read or the encoding is unknown
     */
    public static String getStringFromStream(InputStream in, String encoding, boolean close)
        throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out, close, false);
        return out.toString(encoding);
    }
}
