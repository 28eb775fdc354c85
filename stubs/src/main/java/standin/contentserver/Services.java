// Stand-in for the content server, written from this project's callers: the services it answers.
package standin.contentserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.impl.DataBinderImpl;
import oracle.stellent.ridc.model.impl.DataResultSetImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import standin.contentserver.ContentFolder.Item;

/**
 * Computes the reply to one request from the content folder. Request locals and reply fields
 * are the ones the project sends and reads.
 */
public class Services {

    /** version reported as SSXARunTime */
    public static final String RUNTIME_VERSION = "2.2";

    /** fields of the rows of dynamic lists and search results */
    private static final String[] LIST_FIELDS = { "dDocName", "dDocTitle", "dID", "dRevLabel", "xWebsiteObjectType",
                                                  "xWebsiteSection", "dInDate", "ssUrl" };

    /** the folder as it is now */
    private ContentFolder m_folder = null;

    /** requesting user, null for anonymous */
    private String m_user = null;

    /** request binder */
    private DataBinder m_request = null;

    /** number of matches of the last listRows call */
    private int m_total = 0;

    /** Constructor */
    private Services(ContentFolder folder, String user, DataBinder request) {
        m_folder = folder;
        m_user = user;
        m_request = request;
    }

    /**
     * Answer a request. Every failure (unknown service, user or item, missing parameter, an
     * unreadable file) becomes an error binder with a negative StatusCode.
     *
     * @param root content folder
     * @param user requesting user, null for anonymous
     * @param request request binder
     * @return reply
     */
    public static Reply execute(File root, String user, DataBinder request) {
        String service = request.getLocal("IdcService");
        try {
            Services services = new Services(new ContentFolder(root), user, request);
            if (!services.m_folder.isKnownUser(user)) {
                throw new ServiceError("User '" + user + "' is not known");
            }
            return services.execute(service == null ? "" : service);
        } catch (ServiceError | IOException exp) {
            DataBinder error = new DataBinderImpl();
            error.putLocal("IdcService", service);
            error.putLocal("StatusCode", "-1");
            error.putLocal("StatusMessage", exp.getMessage());
            return new Reply(error);
        }
    }

    /**
     * Dispatch on the service name.
     */
    private Reply execute(String service) throws ServiceError, IOException {
        switch (service) {
            case "SSXA_GET_CONFIG_INFO": return new Reply(getConfigInfo());
            case "SSXA_DOC_INFO_BY_NAME": return new Reply(getDocInfo());
            case "SSXA_GET_DYNAMIC_URL": return getDynamicUrl();
            case "SSXA_GET_DATAFILE": return getDataFile();
            case "SSXA_GET_DC_ZIP": return getConversionZip();
            case "GET_FILE": return getFile();
            case "SSXA_GET_CACHE_SYNC_INFO": return new Reply(getCacheSyncInfo());
            case "SS_GET_SITE_DEFINITION":
            case "SS_GET_SITE_DEFINITION_FOR_USER": return new Reply(getSiteDefinition(true));
            case "SS_GET_SITE_CHANGE_MONITOR_TOKEN": return new Reply(getSiteDefinition(false));
            case "SSXA_GET_DYNAMIC_LIST_RESULTS": return new Reply(getDynamicList());
            case "GET_SEARCH_RESULTS": return new Reply(getSearchResults());
            case "SS_GET_CONTRIBUTION_MODE_PLACEHOLDER_MARKUP": return new Reply(getPlaceholderMarkup());
            case "SS_GET_CONTRIBUTION_MODE_ELEMENT_MARKUP": return new Reply(getElementMarkup());
            case "GET_USER_RIGHTS": return new Reply(getUserRights());
            default: throw new ServiceError("Unknown service '" + service + "'");
        }
    }

    /**
     * SSXA_GET_CONFIG_INFO: the runtime version, the friendly URL field when any item has a
     * friendly URL, and an alert for each item without an object type.
     */
    private DataBinder getConfigInfo() {
        DataBinder reply = reply();
        reply.putLocal("SSXARunTime", RUNTIME_VERSION);
        DataResultSet alerts = resultSet("alertId", "alertMsg");
        for (Item item : m_folder.getItems()) {
            if (item.getField(Item.FRIENDLY_URL_FIELD).length() > 0) {
                reply.putLocal("SSFullUrlFieldName", Item.FRIENDLY_URL_FIELD);
            }
            if (item.getType().length() == 0) {
                addRow(alerts, item.getDocName(), "Content item " + item.getDocName() + " has no xWebsiteObjectType");
            }
        }
        if (!alerts.getRows().isEmpty()) {
            reply.addResultSet("USER_ALERTS", alerts);
        }
        return reply;
    }

