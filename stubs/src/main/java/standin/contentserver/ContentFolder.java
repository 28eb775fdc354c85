// Stand-in for the content server, written from this project's callers: the content folder it serves.
package standin.contentserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One look at the content folder (see {@link ContentServer} for its format): the content items
 * with their metadata, the other files, the users, and the tokens derived from modification
 * times. A new instance is made for every request, so every reply reflects the folder as it is.
 */
public class ContentFolder {

    /** the file holding the users and their rights */
    public static final String USERS_FILE = "users.properties";

    /** extension of a sidecar metadata file */
    public static final String META_EXTENSION = ".meta";

    /** prefix of the sidecar lines naming a rendition */
    public static final String RENDITION_PREFIX = "rendition.";

    /** content items by lower-case dDocName */
    private Map<String, Item> m_items = new TreeMap<String, Item>();

    /** plain (unmanaged) files by lower-case web path */
    private Map<String, File> m_files = new TreeMap<String, File>();

    /** latest modification time of any file or folder */
    private long m_lastModified = 0;

    /** checksum of the relative paths of all files */
    private CRC32 m_paths = new CRC32();

    /** users: name (any case) to rights entries, null when there is no users file */
    private Map<String, String> m_users = null;

    /** security groups and accounts used in the folder, collected on first use */
    private Collection<String> m_groups = null, m_accounts = null;

