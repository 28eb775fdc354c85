// Stand-in for the content server, written from this project's callers: lets the project's code
// run without a real content server.
package standin.contentserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.impl.DataFactoryImpl;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;

/**
 * A plain content server on a loopback port, serving a content folder over the socket protocol
 * of the stubs/ client ({@code idc://127.0.0.1:PORT}): one request per connection, header lines
 * "User: name" (absent for anonymous) and "Content-Length: n", an empty line, n bytes of HDA
 * request binder; the reply is "Content-Type" and "Content-Length" (and maybe other) header
 * lines, an empty line and the body, a binder when the type is text/hda. Every reply is computed
 * from the folder at the time of the request (see {@link Services}).
 * <p>
 * Content folder format:
 * <ul>
 * <li>{@code <dir>/NAME.ext} with a sidecar {@code <dir>/NAME.ext.meta} is a content item. Its
 * dDocName is NAME (or the sidecar's dDocName); its dID is the latest modification, in
 * milliseconds, of the file, sidecar and renditions; its dRevLabel is the sidecar's, else 1.</li>
 * <li>The sidecar is a java.util.Properties file of DOC_INFO fields: xWebsiteObjectType
 * ("Project", "Page Template", "Region Template", "Subtemplate", "Data File", "Native Document",
 * "Image", "Placeholder Definition", "Region Definition", "Conversions Definition"), xWebsites
 * (site ids, comma separated), xWebsiteSection ("site:nodeId"), xRegionDefinition,
 * dSecurityGroup (default Public), dDocAccount, dDocTitle, xWebsiteFriendlyUrl (friendly name),
 * any other field; and renditions, "rendition.NAME=FILE" with FILE a sibling file (NAME as the
 * client asks for it, e.g. rendition:T for a thumbnail, written "rendition.rendition\:T").</li>
 * <li>The project of a site is the item of type Project whose xWebsites lists the site.</li>
 * <li>Web paths: an item's file is at /groups/&lt;group&gt;/&lt;dir&gt;/&lt;name&gt;.&lt;ext&gt;, its
 * renditions and conversions below /groups/&lt;group&gt;/&lt;dir&gt;/&lt;name&gt;/ (all lower case), so
 * relative links between items in the same group follow the folder layout; any other file is at
 * /&lt;dir&gt;/&lt;file&gt;. A revision is staged below its own folder,
 * /groups/&lt;group&gt;/&lt;dir&gt;/&lt;name&gt;/&lt;dID&gt;/ (ssxaCachedTargetDir).</li>
 * <li>{@code users.properties}, when present, lists the known users:
 * {@code user=Group:RWDA,@account:R,...} (R read, W write, D delete, A admin; "*" for every group
 * or account used); anonymous requests use the entry "anonymous". Without it, every user may do
 * anything.</li>
 * <li>The cache token is the latest modification of any file or folder plus a checksum of all file
 * paths; the conversion token the latest modification, in seconds, of any native document.</li>
 * </ul>
 * Usage: {@code ContentServer <port> <contentFolder>}.
 */
public class ContentServer {

    /** port asked for, 0 for any free port */
    private int m_port = 0;

    /** content folder */
    private File m_folder = null;

    /** listening socket, null when stopped */
    private volatile ServerSocket m_serverSocket = null;

    /** accepting thread */
    private Thread m_acceptThread = null;

    /**
     * Constructor.
     *
     * @param port loopback port, 0 for any free port
     * @param folder content folder
     */
    public ContentServer(int port, File folder) {
        m_port = port;
        m_folder = folder;
    }

    /**
     * Bind 127.0.0.1 and start serving, one thread per connection.
     *
     * @return the bound port
     * @throws IOException the port cannot be bound or the folder is missing
     */
    public int start() throws IOException {
        if (!m_folder.isDirectory()) {
            throw new IOException("No content folder " + m_folder);
        }
        final ServerSocket serverSocket = new ServerSocket(m_port, 50, InetAddress.getByName("127.0.0.1"));
        m_serverSocket = serverSocket;
        m_acceptThread = new Thread("content-server-" + serverSocket.getLocalPort()) {
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread handler = new Thread("content-server-request") {
                            public void run() {
                                handle(socket);
                            }
                        };
                        handler.setDaemon(true);
                        handler.start();
                    } catch (IOException exp) {
                        // closed by stop(), or a failed accept: the loop condition decides
                    }
                }
            }
        };
        m_acceptThread.start();
        return serverSocket.getLocalPort();
    }

    /**
     * Stop listening. Requests in progress finish.
     *
     * @throws IOException the socket cannot be closed
     */
    public void stop() throws IOException {
        ServerSocket serverSocket = m_serverSocket;
        m_serverSocket = null;
        if (serverSocket != null) {
            serverSocket.close();
        }
    }

    /**
     * Read one request, answer it and close the connection.
     */
    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String user = null;
            int length = -1;
            String line;
            while ((line = readLine(in)).length() > 0) {
                int colon = line.indexOf(':');
                String name = (colon < 0) ? line : line.substring(0, colon).trim();
                String value = (colon < 0) ? "" : line.substring(colon + 1).trim();
                if (name.equalsIgnoreCase("User")) {
                    user = value.length() == 0 ? null : value;
                } else if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(value);
                }
            }
            if (length < 0) {
                throw new IOException("Request without Content-Length");
            }
            byte[] body = new byte[length];
            new DataInputStream(in).readFully(body);
            HdaBinderSerializer serializer = new HdaBinderSerializer("UTF-8", new DataFactoryImpl());
            DataBinder request = serializer.parseBinder(new ByteArrayInputStream(body));

            Services.Reply reply = Services.execute(m_folder, user, request);
            if (reply.m_binder != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                serializer.serializeBinder(buf, reply.m_binder);
                reply.m_body = buf.toByteArray();
                reply.m_contentType = "text/hda";
            }
            StringBuilder head = new StringBuilder();
            head.append("Content-Type: ").append(reply.m_contentType).append('\n');
            head.append("Content-Length: ").append(reply.m_body.length).append('\n');
            for (Map.Entry<String, String> header : reply.m_headers.entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append('\n');
            }
            head.append('\n');
            OutputStream out = s.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(reply.m_body);
            out.flush();
        } catch (IOException | RuntimeException exp) {
            System.err.println("Content server: request failed: " + exp);
        }
    }

    /**
     * Read one header line ending in "\n" (a trailing "\r" is dropped).
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                throw new EOFException("Connection closed inside the request headers");
            }
            buf.write(c);
        }
        String line = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    /**
     * Start a server and serve until killed.
     *
     * @param args port and content folder
     * @throws Exception the server cannot start
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: ContentServer <port> <contentFolder>");
            System.exit(2);
        }
        File folder = new File(args[1]).getAbsoluteFile();
        ContentServer server = new ContentServer(Integer.parseInt(args[0]), folder);
        int port = server.start();
        System.out.println("Content server listening on 127.0.0.1:" + port + " serving " + folder);
        server.m_acceptThread.join();
    }
}
