package oracle.stellent.wcm.client.script;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.model.SiteContext;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.core.config.Mapping;
import oracle.stellent.wcm.core.project.ProjectFile;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.server.content.ContentAdapter;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.ContentStream;
import oracle.stellent.wcm.server.content.ContentURI;
import oracle.stellent.wcm.server.request.SiteRequest;

/**
 * Contains methods that can be executed from velocity templates.
 * <p/>
 * To include a set of utility methods in the velocity template, pass an instance of this class
 * as one of the <code>Context</code> parameters.
 */
public class ScriptMethods {

    /**
     * Given a list of SectionNodes, it filters out those that should not be
     * shown in navigation
     *
     * @param siteContext the current site context
     * @param sections a list of sectionNodes
     * @return a list containing only those sectionNodes that are visible for this request.
     */
    public static List<SectionNode> filterSections(SiteContext siteContext, List sections) {
        // A null list gives back null, not an empty list.
        if (sections == null) return null;
        List<SectionNode> sectionList = new ArrayList<SectionNode>(sections.size());
        for (Object sectionObj : sections) {
            // Every element must be a SectionNode, otherwise a ClassCastException is thrown.
            SectionNode section = (SectionNode)sectionObj;
            // Boolean.parseBoolean is false for null or any text other than "true" in any case, so
            // a section with no active flag is dropped.
            if (!Boolean.parseBoolean(section.getModel().getActive())) continue;
            // Contributor-only sections are kept only when the site context is in contributor
            // mode.
            if (Boolean.parseBoolean(section.getModel().getContributorOnly()) && !siteContext.isContributorMode()) continue;
            sectionList.add(section);
        }
        return sectionList;
    }

    /**
     * Returns a list of lists, where each list contains site sections for the specified section level.
     * <p/>
     * A <code>startLevel</code> or <code>stopLevel</code> below <b>1</b> is treated as <b>1</b>.
     *
     * @param siteContext the current site context
     * @param startLevel the site level to start from
     * @param stopLevel the site level to stop at
     * @param includeHome <code>true</code> to include the the root section in the home's level
     * @return section list for velocity scripting
     */
    public static List listSectionsForRows(SiteContext siteContext, int startLevel, int stopLevel, boolean includeHome) {
        List<List<SectionNode>> rows = new ArrayList<List<SectionNode>>();
        if(startLevel < 1)
        {
            startLevel = 1;
        }
        if(stopLevel < 1)
        {
            stopLevel = 1;
        }
        ProjectFile project = siteContext.getProject();
        // If stopLevel is below startLevel the loop never runs; for example, start 3 and stop 2
        // gives no rows.
        for (int i=startLevel; i<=stopLevel; i++)
        {
            List<SectionNode> sections = project.getStructure().getSectionsAtLevel(i);
            // stop at the first empty level
            if (sections.isEmpty()) {
                // Deeper levels are not read after an empty one, so every row added here is
                // non-empty.
                break;
            }
            rows.add(sections);
        }
        // Home is added only when starting at level 1; with startLevel 2, includeHome has no
        // effect.
        if((startLevel == 1) && includeHome)
        {
            List<SectionNode> nodes = null;
            if(rows.size() >= 1)
            {
                // The root is inserted at index 0 of the list returned by getSectionsAtLevel, not
                // into a list made here. With levels 1 to 2: [[root, level-1 sections], [level-2
                // sections]].
                nodes = rows.get(0);
            }
            else
            {
                // When level 1 is empty, the home row holds only the root.
                nodes = new ArrayList<SectionNode>();
                rows.add(nodes);
            }
             nodes.add(0, project.getStructure().getRootSection());
        }
        return rows;
    }

    /**
     * Indicates whether or not a node should be shown with the active navigation state.
     * <p/>
     * This method is used to determine which elements should be represented as active.
     *
     * @param siteContext the site context of the current request
     * @param nodeID the node to test.
     * @param includeHome If this parameter is <b>true</b>, then home should display a link with
     *                    the active class.  Otherwise, it should be assumed that the home page
     *                    is represented by the site label itself.
     * @return <b>true</b> if the given node should be shown with the active navigation state.
     */
    public static boolean isNodeInNavigationPath(SiteContext siteContext, String nodeID, boolean includeHome) {
        // A null ID is never shown as active.
        if (nodeID == null) return false;

        boolean isInNavPath = false;
        SectionNode section = siteContext.getSection();
        if (section != null) {
            // The current section matches its own ID whatever includeHome is, so home is active
            // while on the home page.
            isInNavPath = section.getID().equals(nodeID);
            if (!isInNavPath) {
                // loop through the parents to determine if one of the parents
                // is the current node
                for (SectionNode parent : section.getAncestors()) {
                    // if this is home and we should not include home,
                    // then skip
                    if (parent.getParent() != null || includeHome) {
                        isInNavPath = parent.getID().equals(nodeID);
                        if (isInNavPath) {
                            break;
                        }
                    }
                }
            }
        }
        return isInNavPath;
    }