    /**
     * Read the folder.
     *
     * @param root content folder
     * @throws IOException the folder cannot be read
     */
    public ContentFolder(File root) throws IOException {
        scan(root, "");
        File users = new File(root, USERS_FILE);
        if (users.isFile()) {
            m_users = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, String> entry : readProperties(users).entrySet()) {
                m_users.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Walk a folder: a file with a sidecar is an item, a sidecar is skipped, any other file is a
     * plain file.
     */
    private void scan(File dir, String relDir) throws IOException {
        m_lastModified = Math.max(m_lastModified, dir.lastModified());
        File[] children = dir.listFiles();
        if (children == null) {
            throw new IOException("Cannot read folder " + dir);
        }
        Arrays.sort(children);
        for (File child : children) {
            String relPath = relDir + "/" + child.getName();
            if (child.isDirectory()) {
                scan(child, relPath);
                continue;
            }
            m_lastModified = Math.max(m_lastModified, child.lastModified());
            m_paths.update(relPath.getBytes(StandardCharsets.UTF_8));
            File meta = new File(dir, child.getName() + META_EXTENSION);
            if (child.getName().endsWith(META_EXTENSION) || relPath.equals("/" + USERS_FILE)) {
                continue;
            }
            if (meta.isFile()) {
                Item item = new Item(child, meta, relDir.toLowerCase());
                if (!m_items.containsKey(item.getDocName().toLowerCase())) {
                    m_items.put(item.getDocName().toLowerCase(), item);
                }
            } else {
                m_files.put(relPath.toLowerCase(), child);
            }
        }
    }

    /**
     * Read "name=value" lines (java.util.Properties format) in file order.
     */
    static Map<String, String> readProperties(File file) throws IOException {
        final Map<String, String> values = new LinkedHashMap<String, String>();
        Properties props = new Properties() {
            public synchronized Object put(Object key, Object value) {
                values.put((String) key, (String) value);
                return super.put(key, value);
            }
        };
        try (InputStream in = new FileInputStream(file)) {
            props.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return values;
    }

    /**
     * Get all items, ordered by lower-case dDocName.
     *
     * @return items
     */
    public List<Item> getItems() {
        return new ArrayList<Item>(m_items.values());
    }

    /**
     * Find an item by dDocName, ignoring case.
     *
     * @param docName dDocName
     * @return item, null when absent
     */
    public Item getItem(String docName) {
        return (docName == null) ? null : m_items.get(docName.trim().toLowerCase());
    }

    /**
     * Find an item by its friendly URL, ignoring case.
     *
     * @param name friendly URL
     * @return item, null when absent
     */
    public Item getItemByFriendlyName(String name) {
        for (Item item : m_items.values()) {
            String friendly = item.getField(Item.FRIENDLY_URL_FIELD);
            if (friendly != null && friendly.trim().length() > 0 && friendly.trim().equalsIgnoreCase(name.trim())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Get the project item of a site: the item of type "Project" whose xWebsites lists the site.
     *
     * @param siteId site id
     * @return item, null when absent
     */
    public Item getProject(String siteId) {
        for (Item item : m_items.values()) {
            if ("Project".equalsIgnoreCase(item.getType()) && item.isOnSite(siteId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Get the ids of all sites that have a project.
     *
     * @return site ids
     */
    public List<String> getSiteIds() {
        List<String> sites = new ArrayList<String>();
        for (Item item : m_items.values()) {
            if ("Project".equalsIgnoreCase(item.getType())) {
                for (String site : item.getField("xWebsites").split(",")) {
                    if (site.trim().length() > 0) {
                        sites.add(site.trim());
                    }
                }
            }
        }
        return sites;
    }

    /**
     * Get the plain files by lower-case web path ("/" + path in the folder).
     *
     * @return files
     */
    public Map<String, File> getFiles() {
        return m_files;
    }

    /**
     * Get the cache token of the folder: its latest modification time and a checksum of its file
     * paths, so that added, removed or renamed files change the token too.
     *
     * @return token "millis-checksum"
     */
    public String getToken() {
        return m_lastModified + "-" + Long.toHexString(m_paths.getValue());
    }

    /**
     * Get the token of the current dynamic conversions: the latest modification, in seconds, of
     * any native document. It names the folder the conversions are zipped under.
     *
     * @return numeric token
     */
    public String getConversionToken() {
        long latest = 0;
        for (Item item : m_items.values()) {
            if ("Native Document".equalsIgnoreCase(item.getType())) {
                latest = Math.max(latest, item.getLastModified());
            }
        }
        return String.valueOf(latest / 1000);
    }

    /**
     * Get the conversion keys defined by the conversions definitions in the folder, plus the
     * default key "s~".
     *
     * @return keys
     * @throws IOException a definition cannot be read
     */
    public List<String> getConversionKeys() throws IOException {
        TreeSet<String> keys = new TreeSet<String>();
        keys.add("s~");
        for (Item item : m_items.values()) {
            if ("Conversions Definition".equalsIgnoreCase(item.getType())) {
                for (Element conversion : elements(item.readXml().getDocumentElement(), "conversion")) {
                    if (conversion.getAttribute("key").length() > 0) {
                        keys.add(conversion.getAttribute("key"));
                    }
                }
            }
        }
        return new ArrayList<String>(keys);
    }

    /**
     * Tell whether a user is known. Anonymous requests (no user, or "anonymous") always are.
     *
     * @param user user name, may be null
     * @return true when the user may send requests
     */
    public boolean isKnownUser(String user) {
        return m_users == null || user == null || "anonymous".equalsIgnoreCase(user) || m_users.containsKey(user);
    }

    /**
     * Get a user's rights on security groups (keys are group names) or on accounts. A rights
     * entry is "group:RWDA" or "@account:RWDA"; "*" as group or account stands for every group or
     * account used in the folder.
     *
     * @param user user name, null for anonymous
     * @param accounts true for account rights, false for security group rights
     * @return rights bit mask (1 read, 2 write, 4 delete, 8 admin) by name
     * @throws IOException a project file cannot be read
     */
    public Map<String, Integer> getRights(String user, boolean accounts) throws IOException {
        Map<String, Integer> rights = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        Collection<String> all = accounts ? getAccounts() : getSecurityGroups();
        if (m_users == null) {
            for (String name : all) {
                rights.put(name, 15);
            }
            return rights;
        }
        String entries = m_users.get(user == null ? "anonymous" : user);
        if (entries == null) {
            return rights;
        }
        for (String entry : entries.split(",")) {
            int colon = entry.lastIndexOf(':');
            String name = entry.substring(0, Math.max(colon, 0)).trim();
            if (colon < 1 || name.startsWith("@") != accounts) {
                continue;
            }
            name = accounts ? name.substring(1) : name;
            int mask = 0;
            for (char c : entry.substring(colon + 1).trim().toUpperCase().toCharArray()) {
                mask |= 1 << "RWDA".indexOf(c);
            }
            for (String target : name.equals("*") ? all : Collections.singleton(name)) {
                Integer old = rights.get(target);
                rights.put(target, mask | (old == null ? 0 : old.intValue()));
            }
        }
        return rights;
    }

    /**
     * Get the security groups used by the items and project sections, and "Public".
     */
    private Collection<String> getSecurityGroups() throws IOException {
        m_groups = (m_groups == null) ? collect("dSecurityGroup", "Public") : m_groups;
        return m_groups;
    }

    /**
     * Get the accounts used by the items and project sections.
     */
    private Collection<String> getAccounts() throws IOException {
        m_accounts = (m_accounts == null) ? collect("dDocAccount", null) : m_accounts;
        return m_accounts;
    }

    /**
     * Collect the values of a metadata field of all items and of the same-named attribute in all
     * project files.
     */
    private Collection<String> collect(String field, String always) throws IOException {
        TreeSet<String> values = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        if (always != null) {
            values.add(always);
        }
        for (Item item : m_items.values()) {
            values.add(item.getField(field));
            if ("Project".equalsIgnoreCase(item.getType())) {
                collectAttribute(item.readXml().getDocumentElement(), field, values);
            }
        }
        values.remove("");
        return values;
    }

    /**
     * Collect an attribute of an element and all elements below it.
     */
    private static void collectAttribute(Element element, String name, Collection<String> values) {
        values.add(element.getAttribute(name));
        for (Element child : elements(element, null)) {
            collectAttribute(child, name, values);
        }
    }

    /**
     * Get the child elements of an element, all of them or those with a local name.
     *
     * @param parent element
     * @param localName local name, null for all
     * @return elements
     */
    static List<Element> elements(Element parent, String localName) {
        List<Element> list = new ArrayList<Element>();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && (localName == null || localName.equals(child.getLocalName()))) {
                list.add((Element) child);
            }
        }
        return list;
    }

    /**
     * A content item: a file with a sidecar "&lt;file&gt;.meta" holding its metadata.
     */
    public static class Item {

        /** field of the friendly URL of an item */
        public static final String FRIENDLY_URL_FIELD = "xWebsiteFriendlyUrl";

        /** the file */
        private File m_file = null;

        /** the sidecar */
        private File m_meta = null;

        /** lower-case folder of the file, relative to the root, "" or "/a/b" */
        private String m_relDir = null;

        /** sidecar fields, in file order, without the renditions */
        private Map<String, String> m_fields = new LinkedHashMap<String, String>();

        /** renditions: name to sibling file name */
        private Map<String, String> m_renditions = new LinkedHashMap<String, String>();

        /** the file parsed as XML, once asked for */
        private Document m_xml = null;

        /** Constructor */
        Item(File file, File meta, String relDir) throws IOException {
            m_file = file;
            m_meta = meta;
            m_relDir = relDir;
            for (Map.Entry<String, String> entry : readProperties(meta).entrySet()) {
                if (entry.getKey().startsWith(RENDITION_PREFIX)) {
                    m_renditions.put(entry.getKey().substring(RENDITION_PREFIX.length()), entry.getValue().trim());
                } else {
                    m_fields.put(entry.getKey(), entry.getValue().trim());
                }
            }
        }

        /**
         * Get the dDocName: the sidecar's dDocName, or else the file name without its extension.
         *
         * @return dDocName
         */
        public String getDocName() {
            String name = m_fields.get("dDocName");
            if (name == null || name.length() == 0) {
                name = m_file.getName();
                name = (name.indexOf('.') > 0) ? name.substring(0, name.lastIndexOf('.')) : name;
            }
            return name;
        }

        /**
         * Get a sidecar field.
         *
         * @param name field name
         * @return value, "" when absent
         */
        public String getField(String name) {
            String value = m_fields.get(name);
            return (value == null) ? "" : value;
        }

        /**
         * Get all sidecar fields, renditions left out.
         *
         * @return fields
         */
        public Map<String, String> getFields() {
            return m_fields;
        }

        /**
         * Get the object type (xWebsiteObjectType).
         *
         * @return type, "" when not set
         */
        public String getType() {
            return getField("xWebsiteObjectType");
        }

        /**
         * Tell whether the item's xWebsites lists a site.
         *
         * @param siteId site id
         * @return true if listed
         */
        public boolean isOnSite(String siteId) {
            for (String site : getField("xWebsites").split(",")) {
                if (site.trim().equalsIgnoreCase(siteId == null ? "" : siteId.trim())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Get the security group; "Public" when not set.
         *
         * @return dSecurityGroup
         */
        public String getSecurityGroup() {
            return getField("dSecurityGroup").length() == 0 ? "Public" : getField("dSecurityGroup");
        }

        /**
         * Get the latest modification time of the file, its sidecar and its renditions.
         *
         * @return millis
         */
        public long getLastModified() {
            long time = Math.max(m_file.lastModified(), m_meta.lastModified());
            for (String rendition : m_renditions.values()) {
                time = Math.max(time, new File(m_file.getParentFile(), rendition).lastModified());
            }
            return time;
        }

        /**
         * Get the dID: the latest modification in milliseconds, so each change makes a new
         * revision.
         *
         * @return dID
         */
        public String getID() {
            return String.valueOf(getLastModified());
        }

        /**
         * Get the revision label: the sidecar's dRevLabel, or else "1".
         *
         * @return dRevLabel
         */
        public String getRevLabel() {
            return getField("dRevLabel").length() == 0 ? "1" : getField("dRevLabel");
        }

        /**
         * Get the file.
         *
         * @return file
         */
        public File getFile() {
            return m_file;
        }

        /**
         * Get the lower-case file extension with its dot, or "".
         *
         * @return extension
         */
        public String getExtension() {
            String name = m_file.getName();
            return (name.lastIndexOf('.') > 0) ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
        }

        /**
         * Get the renditions: name to sibling file name.
         *
         * @return renditions
         */
        public Map<String, String> getRenditions() {
            return m_renditions;
        }

        /**
         * Get the web folder: "/groups/" + security group + the item's folder in the content folder,
         * all lower case.
         *
         * @return web folder
         */
        public String getWebDir() {
            return "/groups/" + getSecurityGroup().toLowerCase() + m_relDir;
        }

        /**
         * Get the web path of the file: web folder + lower-case dDocName + extension.
         *
         * @return ssxaWebRendition
         */
        public String getWebRendition() {
            return getWebDir() + "/" + getDocName().toLowerCase() + getExtension();
        }

        /**
         * Get the target folder (renditions and conversions live below it): web folder +
         * lower-case dDocName.
         *
         * @return ssxaTargetDir
         */
        public String getTargetDir() {
            return getWebDir() + "/" + getDocName().toLowerCase();
        }

        /**
         * Get the staged folder of this revision: the target folder + the dID, so each revision is
         * staged apart and a new revision's paths are not staged yet.
         *
         * @return ssxaCachedTargetDir
         */
        public String getCachedTargetDir() {
            return getTargetDir() + "/" + getID();
        }

        /**
         * Get the cache path of the file: inside the revision's staged folder, so flushing that
         * folder flushes everything of the revision.
         *
         * @return ssxaCachedWebRendition
         */
        public String getCachedWebRendition() {
            return getCachedTargetDir() + "/" + getDocName().toLowerCase() + getExtension();
        }

        /**
         * Read the file as text.
         *
         * @return text
         * @throws IOException read failure
         */
        public String readText() throws IOException {
            return new String(Files.readAllBytes(m_file.toPath()), StandardCharsets.UTF_8);
        }

        /**
         * Parse the file as namespace-aware XML, once for this look at the folder; callers only
         * read the document.
         *
         * @return document
         * @throws IOException the file is not XML
         */
        public Document readXml() throws IOException {
            if (m_xml == null) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);
                    m_xml = factory.newDocumentBuilder().parse(m_file);
                } catch (Exception exp) {
                    throw new IOException("Cannot parse " + m_file + ": " + exp.getMessage(), exp);
                }
            }
            return m_xml;
        }
    }
}