    /**
     * SSXA_DOC_INFO_BY_NAME: the item's locations as locals, its metadata as DOC_INFO and its
     * renditions as RenditionLinks. With lookForFriendlyName=1, dDocName may be a friendly URL.
     */
    private DataBinder getDocInfo() throws ServiceError, IOException {
        String name = required("dDocName");
        Item item = m_folder.getItem(name);
        if (item == null && "1".equals(m_request.getLocal("lookForFriendlyName"))) {
            item = m_folder.getItemByFriendlyName(name);
        }
        item = checkItem(item, name);

        DataBinder reply = reply();
        reply.putLocal("dID", item.getID());
        reply.putLocal("dDocName", item.getDocName());
        reply.putLocal("dRevLabel", item.getRevLabel());
        reply.putLocal("dUser", m_user == null ? "anonymous" : m_user);
        reply.putLocal("ssxaWebRendition", item.getWebRendition());
        reply.putLocal("ssxaCachedWebRendition", item.getCachedWebRendition());
        reply.putLocal("ssxaTargetDir", item.getTargetDir());
        reply.putLocal("ssxaCachedTargetDir", item.getCachedTargetDir());

        Map<String, String> info = getDocInfo(item);
        DataResultSet docInfo = resultSet(info.keySet().toArray(new String[0]));
        addRow(docInfo, info.values().toArray(new String[0]));
        reply.addResultSet("DOC_INFO", docInfo);

        if (!item.getRenditions().isEmpty()) {
            DataResultSet links = resultSet("name", "target", "source");
            for (Map.Entry<String, String> rendition : item.getRenditions().entrySet()) {
                addRow(links, rendition.getKey(), rendition.getValue(), "?IdcService=GET_FILE&dDocName=" + encode(item.getDocName())
                       + "&RevisionSelectionMethod=LatestReleased&Rendition=" + encode(rendition.getKey()));
            }
            reply.addResultSet("RenditionLinks", links);
        }
        return reply;
    }

