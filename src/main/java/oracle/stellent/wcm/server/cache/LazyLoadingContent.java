/*
 * Wraps a document's metadata binder, loaded once at construction through the provider's content
 * adapter, and derives values from it on demand. Metadata reads check binder locals first, then
 * the first DOC_INFO row; writes always go to DOC_INFO. The content URI and the type are computed
 * on first use and kept; rendition and data-file URIs are computed on every call. getStream
 * resolves the content URI and then loads the content through the same adapter.
 */
package oracle.stellent.wcm.server.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.impl.DataBinderImpl;
import oracle.stellent.ridc.model.impl.DataResultSetImpl;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ContentURI;
import oracle.stellent.wcm.server.content.Provider;
import oracle.stellent.wcm.server.content.Type;

/**
 * This class holds the metadata for the managed asset and resolves its URIs lazily.
 */
public class LazyLoadingContent {

    private DataBinder m_metaBinder = null;
    private Boolean m_loadedMetadata = null;
    private ContentID m_contentID = null;
    private String m_user = null;
    private Provider m_provider = null;

    private ContentURI m_contentURI = null;
    private Type m_type = null;

    public LazyLoadingContent(Provider provider, ContentID contentID, String user) throws IOException, IdcClientException {
        m_provider = provider;
        m_contentID = contentID;
        m_user = user;
        m_metaBinder = new DataBinderImpl();
        loadBinder();
    }

    public DataBinder getMetaBinder() {
        return m_metaBinder;
    }

    public ContentID getContentID() {
        return m_contentID;
    }

    public String getName() {
        return m_contentID.getDDocName();
    }

    public boolean isLoadedMetadata() {
        // Computed only when the flag is null; loadBinder sets it to true directly.
        if (m_loadedMetadata == null) {
            m_loadedMetadata = "SSXA_DOC_INFO_BY_NAME".equals(m_metaBinder.getLocal("IdcService"));
        }
        return m_loadedMetadata;
    }

    public Type getType() {
        // If getTypeByMetaName returns null, the lookup is repeated on the next call.
        if (m_type == null) {
            m_type = Type.getTypeByMetaName(getMetadataValue("xWebsiteObjectType"));
        }
        return m_type;
    }

    public void setType(Type type) {
        this.m_type = type;
    }

    public String getMetadataValue(String name) {
        return getBinderValue(name);
    }

    /**
     * Writes only to DOC_INFO, so a binder local with the same name still wins in
     * getMetadataValue.
     */
    public void setMetadataValue(String name, String value) {
        setDocInfoValue(name, value);
    }

    public ContentURI getContentURI() throws IdcClientException {
        // Cached after the first adapter call; setContentUri can replace the cached value.
        if ( m_contentURI == null ){
            m_contentURI = m_provider.getContentAdapter().getContentUri( getContentID(), m_metaBinder);
        }
        return m_contentURI;
    }

    public void setContentUri(ContentURI uri) {
        m_contentURI = uri;
    }

    public ContentURI getRenditionUri(String rendition) throws IdcClientException {
        return m_provider.getContentAdapter().getRenditionUri( getContentID(), m_metaBinder, new ContentAdapter.RenditionParams(rendition) );
    }

    public ContentURI getDataFileUri( ContentAdapter.DataFileParams params ) throws IdcClientException {
        return m_provider.getContentAdapter().getDataFileUri( getContentID(), m_metaBinder, params );
    }
    
    public boolean isAvailable() {
        // Content counts as available when a non-blank dID is present in the metadata.
        return ! WCMCommonUtils.isBlankOrNull(getMetadataValue("dID"));
    }

    public InputStream getStream() throws IdcClientException, IOException {
        return m_provider.getContentAdapter().loadContent(getContentURI()).getInputStream();
    }

    /**
     * Returns null when neither a local nor a DOC_INFO result set exists; DOC_INFO is expected to
     * hold at least one row.
     */
    protected String getBinderValue(String property) {
        String value = m_metaBinder.getLocal(property);
        if ( value == null){
            DataResultSet infoRS = m_metaBinder.getResultSet("DOC_INFO");
            if ( infoRS != null  ) {
                value = infoRS.getRows().get(0).get(property);
            }
        }
        return value;
    }

    protected void setDocInfoValue(String property, String value) {
        DataResultSet infoRS = m_metaBinder.getResultSet("DOC_INFO");
        // With no DOC_INFO yet, a one-field, one-row result set holding the value is created.
        if ( infoRS == null ){
            infoRS = new DataResultSetImpl();
            infoRS.addField( new DataResultSet.Field( property ), value );
            infoRS.addRow( Arrays.asList( new String[]{ value } ) );
            m_metaBinder.addResultSet("DOC_INFO", infoRS);
        } else if ( ! infoRS.hasField(property) ){
            // A missing field is added, with the value passed as the field's value.
            infoRS.addField( new DataResultSet.Field( property ), value );
        } else {
            infoRS.getRows().get(0).put( property, value);
        }
    }

    protected void loadBinder() throws IOException, IdcClientException {
        DataBinder binder = m_provider.getContentAdapter().loadMetadata(m_contentID);
        // The current binder's contents are merged into the freshly loaded one, which then
        // replaces it.
        binder.merge( m_metaBinder );
        m_metaBinder = binder;
        m_loadedMetadata = true;
        // dUser is set only for a non-blank user, so later adapter calls see it only when a user
        // was given.
        if (!WCMCommonUtils.isBlankOrNull(m_user)) {
            m_metaBinder.putLocal("dUser", m_user);
        }
    }

}
