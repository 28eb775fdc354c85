/*
 * Tracks the urls of one generation run in three sets: pending (dependent), visited and skipped,
 * plus the current site id. A url already visited is never queued again, and marking a url visited
 * or skipped also removes it from the pending set, so the generator's batch loop drains it. Paths
 * beginning with ".." are normalised by cleanRelativePath before any set operation, so all lookups
 * see the cleaned form. The getters return new sets, so callers can iterate them while the state
 * changes.
 */
package oracle.stellent.wcm.client.generator;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

/**
 * Class which maintains the state of a site generation run.
 */
public class GeneratorState
{
    /**
     * A set, so the same url queued twice is held once.
     */
    private Set<URI> m_dependentUrls = new HashSet<URI>();
    private Set<URI> m_visitedUrls = new HashSet<URI>();
    private Set<URI> m_skippedUrls = new HashSet<URI>();
    private String m_siteID = null;
    
    public String getSiteID()
    {
        return m_siteID;
    }
    
    public void setSiteID(String siteID)
    {
        m_siteID = siteID;
    }
    
    public void addDependentUrl(URI url)
    {
        // Strip leading ".." segments from relative paths
        if (url.getPath().startsWith(".."))
        {
            url = cleanRelativePath(url);
        }
        // A null here means the cleaned path could not form a URI, and the url is dropped.
        if ((url != null) &&  !(m_visitedUrls.contains(url)))
        {
            m_dependentUrls.add(url);
        }
    }
    
    public void clearDependentUrls()
    {
        m_dependentUrls.clear();
    }
    
    public boolean hasDependentUrls()
    {
        return !m_dependentUrls.isEmpty();
    }
    
    public Set<URI> getDependentUrls()
    {
        return new HashSet<URI>(m_dependentUrls);
    }
    
    public void addVisitedUrl(URI url)
    {
        if (url.getPath().startsWith(".."))
        {
            url = cleanRelativePath(url);
        }
        if (url != null)
        {
            m_visitedUrls.add(url);
            // Removing it from pending is what lets the generator's while loop end once no new
            // urls arrive.
            m_dependentUrls.remove(url);
        }
    }
    
    public void addSkippedUrl(URI url)
    {
        if (url.getPath().startsWith(".."))
        {
            url = cleanRelativePath(url);
        }
        if (url != null)
        {
            m_skippedUrls.add(url);
            m_dependentUrls.remove(url);
        }
    }
    
    public Set<URI> getSkippedUrls()
    {
        return new HashSet<URI>(m_skippedUrls);
    }
    
    public Set<URI> getVisitedUrls()
    {
        return new HashSet<URI>(m_visitedUrls);
    }
    
    public boolean isVisitedUrl(URI url)
    {
        // Skipped urls also count as visited for this check.
        return m_visitedUrls.contains(url) || m_skippedUrls.contains(url);
    }
    
    public void clearVisitedUrls()
    {
        m_visitedUrls.clear();
    }
    
    protected URI cleanRelativePath(URI url)
    {
        String path = url.getPath();
        // Example: path "../../img/a.png" with query "x=1" splits to "..", "..", "img", "a.png";
        // index becomes 2, giving "/img/a.png?x=1".
        String[] pieces = path.split("/");
        int index = 0;
        
        // First count the number of "..".  We'll ignore them.  This is not a good solution because
        // if the ".." steps outside the site there is no way we can find the correct target.  However,
        // this approach is easy.
        for (String p : pieces)
        {
            // Only leading ".." segments are dropped; any later ".." is kept as is.
            if (!p.equals(".."))
            {
                break;
            }
            ++index;
        }
        String cleanPath = "";
        for (int i = index; i < pieces.length; ++i)
        {
            // Empty pieces, from doubled or leading slashes, are skipped, so "..//a" becomes "/a".
            if (pieces[i].length() > 0)
            {
                cleanPath += "/" + pieces[i];
            }
        }
        // Only path and query survive; scheme, authority and fragment of the original url are
        // discarded.
        String urlString = cleanPath;
        if (url.getQuery() != null)
        {
            urlString += "?" + url.getQuery();
        }
        try
        {
            return new URI(urlString);
        }
        catch (URISyntaxException exp)
        {
            // Just ignore, probably references a local url
        }
        return null;
    }
}
