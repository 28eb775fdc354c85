/*
 * Holds the answer to a content load: either a File opened on demand or an InputStream handed in,
 * plus the file name, length, last-modified time and mime type. A file built with a LockReleaser
 * keeps that lock until the first of these happens: the stream from getInputStream is closed,
 * opening the file fails, or releaseLock is called. Later release attempts do nothing.
 */
package oracle.stellent.wcm.server.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.stellent.ridc.common.io.CloseNotifyInputStream;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.server.content.fs.FileSystemLoader;

/**
 * Represents the response to a content load request.
 */
public class ContentStream
{
  private File m_file = null;
  private String m_fileName = null;
  private InputStream m_inputStream = null;
  /**
   * Both stay -1 when unknown. The three-argument stream constructor leaves last-modified at -1,
   * and file-based instances never set a mime type.
   */
  private long m_contentLength = -1;
  private long m_lastModified = -1;
  private String m_mimeType = null;

  /*
   * Released at most once, see releaseLock().
   */
  private FileSystemLoader.LockReleaser lockReleaser;

  private ILog m_log = LogFactory.getLog(getClass());

  protected ContentStream()
  {
  }

  /**
   * Length and time are read once here, not when the stream is opened, and java.io.File reports 0
   * for both if the file does not exist.
   */
  public ContentStream(File file)
  {
    m_file = file;
    m_fileName = file.getName();
    m_contentLength = file.length();
    m_lastModified = file.lastModified();
  }

  public ContentStream(File file, FileSystemLoader.LockReleaser readReleaser)
  {
    this(file);
    lockReleaser = readReleaser;
  }

  public ContentStream(InputStream inputStream, String fileName, long contentLength)
  {
    m_inputStream = inputStream;
    m_fileName = fileName;
    m_contentLength = contentLength;
  }

  public ContentStream(InputStream inputStream, String fileName, long contentLength, String mimeType, long lastModified)
  {
    m_inputStream = inputStream;
    m_fileName = fileName;
    m_contentLength = contentLength;
    m_mimeType = mimeType;
    m_lastModified = lastModified;
  }

  /**
   * Opens the file lazily; closing the returned stream releases the lock.
   * @throws IOException
   */
  public InputStream getInputStream() throws IOException
  {
    // Only the file path is wrapped. An instance built from an InputStream returns that stream as
    // is, and repeat calls return the same object rather than reopening the file.
    if (m_inputStream == null && m_file != null)
    {
      try
      {
        m_inputStream = new FileInputStream(m_file);
      }
      catch (IOException e)
      {
        // The caller gets the exception instead of a stream, so nothing would ever close it and
        // release the lock.
        releaseLock();
        throw e;
      }

      m_inputStream = new CloseNotifyInputStream(m_inputStream, new CloseNotifyInputStream.CloseMethod()
      {
        public void close() throws IOException
        {
          ContentStream.this.releaseLock();
        }
      });
    }
    return m_inputStream;
  }

  public String getFileName()
  {
    return m_fileName;
  }

  public long getContentLength()
  {
    return m_contentLength;
  }

  public String getMimeType()
  {
    return m_mimeType;
  }

  public long getLastModified()
  {
    return m_lastModified;
  }

  /**
   * Synchronized so that a close on the wrapped stream and a direct call cannot both run
   * releaseAll.
   */
  public synchronized void releaseLock()
  {
    if (lockReleaser != null)
    {
      if (m_log.isLogEnabled(ILog.Level.DEBUG))
      {
        m_log.log(String.format("\n\n***>>> %s(%x) releaseLock()\n***", getClass().getSimpleName(), hashCode()), ILog.Level.DEBUG);
      }

      lockReleaser.releaseAll();
      lockReleaser = null; /* set to null to avoid releasing it again, e.g. when both close() and releaseLock()
                            * methods are called on the same instance of ContentStream i.e. on the file input stream. */

      if (m_log.isLogEnabled(ILog.Level.DEBUG))
      {
        m_log.log(String.format("\n\n***<<< %s(%x) releaseLock()\n***", getClass().getSimpleName(), hashCode()), ILog.Level.DEBUG);
      }
    }
  }
}