    /**
     * Locates a section that matches a given id or path.
     *
     * @param siteContext the site context
     * @param id the section id or path
     * @return a section for a given id or path. Could be <code>null</code> if not found.
     */
    public static SectionNode lookupSection(SiteContext siteContext, String id) {
        SectionNode section = null;
        boolean isNumber = false;
        try {
            //noinspection ResultOfMethodCallIgnored
            Integer.parseInt(id);
            isNumber = true;
        } catch (NumberFormatException exp) {
            // Ignore, not a number
        }
        if(isNumber) {
            section = siteContext.getProject().getStructure().getSectionByID(id);
        } else {
            // A relative path is resolved under the current section. For example, "news" in a
            // section with URL path "/about" becomes "/about/news". With no current section it is
            // looked up unchanged.
            id = PathHelper.ensureForwardSlashes(id);
            // if the path is not absolute, then assume it is relative to this section
            if(!id.startsWith("/")) {
                SectionNode current = siteContext.getSection();
                if(current != null) {
                    id = PathHelper.appendPath(new String[] { current.getUrlPath(), id });
                }
            }

            section = siteContext.getProject().getStructure().getSectionByPath(id);
        }
        return section;
    }

    /**
     * Formats a message according to the given Locale.
     * If no locale is specified, then this method will use the current default locale of the VM.
     *
     * @param localeMessage the message to be formatted
     * @param locale the locale to be used
     * @return the localized message
     * @see LocaleMessage
     */
    public static String formatMessage(LocaleMessage localeMessage, Locale locale) {
        // A null message formats as an empty string rather than throwing.
        if (localeMessage == null)
            return "";
        if (locale == null)
            locale = Locale.getDefault();
        return localeMessage.getText(locale);
    }

    /**
     * Dumps a stack trace to a string and returns it.
     *
     * @param error the error for which a stack trace is requested
     * @return the stack trace as string
     */
    public static String getStackTrace(Throwable error) {
        StringWriter sw = new StringWriter();
        // A null error gives an empty string.
        if (error != null) {
            PrintWriter pw = new PrintWriter(sw);
            error.printStackTrace(pw);
        }
        return sw.toString();
    }

    /**
     * Loads a piece of content based on the DDocName
     *
     * @param clientApplication the current client application
     * @param dDocName the dDocName of the content to load
     * @return the selected content
     * @throws IOException
     * @throws IdcClientException
     */
    public static ContentStream loadContent(ClientApplication clientApplication, String dDocName) throws IOException, IdcClientException {
        ContentAdapter contentAdapter = clientApplication.getProvider().getContentAdapter();
        // Always reads the latest released revision; the same holds for loadDataFile and
        // loadRendition.
        ContentID contentID = new ContentID(dDocName, ContentID.Revision.LatestReleased);
        // The metadata is loaded first because building the content URI needs it.
        DataBinder metadata = contentAdapter.loadMetadata(contentID);
        ContentURI contentUri = contentAdapter.getContentUri(contentID, metadata);
        return contentAdapter.loadContent(contentUri);
    }

    /**
     * Loads a data file of a piece of content based on the DDocName
     *
     * @param clientApplication the current client application
     * @param dDocName the dDocName of the content to load
     * @param params the parameters selecting the data file to load
     * @return the selected dataFile
     * @throws IOException
     * @throws IdcClientException
     */
    public static ContentStream loadDataFile(ClientApplication clientApplication, String dDocName, ContentAdapter.DataFileParams params)
            throws IOException, IdcClientException {
        ContentAdapter contentAdapter = clientApplication.getProvider().getContentAdapter();
        ContentID contentID = new ContentID(dDocName, ContentID.Revision.LatestReleased);
        DataBinder metadata = contentAdapter.loadMetadata(contentID);
        ContentURI contentUri = contentAdapter.getDataFileUri(contentID, metadata, params);
        return contentAdapter.loadContent(contentUri);
    }    
    
    /**
     * Loads a piece of content based on the DDocName and RenditionName
     *
     * @param clientApplication the current client application
     * @param dDocName the dDocName of the content to load
     * @param rendition the rendition name of the content to load
     * @return the selected rendition
     * @throws IOException
     * @throws IdcClientException
     */
    public static ContentStream loadRendition(ClientApplication clientApplication, String dDocName, String rendition)
            throws IOException, IdcClientException {
        ContentAdapter contentAdapter = clientApplication.getProvider().getContentAdapter();
        ContentID contentID = new ContentID(dDocName, ContentID.Revision.LatestReleased);
        DataBinder metadata = contentAdapter.loadMetadata(contentID);
        ContentURI contentUri = contentAdapter.getRenditionUri(contentID, metadata, new ContentAdapter.RenditionParams(rendition));
        return contentAdapter.loadContent(contentUri);
    }

    /**
     * Seek out mapping(s) between the coded page template (with path) in site-studio project
     * and page template used in content system.
     *
     * @param clientApplication the current client application
     * @return list of page template mapping(s)
     * @throws ApplicationException
     */
    public static List<Mapping> getLocalPageTemplates(ClientApplication clientApplication) throws ApplicationException {
        // Returns only mappings of type PageTemplate.
        return clientApplication.getConfiguration().getMappingsConfig().getMappings(Mapping.Type.PageTemplate);
    }

    /**
     * Switches the given site context to consumption mode for the rest of its use.
     */
    public static void setConsumptionMode(SiteContext siteContext) {
        siteContext.setMode(SiteRequest.Mode.CONSUMPTION);
    }
}
