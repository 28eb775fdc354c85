package oracle.stellent.wcm.common.io.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * A readable resource, such as a configuration file, independent of where it is stored.
 * Applications supply their own implementation.
 */
public interface Resource
{
    /**
     * @return true if the resource exists
     */
    boolean exists();

    /**
     * Open the resource for reading. The caller closes the stream.
     * @return the content of the resource
     * @throws IOException if the resource cannot be read
     */
    InputStream getInputStream() throws IOException;

    /**
     * @return the path of the resource, as used for descriptions in the logs
     */
    String getPath();

    /**
     * @return the path of the resource as shown to users in messages
     */
    String getExternalPath();

    /**
     * @return the time the resource was last modified, in milliseconds since the epoch
     */
    long getLastModified();
}
