/*
 * Splits a request path into application, site and section parts and rebuilds URIs from them. The
 * constructor or initNewContext sets the request URI and URL and calls init, which derives the
 * context-free URI and the file name. setSectionContext must come next, before the URI builders,
 * since it derives siteContext and sectionContext from that context-free URI.
 */
package oracle.stellent.wcm.client.model;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.stellent.wcm.common.io.FilePath;
import oracle.stellent.wcm.common.utils.PathHelper;

public class UrlContext
{
  
  protected String requestURL;
  
  protected String requestURI;
  
  protected String applicationContext;
  
  protected String siteContext;
  
  protected String sectionContext;
  
  protected String file;
  
  protected String contextlessURI;
  
  protected boolean newContext;
  
  public UrlContext(String requestURI, String requestURL, String applicationContext) throws MalformedURLException 
  {
    this.requestURI = requestURI;
    this.requestURL = requestURL;
    this.applicationContext = applicationContext;
    
    init();
  }
  
  private void init()
  {
    // Drops as many leading characters as applicationContext has, so requestURI must start with
    // it: /app/news/item.html with /app gives /news/item.html. A requestURI shorter than the
    // context throws StringIndexOutOfBoundsException.
    contextlessURI = requestURI.substring(applicationContext.length());
    
    FilePath filePath = new FilePath(contextlessURI);
    
    file = filePath.getFileName(false);
  }
  
  public boolean isNewContext()
  {
    return newContext;
  }
  
  public String getApplicationContext()
  {
    return applicationContext;
  }
  
  public void setApplicationContext(String applicationContext)
  {
    this.applicationContext = applicationContext;
  }
  
  public String getSectionContext()
  {
    return sectionContext;
  }
  
  public void setSectionContext(String sectionContext)
  {
    if (contextlessURI.equals(sectionContext))
    {
      siteContext = "/";
    }
    else
    {
      // Removes every occurrence of the given text: contextless /site1/news/item.html with
      // /news/item.html leaves siteContext /site1.
      siteContext = contextlessURI.replace(sectionContext, "");
    }
    
    FilePath filePath = new FilePath(sectionContext);
    // Stores only the FilePath directory of the argument, which the URI builders join back to the
    // file.
    this.sectionContext = filePath.getDirectory();
    
  }
  
  public String getSiteContext()
  {
    return siteContext;
  }
  
  public void setSiteContext(String siteContext)
  {
    this.siteContext = siteContext;
  }
  
  public String getFile()
  {
    return file;
  }
  
  public void setFile(String file)
  {
    this.file = file;
  }
  
  public String getSectionURI()
  {
    
    StringBuilder sb = new StringBuilder();
    
    sb.append(sectionContext);
    
    // A root section of / is already a slash, so none is added: / with item.html gives /item.html,
    // while /news gives /news/item.html.
    if (!"/".equals(sectionContext))
    {
      sb.append("/");
    }
    
    sb.append(file);
    
    return sb.toString();
  }
  
  public String getSiteURI()
  {
    StringBuilder sb = new StringBuilder();
    
    sb.append(siteContext);
    sb.append(sectionContext);
    
    if (!"/".equals(sectionContext))
    {
      sb.append("/");
    }
    
    sb.append(file);
    
    return sb.toString();
  }
  
  public String getFullURI()
  {
    StringBuilder sb = new StringBuilder();
    
    // As in getSiteURI(), a slash separates a section directory from the file.
    sb.append(applicationContext);
    sb.append(siteContext);
    sb.append(sectionContext);
    
    if (!"/".equals(sectionContext))
    {
      sb.append("/");
    }
    
    sb.append(file);
    
    return sb.toString();
    
  }

  public String getHost()
  {
    URL url = null;
    try
    {
      url = new URL(requestURL);

      StringBuilder sb = new StringBuilder(url.getProtocol());
      sb.append("://");
      sb.append(url.getHost());
      // getPort is -1 when the URL names no port, so an unstated port is left out of the result.
      if (url.getPort() != -1)
      {
        sb.append(":");
        sb.append(url.getPort());
      }
      return sb.toString();
    }
    catch (MalformedURLException ex)
    {
      // An unparseable requestURL yields null rather than an exception.
      return null;
    }

  }
  
  public String getRequestURI()
  {
    return requestURI;
  }
  
  public String getRequestURL()
  {
    return requestURL;
  }
  
  public String getContextlessURI()
  {
    return contextlessURI;
  }
 
  @Override
  public String toString()
  {
    return getFullURI();
  }
  
  public void initNewContext(String host, String applicationContext, String url, String siteID)
  {
    // requestURI begins with applicationContext exactly as passed, so the prefix strip in init
    // leaves the url part; siteContext and sectionContext keep their earlier values.
    this.requestURI = applicationContext + PathHelper.ensureStartingSlash(url);
    this.requestURL = host + PathHelper.ensureStartingSlash(applicationContext) + PathHelper.ensureStartingSlash(url);
    this.applicationContext = applicationContext;
    this.newContext = true;
    
    init();
  }
  
}
