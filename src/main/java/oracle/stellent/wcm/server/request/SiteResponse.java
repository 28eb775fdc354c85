package oracle.stellent.wcm.server.request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * The SiteResponse class represents the response for an {@link SiteRequest}.
 */
public class SiteResponse
{

  /**
   * This enum describes the various response types of the SiteResponse.
   */
  public enum ResponseType
  {
    /**
     * Indicates that the response generated was for a view request. The response generated is
     * to be rendered as a view and then sent to the browser. The response generated will be 
     * displayed in the context the current url of the browser.
     */
    VIEW, 
    
    /**
     * Indicates that the response generated was for a text request. The response generated is
     * to be rendered as a filtered text and then sent to the browser as plain text.
     */
    TEXT, 
    
    /**
     * Indicates that the response generated was for redirecting requests. The URL generated is
     * to be redirected to the specified url of the response.
     */
    REDIRECT,
    
    /**
     * Indicates that the response generated was for standard requests. The generated body of the response 
     * will be sent 'as-is' to the browser.
     */
    OBJECT
  }

  /**
   * This class describes a typed key for a response object of the SiteResponse.
   * @param <T>
   */
  public static class ResponseObject<T>
  {
    /**
     * Only the name takes part in storage. Two keys with the same name but different types share
     * one slot.
     */
    String name = null;
    Class <T> type = null;
    T defaultValue = null;
    
    public ResponseObject(String name, Class<T> type)
    {
      this.name = name;
      this.type = type;
    }
    /**
     * The default is returned when the value is absent or of another type.
     */
    public ResponseObject(String name, Class<T> type, T defaultValue)
    {
      this(name, type);
      this.defaultValue = defaultValue;
    }
    public String getName()
    {
      return name;
    }
    public Class<T> getType()
    {
      return type;
    }
    public T getDefaultValue() { return defaultValue; }
  }


  private String          m_body           = null;
  /**
   * Created on first use by getObjects.
   */
  private Map<String, Object>    m_responseObjects = null;
  /**
   * A response is a VIEW unless a handler changes it.
   */
  private ResponseType    m_responseType   = ResponseType.VIEW;
  private String          m_bodyPrefix     = null;

  private String          m_bodyPostfix    = null;
  private SiteError       m_error          = null;
  /**
   * Stays null until the first setFlag call.
   */
  private Map<String, String>     m_flags          = null;

  /**
   * This class represents the error for a {@link SiteRequest}.
   */
  public static class SiteError
  {
    private LocaleMessage        m_message = null;
    private SiteRequestException m_cause   = null;
    private boolean              m_warning = false;

    /**
     * Creates a Site Error.
     * @param cause
     *          The cause of the error.
     */
    public SiteError(SiteRequestException cause)
    {
      m_cause = cause;
    }

    /**
     * Creates a Site Error.
     * @param cause
     *          The cause of the error.
     * @param warning
     *          Is a warning.
     */
    public SiteError(SiteRequestException cause, boolean warning)
    {
      m_cause = cause;
      m_warning = warning;
    }

    /**
     * Returns the error message.
     * @return The error message.
     */
    public String getMessage()
    {
      // Precedence: the locale message, then the cause's localized message, then an empty string
      // when neither exists.
      String message = "";
      LocaleMessage localeMessage = getLocaleMessage();
      if (localeMessage != null)
      {
        message = localeMessage.toString();
      }
      else if (getCause() != null)
      {
        message = getCause().getLocalizedMessage();
      }
      return message;
    }
    
    /**
     * Returns the error locale message.
     * @return The error locale message.
     */
    public LocaleMessage getLocaleMessage()
    {
      // Caches the cause's locale message on first call. A message set through setMessage takes
      // priority, and a null result is looked up again on the next call.
      if (m_message == null && m_cause != null)
      {
        m_message = m_cause.getLocaleMessage();
      }
      return m_message;
    }

    /**
     * Sets the error locale message.
     * @param message
     *          The error locale message to set.
     */
    public void setMessage(LocaleMessage message)
    {
      m_message = message;
    }

    /**
     * Returns the error cause.
     * @return The error cause.
     */
    public SiteRequestException getCause()
    {
      return m_cause;
    }

    /**
     * Gets whether the error is a warning.
     * @return A value that indicates whether a warning.
     */
    public boolean isWarning()
    {
      return m_warning;
    }

    /**
     * Sets the warning value.
     * @param warning
     *          The warning value to set.
     */
    public void setWarning(boolean warning)
    {
      m_warning = warning;
    }
  }

