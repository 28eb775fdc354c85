/*
 * Page-specific SiteRequest that carries only the SiteLocation given to its constructor.
 */
package oracle.stellent.wcm.server.request.page;

import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.SiteRequest;

public class PageRequest extends SiteRequest {

    public PageRequest(SiteLocation siteLocation) {
        super(siteLocation);
    }

}