    /**
     * The DOC_INFO fields of an item: computed fields, then the sidecar fields.
     */
    private static Map<String, String> getDocInfo(Item item) {
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("dDocTitle", item.getDocName());
        info.put("dDocType", "Document");
        info.put("dSecurityGroup", item.getSecurityGroup());
        info.put("dDocAccount", "");
        info.put("dFormat", contentType(item.getFile().getName()));
        info.put("dExtension", item.getExtension().replace(".", ""));
        info.put("dOriginalName", item.getFile().getName());
        info.put("dFileSize", String.valueOf(item.getFile().length()));
        info.put("dInDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.getLastModified())));
        info.put("dStatus", "RELEASED");
        info.put(Item.FRIENDLY_URL_FIELD, "");
        info.putAll(item.getFields());
        info.put("dSecurityGroup", item.getSecurityGroup());
        info.put("dID", item.getID());
        info.put("dDocName", item.getDocName());
        info.put("dRevLabel", item.getRevLabel());
        return info;
    }

    /**
     * SSXA_GET_DYNAMIC_URL: the file at a web path: an item's file, one of its renditions
     * ("&lt;target dir&gt;/~renditions/&lt;file&gt;"), one of its conversion pages
     * ("&lt;target dir&gt;/~conversions/&lt;key&gt;/&lt;dID&gt;[-page].html") or a plain file.
     */
    private Reply getDynamicUrl() throws ServiceError, IOException {
        String path = required("fileUrl");
        path = (path.indexOf('?') >= 0) ? path.substring(0, path.indexOf('?')) : path;
        String lower = path.toLowerCase();
        for (Item item : m_folder.getItems()) {
            String prefix = item.getTargetDir() + "/";
            if (lower.equals(item.getWebRendition())) {
                return stream(checkItem(item, path).getFile());
            } else if (lower.startsWith(prefix + "~renditions/")) {
                String target = path.substring((prefix + "~renditions/").length());
                for (String file : checkItem(item, path).getRenditions().values()) {
                    if (file.equalsIgnoreCase(target)) {
                        return stream(new File(item.getFile().getParentFile(), file));
                    }
                }
            } else if (lower.startsWith(prefix + "~conversions/") && lower.endsWith(".html")) {
                String rest = path.substring((prefix + "~conversions/").length());
                String page = rest.substring(rest.lastIndexOf('/') + 1, rest.length() - ".html".length());
                List<String> pages = convert(checkItem(item, path), rest.substring(0, Math.max(rest.lastIndexOf('/'), 0)));
                page = (page.indexOf('-') < 0) ? "1" : page.substring(page.indexOf('-') + 1);
                return stream(getPage(pages, page).getBytes(StandardCharsets.UTF_8), item.getID() + ".html");
            }
        }
        File file = m_folder.getFiles().get(lower);
        if (file == null) {
            throw new ServiceError("No file at '" + path + "'");
        }
        return stream(file);
    }

    /**
     * SSXA_GET_DATAFILE: the XML of a data file, or with a conversionKey the HTML conversion
     * (one page, dcPageNum) of a native document.
     */
    private Reply getDataFile() throws ServiceError, IOException {
        Item item = getRevision();
        String key = m_request.getLocal("conversionKey");
        if (key != null && key.length() > 0) {
            String page = getPage(convert(item, key), m_request.getLocal("dcPageNum"));
            return stream(page.getBytes(StandardCharsets.UTF_8), item.getID() + ".html");
        }
        if (!"Data File".equalsIgnoreCase(item.getType())) {
            throw new ServiceError("Content item " + item.getDocName() + " is not a data file");
        }
        return stream(item.getFile());
    }

    /**
     * SSXA_GET_DC_ZIP: a zip of the HTML conversion of a native document, under a folder named
     * after the conversion token: "&lt;token&gt;/&lt;dID&gt;.html", plus "&lt;dID&gt;-&lt;n&gt;.html" per
     * page when there is more than one.
     */
    private Reply getConversionZip() throws ServiceError, IOException {
        Item item = getRevision();
        List<String> pages = convert(item, required("conversionKey"));
        String token = m_folder.getConversionToken();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            zip.putNextEntry(new ZipEntry(token + "/"));
            for (int i = 0; i <= pages.size(); i++) {
                if (i == 0 || pages.size() > 1) {
                    zip.putNextEntry(new ZipEntry(token + "/" + item.getID() + (i == 0 ? "" : "-" + i) + ".html"));
                    zip.write(pages.get(Math.max(i - 1, 0)).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        Reply reply = new Reply(buf.toByteArray(), "application/zip");
        reply.m_headers.put("Content-Disposition", "attachment; filename=\"" + item.getDocName().toLowerCase() + ".zip\"");
        return reply;
    }

    /**
     * GET_FILE: an item's file, or with a Rendition other than Web or Primary, that rendition.
     */
    private Reply getFile() throws ServiceError, IOException {
        Item item = getRevision();
        String rendition = m_request.getLocal("Rendition");
        if (rendition == null || rendition.length() == 0 || rendition.equalsIgnoreCase("Web") || rendition.equalsIgnoreCase("Primary")) {
            return stream(item.getFile());
        }
        for (Map.Entry<String, String> entry : item.getRenditions().entrySet()) {
            if (entry.getKey().equalsIgnoreCase(rendition) || entry.getValue().equalsIgnoreCase(rendition)) {
                return stream(new File(item.getFile().getParentFile(), entry.getValue()));
            }
        }
        throw new ServiceError("Content item " + item.getDocName() + " has no rendition '" + rendition + "'");
    }

    /**
     * SSXA_GET_CACHE_SYNC_INFO: what changed since ssxaCacheToken. Items modified since are G rows,
     * plain files R rows; with ssxaAllDC=1 every conversion key is a D row carrying the current
     * conversion token. When the token is missing, unknown, or files were added, removed or
     * renamed since (or there are more changes than ssxaMaxCacheCount), ssxaResetCache is "true"
     * instead. SiteMonitorTokens holds each site's project token.
     */
    private DataBinder getCacheSyncInfo() throws IOException {
        DataBinder reply = reply();
        String now = m_folder.getToken();
        String token = m_request.getLocal("ssxaCacheToken");
        reply.putLocal("ssxaNextCacheToken", now);

        long since = -1;
        if (token != null && token.indexOf('-') > 0 && token.substring(token.indexOf('-')).equals(now.substring(now.indexOf('-')))) {
            try {
                since = Long.parseLong(token.substring(0, token.indexOf('-')));
            } catch (NumberFormatException exp) {
                since = -1;
            }
        }
        DataResultSet changes = resultSet("dSsxaCacheType", "dSsxaCacheId", "dSsxaToken");
        if (since >= 0) {
            for (Item item : m_folder.getItems()) {
                if (item.getLastModified() > since) {
                    addRow(changes, "G", item.getDocName(), "");
                }
            }
            for (Map.Entry<String, File> file : m_folder.getFiles().entrySet()) {
                if (file.getValue().lastModified() > since) {
                    addRow(changes, "R", file.getKey(), "");
                }
            }
            String max = m_request.getLocal("ssxaMaxCacheCount");
            if (max != null && max.matches("\\d+") && Integer.parseInt(max) > 0 && changes.getRows().size() > Integer.parseInt(max)) {
                since = -1;
                changes = resultSet("dSsxaCacheType", "dSsxaCacheId", "dSsxaToken");
            }
        }
        reply.putLocal("ssxaResetCache", String.valueOf(since < 0));
        String conversionToken = m_folder.getConversionToken();
        if ("1".equals(m_request.getLocal("ssxaAllDC")) || (since >= 0 && Long.parseLong(conversionToken) * 1000 > since)) {
            for (String key : m_folder.getConversionKeys()) {
                addRow(changes, "D", key, conversionToken);
            }
        }
        reply.addResultSet("CacheSyncResults", changes);

        DataResultSet sites = resultSet("siteId", "monitorToken");
        String siteIds = m_request.getLocal("siteId");
        List<String> ids = (siteIds == null || siteIds.trim().length() == 0) ? m_folder.getSiteIds() : Arrays.asList(siteIds.split(","));
        for (String siteId : ids) {
            Item project = m_folder.getProject(siteId.trim());
            if (project != null) {
                addRow(sites, siteId.trim(), String.valueOf(project.getLastModified()));
            }
        }
        reply.addResultSet("SiteMonitorTokens", sites);
        return reply;
    }

    /**
     * SS_GET_SITE_DEFINITION(_FOR_USER) and SS_GET_SITE_CHANGE_MONITOR_TOKEN: the project XML of a
     * site (siteXml) and its token ssChangeMonitorToken, the project's modification time.
     */
    private DataBinder getSiteDefinition(boolean withXml) throws ServiceError, IOException {
        Item project = getProject();
        DataBinder reply = reply();
        reply.putLocal("siteId", m_request.getLocal("siteId"));
        reply.putLocal("ssChangeMonitorToken", String.valueOf(project.getLastModified()));
        if (withXml) {
            reply.putLocal("siteXml", project.readText());
        }
        return reply;
    }

    /**
     * SSXA_GET_DYNAMIC_LIST_RESULTS: runs the query held by the element elementName of the data
     * file SS_DATAFILE and returns the readable matching items in a result set named after the
     * element. ssUrl is "/&lt;site&gt;&lt;section path&gt;/&lt;page&gt;", the page being the named page
     * showing the item, or else its dDocName.
     */
    private DataBinder getDynamicList() throws ServiceError, IOException {
        String elementName = required("elementName");
        Item dataFile = checkItem(m_folder.getItem(required("SS_DATAFILE")), m_request.getLocal("SS_DATAFILE"));
        String query = null;
        for (Element element : descendants(dataFile.readXml().getDocumentElement(), "element")) {
            if (elementName.equals(element.getAttribute("name"))) {
                query = element.getTextContent().trim();
            }
        }
        if (query == null) {
            throw new ServiceError("Data file " + dataFile.getDocName() + " has no element '" + elementName + "'");
        }
        DataBinder reply = reply();
        reply.addResultSet(elementName, listRows(query, "dDocName", false, 1, Integer.MAX_VALUE));
        return reply;
    }

    /**
     * GET_SEARCH_RESULTS: the readable items matching QueryText ("field=value&amp;..." or words
     * found in dDocName or dDocTitle), limited to the sites in siteId when ssxaSearchFlag=1,
     * sorted by SortField/SortOrder, the rows StartRow (1-based) to StartRow+ResultCount-1 in
     * SearchResults, with TotalRows, StartRow and EndRow.
     */
    private DataBinder getSearchResults() throws ServiceError, IOException {
        String query = m_request.getLocal("QueryText");
        if ("1".equals(m_request.getLocal("ssxaSearchFlag")) && m_request.getLocal("siteId") != null) {
            query = (query == null ? "" : query + "&") + "xWebsites=" + m_request.getLocal("siteId").replace(",", "|");
        }
        int start = Math.max(number("StartRow", 1), 1);
        int count = number("ResultCount", 20);
        String sortField = m_request.getLocal("SortField");
        DataResultSet rows = listRows(query == null ? "" : query, sortField == null ? "dDocName" : sortField,
                                      "Desc".equalsIgnoreCase(m_request.getLocal("SortOrder")), start, count);
        DataBinder reply = reply();
        reply.putLocal("TotalRows", String.valueOf(m_total));
        reply.putLocal("StartRow", String.valueOf(start));
        reply.putLocal("EndRow", String.valueOf(start + rows.getRows().size() - 1));
        reply.addResultSet("SearchResults", rows);
        return reply;
    }

    /**
     * The list rows of the readable items matching a query, sorted, rows start to
     * start+count-1. A query is "field=value" terms joined by "&amp;" (all must match, ignoring
     * case; a value may list alternatives with "|"; for xWebsites the value must be one of the
     * listed sites), or else words that dDocName or dDocTitle must contain.
     */
    private DataResultSet listRows(String query, final String sortField, boolean descending, int start, int count) throws IOException {
        List<Map<String, String>> matches = new ArrayList<Map<String, String>>();
        for (Item item : m_folder.getItems()) {
            Map<String, String> info = getDocInfo(item);
            if (matches(info, query) && (getRights(item) & 1) != 0) {
                info.put("ssUrl", getSiteUrl(item));
                matches.add(info);
            }
        }
        Comparator<Map<String, String>> order = new Comparator<Map<String, String>>() {
            public int compare(Map<String, String> a, Map<String, String> b) {
                return String.valueOf(a.get(sortField)).compareToIgnoreCase(String.valueOf(b.get(sortField)));
            }
        };
        Collections.sort(matches, descending ? Collections.reverseOrder(order) : order);
        m_total = matches.size();
        DataResultSet rows = resultSet(LIST_FIELDS);
        for (int i = start - 1; i < matches.size() && i < start - 1 + (long) count; i++) {
            List<String> values = new ArrayList<String>();
            for (String field : LIST_FIELDS) {
                values.add(matches.get(i).get(field));
            }
            rows.addRow(values);
        }
        return rows;
    }

    /**
     * Tell whether metadata matches a query (see listRows).
     */
    private static boolean matches(Map<String, String> info, String query) {
        for (String term : query.split("&")) {
            int eq = term.indexOf('=');
            boolean found = (eq < 0);
            if (eq < 0) {
                String text = (info.get("dDocName") + " " + info.get("dDocTitle")).toLowerCase();
                for (String word : term.trim().toLowerCase().split("\\s+")) {
                    found &= text.contains(word);
                }
            } else {
                String value = info.get(term.substring(0, eq).trim());
                for (String wanted : term.substring(eq + 1).split("\\|")) {
                    for (String have : (value == null ? "" : value).split(",")) {
                        found |= have.trim().equalsIgnoreCase(wanted.trim());
                    }
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * The site URL showing an item, from its xWebsiteSection "site:nodeId"; "" when it has none.
     */
    private String getSiteUrl(Item item) throws IOException {
        String[] section = item.getField("xWebsiteSection").split(":");
        Item project = (section.length < 2) ? null : m_folder.getProject(section[0]);
        Element node = (project == null) ? null : findNode(project.readXml(), section[1]);
        if (node == null) {
            return "";
        }
        String page = item.getDocName();
        for (Element named : ContentFolder.elements(node, "page")) {
            if (named.getAttribute("flexData").equalsIgnoreCase(item.getDocName()) && named.getAttribute("urlPageName").length() > 0) {
                page = named.getAttribute("urlPageName");
            }
        }
        String path = getSectionPath(node);
        return "/" + section[0] + (path.equals("/") ? "" : path) + "/" + page;
    }

    /**
     * SS_GET_CONTRIBUTION_MODE_PLACEHOLDER_MARKUP: SSMarkup rows wrapping a placeholder ("pre" 1
     * opens a box describing the placeholder, "pre" 2 is its bar: data file, region definition,
     * region templates offered and whether the user may edit; "post" closes the box), or for the
     * placeholder "empty" one "pre" 0 row for the page head. The locals tell whether the site
     * allows ready-to-replicate marking and whether the section is marked.
     */
    private DataBinder getPlaceholderMarkup() throws ServiceError, IOException {
        Item project = getProject();
        String name = required("placeholderName");
        Document doc = project.readXml();
        String nodeId = m_request.getLocal("nodeId");
        Element node = (nodeId == null) ? null : findNode(doc, nodeId);
        if (nodeId != null && node == null) {
            throw new ServiceError("Site " + m_request.getLocal("siteId") + " has no section " + nodeId);
        }
        boolean design = Boolean.parseBoolean(m_request.getLocal("SSDesignMode"));

        DataBinder reply = reply();
        reply.putLocal("ssAllowReadyToReplicateMarking", String.valueOf(Boolean.parseBoolean(doc.getDocumentElement().getAttribute("siteAllowPagePublishMarking"))));
        reply.putLocal("ssIsReadyToReplicate", (node != null && node.hasAttribute("readyToReplicate")) ? node.getAttribute("readyToReplicate") : "true");
        DataResultSet markup = resultSet("position", "order", "value");
        if ("empty".equals(name)) {
            addRow(markup, "pre", "0", String.format("<!-- %s mode: site %s, section %s, user %s -->\n<script type=\"text/javascript\">var g_ssContributorUser = '%s'; var g_ssDesignMode = %s;</script>\n",
                   design ? "designer" : "contribution", m_request.getLocal("siteId"), node == null ? "" : node.getAttribute("label"),
                   userName(), userName().replace("'", "\\'"), design));
            reply.addResultSet("SSMarkup", markup);
            return reply;
        }

        String docName = m_request.getLocal("ssDocName");
        Item dataFile = (docName == null) ? null : m_folder.getItem(docName);
        boolean editable = (dataFile != null) && (getRights(dataFile) & 2) != 0;
        StringBuilder style = new StringBuilder();
        if (m_request.getLocal("placeholderWidth") != null) {
            style.append("width:").append(m_request.getLocal("placeholderWidth")).append(';');
        }
        if (m_request.getLocal("placeholderHeight") != null) {
            style.append("height:").append(m_request.getLocal("placeholderHeight")).append(';');
        }
        addRow(markup, "pre", "1", String.format("<div class=\"wcm-placeholder\" id=\"wcm-ph-%s\" data-site=\"%s\" data-node=\"%s\" data-datafile=\"%s\" data-region-definition=\"%s\" data-template=\"%s\" data-secondary=\"%s\" data-editable=\"%s\"%s>",
               escape(name), escape(m_request.getLocal("siteId")), escape(nodeId), escape(docName), escape(m_request.getLocal("regionDefinition")),
               escape(m_request.getLocal("SS_TEMPLATE")), escape(m_request.getLocal("isSecondaryPage")), editable,
               style.length() == 0 ? "" : " style=\"" + escape(style.toString()) + "\""));
        if (!Boolean.parseBoolean(m_request.getLocal("SSHideContributorUI"))) {
            List<String> templates = new ArrayList<String>();
            DataResultSet available = m_request.getResultSet("AvailableRegionTemplates");
            for (DataObject row : (available == null) ? Collections.<DataObject>emptyList() : available.getRows()) {
                templates.add(row.get("regionTemplate"));
            }
            addRow(markup, "pre", "2", String.format("<div class=\"wcm-placeholder-bar\">%s: %s | region definition: %s | region templates: %s | %s</div>",
                   escape(name), dataFile == null ? "no data file" : escape(dataFile.getDocName() + " \"" + getDocInfo(dataFile).get("dDocTitle") + "\" revision " + dataFile.getRevLabel()),
                   escape(m_request.getLocal("regionDefinition")), escape(String.join(", ", templates)), editable ? "editable" : "read only"));
        }
        addRow(markup, "post", "0", "</div>");
        reply.addResultSet("SSMarkup", markup);
        return reply;
    }

    /**
     * SS_GET_CONTRIBUTION_MODE_ELEMENT_MARKUP: SSMarkup rows wrapping an element: "pre" 0 opens a
     * box, "pre" 1 is a bar naming the element, "post" closes the box.
     */
    private DataBinder getElementMarkup() throws ServiceError, IOException {
        getProject();
        String name = required("ss_element_name");
        DataBinder reply = reply();
        DataResultSet markup = resultSet("position", "order", "value");
        String width = m_request.getLocal("width");
        String height = m_request.getLocal("height");
        addRow(markup, "pre", "0", String.format("<div class=\"wcm-element\" data-element=\"%s\" data-list=\"%s\" style=\"%s%s\">",
               escape(name), escape(m_request.getLocal("isList")), width == null ? "" : "width:" + escape(width) + ";", height == null ? "" : "height:" + escape(height) + ";"));
        addRow(markup, "pre", "1", "<div class=\"wcm-element-bar\">" + escape(name) + "</div>");
        addRow(markup, "post", "0", "</div>");
        reply.addResultSet("SSMarkup", markup);
        return reply;
    }

    /**
     * GET_USER_RIGHTS (asked by the client's user security cache): the rights of userName on
     * security groups (UserSecurityGroups: dGroupName, privilege) and accounts (UserAccounts:
     * dDocAccount, privilege), privilege being a bit mask: 1 read, 2 write, 4 delete, 8 admin.
     */
    private DataBinder getUserRights() throws ServiceError, IOException {
        String user = required("userName");
        DataBinder reply = reply();
        DataResultSet groups = resultSet("dGroupName", "privilege");
        for (Map.Entry<String, Integer> entry : m_folder.getRights(user, false).entrySet()) {
            addRow(groups, entry.getKey(), entry.getValue().toString());
        }
        DataResultSet accounts = resultSet("dDocAccount", "privilege");
        for (Map.Entry<String, Integer> entry : m_folder.getRights(user, true).entrySet()) {
            addRow(accounts, entry.getKey(), entry.getValue().toString());
        }
        reply.addResultSet("UserSecurityGroups", groups);
        reply.addResultSet("UserAccounts", accounts);
        return reply;
    }

    /**
     * The HTML conversion of a native document, one string per page (pages of a text file are
     * separated by form feeds). The key chooses the form: "s~..." gives an HTML fragment,
     * "e~", "f~layout~template" and "r~rule" a whole HTML document.
     */
    private static List<String> convert(Item item, String key) throws ServiceError, IOException {
        String kind = key.split("~", -1)[0];
        if (!Arrays.asList("s", "e", "f", "r").contains(kind)) {
            throw new ServiceError("Unknown conversion key '" + key + "'");
        }
        String type = contentType(item.getFile().getName());
        List<String> pages = new ArrayList<String>();
        if (type.equals("text/html")) {
            String html = item.readText();
            int body = html.toLowerCase().indexOf("<body");
            int end = html.toLowerCase().lastIndexOf("</body>");
            pages.add((body < 0 || end < 0) ? html : html.substring(html.indexOf('>', body) + 1, end));
        } else if (type.startsWith("text/")) {
            for (String text : item.readText().split("\f")) {
                StringBuilder html = new StringBuilder();
                for (String para : text.trim().split("\\r?\\n\\s*\\r?\\n")) {
                    html.append("<p>").append(escape(para.trim()).replaceAll("\\r?\\n", "<br/>\n")).append("</p>\n");
                }
                pages.add(html.toString());
            }
        } else {
            throw new ServiceError("No HTML conversion for " + type + " (" + item.getDocName() + ")");
        }
        String title = escape(getDocInfo(item).get("dDocTitle"));
        for (int i = 0; i < pages.size(); i++) {
            String cls = "wcm-conversion wcm-conversion-" + kind;
            pages.set(i, kind.equals("s") ? String.format("<div class=\"%s\">\n%s</div>\n", cls, pages.get(i))
                : String.format("<html>\n<head><meta charset=\"UTF-8\"/><title>%s</title></head>\n<body class=\"%s\">\n%s</body>\n</html>\n", title, cls, pages.get(i)));
        }
        return pages;
    }

    /**
     * Pick a page: "", null or "0" is the first page.
     */
    private static String getPage(List<String> pages, String page) throws ServiceError {
        int number = (page == null || !page.matches("\\d+")) ? 1 : Math.max(Integer.parseInt(page), 1);
        if (number > pages.size()) {
            throw new ServiceError("There is no page " + page);
        }
        return pages.get(number - 1);
    }

    /**
     * The item named by dDocName, checked against RevisionSelectionMethod (a dRevLabel given with
     * RevLabel must be the item's).
     */
    private Item getRevision() throws ServiceError, IOException {
        String name = required("dDocName");
        Item item = checkItem(m_folder.getItem(name), name);
        String label = m_request.getLocal("dRevLabel");
        if ("RevLabel".equals(m_request.getLocal("RevisionSelectionMethod")) && label != null && !label.equals(item.getRevLabel())) {
            throw new ServiceError("Content item " + item.getDocName() + " has no revision " + label);
        }
        return item;
    }

    /**
     * The project of the request's siteId.
     */
    private Item getProject() throws ServiceError, IOException {
        String siteId = required("siteId");
        return checkItem(m_folder.getProject(siteId), "project of site " + siteId);
    }

    /**
     * Fail when an item is missing or the user may not read it.
     */
    private Item checkItem(Item item, String name) throws ServiceError, IOException {
        if (item == null) {
            throw new ServiceError("Content item '" + name + "' not found");
        }
        if ((getRights(item) & 1) == 0) {
            throw new ServiceError("User " + userName() + " may not read " + item.getDocName());
        }
        return item;
    }

    /**
     * The user's rights on an item: those on its security group, and when it has an account, only
     * those the user also has on that account or an account above it.
     */
    private int getRights(Item item) throws IOException {
        Integer group = m_folder.getRights(m_user, false).get(item.getSecurityGroup());
        int rights = (group == null) ? 0 : group.intValue();
        String account = item.getField("dDocAccount").toLowerCase();
        if (account.length() > 0) {
            int accountRights = 0;
            for (Map.Entry<String, Integer> entry : m_folder.getRights(m_user, true).entrySet()) {
                String name = entry.getKey().toLowerCase();
                accountRights |= (account.equals(name) || account.startsWith(name + "/")) ? entry.getValue().intValue() : 0;
            }
            rights &= accountRights;
        }
        return rights;
    }

    /**
     * Find the section or named page with a nodeId in a project.
     */
    private static Element findNode(Document project, String nodeId) {
        for (Element element : descendants(project.getDocumentElement(), null)) {
            if (nodeId.equals(element.getAttribute("nodeId"))) {
                return element;
            }
        }
        return null;
    }

    /**
     * The URL path of a section: its parent's path + "/" + urlDirName (or label); "/" for the root.
     */
    private static String getSectionPath(Element section) {
        if (!(section.getParentNode() instanceof Element) || !"section".equals(section.getParentNode().getLocalName())) {
            return "/";
        }
        String parent = getSectionPath((Element) section.getParentNode());
        String name = section.hasAttribute("urlDirName") ? section.getAttribute("urlDirName") : section.getAttribute("label");
        return (parent.equals("/") ? "" : parent) + "/" + name;
    }

    /**
     * All elements below an element, in document order, all of them or those with a local name.
     */
    private static List<Element> descendants(Element parent, String localName) {
        List<Element> list = new ArrayList<Element>();
        for (Element child : ContentFolder.elements(parent, null)) {
            if (localName == null || localName.equals(child.getLocalName())) {
                list.add(child);
            }
            list.addAll(descendants(child, localName));
        }
        return list;
    }

    /**
     * A request local that must be present and not blank.
     */
    private String required(String name) throws ServiceError {
        String value = m_request.getLocal(name);
        if (value == null || value.trim().length() == 0) {
            throw new ServiceError("Missing parameter " + name);
        }
        return value;
    }

    /**
     * A numeric request local, or a default.
     */
    private int number(String name, int dflt) {
        String value = m_request.getLocal(name);
        return (value != null && value.trim().matches("\\d+")) ? Integer.parseInt(value.trim()) : dflt;
    }

    /**
     * The user's name for messages.
     */
    private String userName() {
        return (m_user == null) ? "anonymous" : m_user;
    }

    /**
     * A new reply binder echoing the service name.
     */
    private DataBinder reply() {
        DataBinder reply = new DataBinderImpl();
        reply.putLocal("IdcService", m_request.getLocal("IdcService"));
        return reply;
    }

    /**
     * A new result set with fields.
     */
    private static DataResultSet resultSet(String... fields) {
        DataResultSet rs = new DataResultSetImpl();
        List<DataResultSet.Field> list = new ArrayList<DataResultSet.Field>();
        for (String field : fields) {
            list.add(new DataResultSet.Field(field));
        }
        rs.setFields(list);
        return rs;
    }

    /**
     * Add a row to a result set.
     */
    private static void addRow(DataResultSet rs, String... values) {
        rs.addRow(Arrays.asList(values));
    }

    /**
     * A stream reply of a file.
     */
    private static Reply stream(File file) throws IOException {
        return stream(Files.readAllBytes(file.toPath()), file.getName());
    }

    /**
     * A stream reply, typed after a file name.
     */
    private static Reply stream(byte[] body, String fileName) {
        Reply reply = new Reply(body, contentType(fileName));
        reply.m_headers.put("Content-Disposition", "inline; filename=\"" + fileName + "\"");
        return reply;
    }

    /**
     * The content type of a file name.
     */
    static String contentType(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "htm": case "html": return "text/html";
            case "xml": return "text/xml";
            case "css": return "text/css";
            case "js": return "text/javascript";
            case "txt": case "vm": return "text/plain";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "jpg": case "jpeg": return "image/jpeg";
            default: return "application/octet-stream";
        }
    }

    /**
     * Escape text for HTML; null becomes "".
     */
    private static String escape(String text) {
        return (text == null) ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * URL-encode a query value.
     */
    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException exp) {
            throw new IllegalStateException(exp);
        }
    }

    /**
     * A service failure: becomes an error reply.
     */
    static class ServiceError extends Exception {

        /** Constructor */
        ServiceError(String message) {
            super(message);
        }
    }

    /**
     * A reply: a binder (sent as text/hda), or a body with its content type and more headers.
     */
    public static class Reply {

        /** binder, null for a stream reply */
        DataBinder m_binder = null;

        /** body of a stream reply */
        byte[] m_body = null;

        /** content type of a stream reply */
        String m_contentType = null;

        /** more headers */
        Map<String, String> m_headers = new LinkedHashMap<String, String>();

        /** Constructor of a binder reply */
        Reply(DataBinder binder) {
            m_binder = binder;
        }

        /** Constructor of a stream reply */
        Reply(byte[] body, String contentType) {
            m_body = body;
            m_contentType = contentType;
        }
    }
}
