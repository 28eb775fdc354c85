/*
 * Carries the site location and the content ID whose metadata MetadataHandler returns; the ID may
 * be given at construction or set later, and stays null until then.
 */
package oracle.stellent.wcm.server.request.metadata;

import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.SiteRequest;

public class MetadataRequest extends SiteRequest
{
    private String m_contentID = null;

    public MetadataRequest(SiteLocation location)
    {
        super(location);
    }

    public MetadataRequest(SiteLocation location, String contentID)
    {
        super(location);
        m_contentID = contentID;
    }
    
    public void setContentID(String contentID)
    {
        m_contentID = contentID;
    }

    public String getContentID()
    {
        return m_contentID;
    }
}
