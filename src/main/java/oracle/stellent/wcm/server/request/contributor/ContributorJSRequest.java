/*
 * Holds the per-request values that ContributorJSLogic turns into script: three context paths and
 * the site path for the location globals, the proxy path for the content server call, and the
 * secondary-page flag. Every field is a plain property with a getter and setter. The defaults are
 * null, false or JSIncludes, and string fields left unset reach the page as the text null.
 */
package oracle.stellent.wcm.server.request.contributor;

import oracle.stellent.wcm.core.project.structure.Placeholder;
import oracle.stellent.wcm.server.request.SiteLocation;
import oracle.stellent.wcm.server.request.SiteRequest;

public class ContributorJSRequest extends SiteRequest {
    
    /**
     * Selects which contributor files a request asks for; the field below defaults to JSIncludes.
     */
    private enum ContributorFiles {JSIncludes, PlaceholderDecoration, All}
    
    private String m_consumptionContext = null;
    private String m_designContext = null;
    private String m_contributionContext = null;
    private String m_sitePath = null;
    /**
     * Becomes the service's wcm.proxy.contextPath and urlFormat and the base of httpCgiPath.
     */
    private String m_idcProxyPath = null;
    private Placeholder m_placeholder = null;
    /**
     * Emitted unquoted as g_ssIsSecondaryPage in the remote script.
     */
    private boolean m_secondaryPage = false;
    private ContributorFiles m_contributorFiles = ContributorFiles.JSIncludes;
     
    public ContributorJSRequest(SiteLocation location) {
        super( location );
    }
    
    public String getConsumptionContext() {
        return m_consumptionContext;
    }

    public void setConsumptionContext(String consumptionContext) {
        m_consumptionContext = consumptionContext;
    }

    public String getDesignContext() {
        return m_designContext;
    }

    public void setDesignContext(String designContext) {
        m_designContext = designContext;
    }

    public String getContributionContext() {
        return m_contributionContext;
    }

    public void setContributionContext(String contributionContext) {
        m_contributionContext = contributionContext;
    }
    
    public String getSitePath() {
        return m_sitePath;
    }

    public void setSitePath(String sitePath) {
        m_sitePath = sitePath;
    }

    public String getIdcProxyPath() {
        return m_idcProxyPath;
    }

    public void setIdcProxyPath(String idcProxyPath) {
        m_idcProxyPath = idcProxyPath;
    }

    public Placeholder getPlaceholder() {
        return m_placeholder;
    }

    public void setPlaceholder(Placeholder placeholder) {
        m_placeholder = placeholder;
    }

    public ContributorFiles getContributorFiles() {
        return m_contributorFiles;
    }

    public void setContributorFiles(ContributorFiles contributorFiles) {
        m_contributorFiles = contributorFiles;
    }

    public boolean isSecondaryPage() {
        return m_secondaryPage;
    }

    public void setSecondaryPage(boolean secondaryPage) {
        m_secondaryPage = secondaryPage;
    }


}
