/*
 * Two modes, each with a lower-case value.
 */
package oracle.stellent.wcm.server.content;

public enum RetrievalMode
{
  Production("production"),
  Development("development");

  private String m_value;

  RetrievalMode(String value)
  {
    m_value = value;
  }

  public String getValue()
  {
    return m_value;
  }

  /**
   * Matches the constant name ignoring case, so "PRODUCTION" gives Production; any other input,
   * null included, throws.
   */
  public static RetrievalMode getMode(String name)
  {
    for(RetrievalMode mode : values())
    {
      if(mode.name().equalsIgnoreCase(name))
        return mode;
    }
    throw new IllegalArgumentException(name);
  }
}
