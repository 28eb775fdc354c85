package oracle.stellent.wcm.server.content;

/**
 * Identifies a document by lower-cased name, rendition and either a revision kind or an explicit
 * revision number.
 */
public class ContentID
{
  public enum Revision
  {
    Latest,
    LatestReleased,
    RevLabel
  }

  private Revision m_revision = null;
  private String m_rendition = null;
  private String m_dDocName = null;
  private String m_revisionNumber = null;

  public ContentID(String dDocName, Revision revision)
  {
    // Rendition defaults to "Web" in both short constructors.
    this(dDocName, revision, null, "Web");
  }

  public ContentID(String dDocName, String revisionNumber)
  {
    // Revision is null here; ContentURI treats a non-null revision number as preview.
    this(dDocName, null, revisionNumber, "Web");
  }

  public ContentID(String dDocName, Revision revision, String revisionNumber, String rendition)
  {
    // names are kept in lower case
    if (dDocName != null)
    {
      // Lower-cased so ids differing only in case are equal and hash alike; the default locale
      // applies.
      dDocName = dDocName.toLowerCase();
    }

    m_dDocName = dDocName;
    m_revision = revision;
    m_rendition = rendition;
    m_revisionNumber = revisionNumber;
  }

  /**
   * @return The revision type of the content, or null when a specific revision number is given.
   */
  public Revision getRevision()
  {
    return m_revision;
  }

  /**
   * This variation of {@link #getRevision()} can be used to identify that the
   * id is for a specific revision.
   *
   * @return The specific revision number, or null.
   */
  public String getRevisionNumber()
  {
    return m_revisionNumber;
  }

  public String getRendition()
  {
    return m_rendition;
  }

  public String getDDocName()
  {
    return m_dDocName;
  }

  /**
   * @param o
   * @return True if name, rendition and revision match. The revision number is not compared.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (!(o instanceof ContentID))
    {
      return false;
    }

    ContentID id = (ContentID) o;

    // The revision number is not compared, so hashCode must keep to the same three fields.
    if (m_dDocName != null ? !m_dDocName.equals(id.m_dDocName) : id.m_dDocName != null)
    {
      return false;
    }
    if (m_rendition != null ? !m_rendition.equals(id.m_rendition) : id.m_rendition != null)
    {
      return false;
    }
    if (m_revision != id.m_revision)
    {
      return false;
    }

    return true;
  }

  /**
   * @return The hashcode of contentID fields.
   */
  @Override
  public int hashCode()
  {
    int result = m_revision != null ? m_revision.hashCode() : 0;
    result = 31 * result + (m_rendition != null ? m_rendition.hashCode() : 0);
    result = 31 * result + (m_dDocName != null ? m_dDocName.hashCode() : 0);
    return result;
  }
  
  @Override
  public String toString()
  {
    // Gives only the lower-cased name.
    return m_dDocName;
  }
}