  /**
   * Returns the response generated.
   * @return The response generated.
   */
  public String getBody()
  {
    return m_body;
  }

  /**
   * Sets the response generated.
   * @param body
   *          The response generated.
   */
  public void setBody(String body)
  {
    m_body = body;
  }

  /**
   * Returns the collection of response objects.
   * @return The collection of response objects.
   */
  public Map<String, Object> getObjects()
  {
    // Never returns null. The returned map is live, so callers can add or remove entries directly.
    if (m_responseObjects == null)
    {
      m_responseObjects = new HashMap<String, Object>();
    }
    return m_responseObjects;
  }
  
  /**
   * Adds a response object
   * @param <T>
   * @param key
   * @param object
   */
  public <T> void addResponseObject(ResponseObject<T> key, T object)
  {
    // Overwrites any value stored under the same name. A stored null makes getResponseObject
    // return the key's default.
    getObjects().put(key.getName(), object);
  }
  
  /**
   * Gets a response object
   * @param <T>
   * @param key
   * @return T
   */
  @SuppressWarnings("unchecked")
  public <T> T getResponseObject(ResponseObject<T> key)
  {
    Object value = getObjects().get(key.getName());
    // isAssignableFrom accepts subclasses of the key type. A value of an unrelated type yields the
    // default instead of a ClassCastException.
    if (value != null && key.getType().isAssignableFrom(value.getClass()))
    {
      return (T)value;
    }
    return key.getDefaultValue();
  }

  /**
   * Sets the error for a response.
   * @param exception
   *          The exception that generated the error.
   */
  public void setError(SiteRequestException exception)
  {
    // Replaces any previous error. The new error is not a warning.
    m_error = new SiteError(exception);
  }

  /**
   * Sets the error for a response.
   * @param siteError
   *          The error generated.
   */
  public void setError(SiteError siteError)
  {
    m_error = siteError;
  }

  /**
   * Returns the error object.
   * @return The error object.
   */
  public SiteError getError()
  {
    return m_error;
  }

  /**
   * Clears the error object for this response.
   */
  public void clearError()
  {
    m_error = null;
  }

  /**
   * Gets the value a flag.
   * @param name
   *          The name of the flag.
   * @return The value of the flag.
   */
  public String getFlag(String name)
  {
    // Returns null both when no flag has been set and when this name is absent.
    return (m_flags != null) ? m_flags.get(name) : null;
  }

  /**
   * Sets the value of a flag.
   * @param name
   *          The name of the flag.
   * @param value
   *          The value to set for the flag.
   */
  public void setFlag(String name, String value)
  {
    if (m_flags == null)
    {
      // Starts with a small capacity and grows as flags are added.
      m_flags = new HashMap<String,String>(2);
    }
    m_flags.put(name, value);
  }

  /**
   * Returns the names of the flags set.
   * @return The names of the flags set.
   */
  public Set<String> getFlagNames()
  {
    // Returns the map's live key view. Before the first flag is set, it returns an immutable empty
    // set that does not track later additions.
    return (m_flags != null) ? m_flags.keySet() : Collections.emptySet();
  }
  
  /**
   * Gets a value that indicates whether this object has an error object.
   * @return A value that indicates whether this object has an error object.
   */
  public boolean hasError()
  {
    // Also true when the error is only a warning.
    return (m_error != null);
  }

  /**
   * Returns the response type.
   * @return The response type.
   */
  public ResponseType getResponseType()
  {
    return m_responseType;
  }

  /**
   * Sets the response type.
   * @param responseType
   *          The response type to set.
   */
  public void setResponseType(ResponseType responseType)
  {
    m_responseType = responseType;
  }

  /**
   * Gets the prefix of the response.
   * @return The prefix of the response.
   */
  public String getBodyPrefix()
  {
    return m_bodyPrefix;
  }

  /**
   * Sets the prefix of the response.
   * @param bodyPrefix
   *          The prefix to set.
   */
  public void setBodyPrefix(String bodyPrefix)
  {
    m_bodyPrefix = bodyPrefix;
  }

  /**
   * Gets the postfix of the response.
   * @return The postfix of the response.
   */
  public String getBodyPostfix()
  {
    return m_bodyPostfix;
  }

  /**
   * Sets the postfix of the response.
   * @param bodyPostfix
   *          The postfix to set.
   */
  public void setBodyPostfix(String bodyPostfix)
  {
    m_bodyPostfix = bodyPostfix;
  }

}
