// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.model.serialize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.DataFactory;

/**
 * Writes and parses binders as HDA text, one item a line:
 * <pre>
 * &lt;?hda version="1.0" encoding="UTF-8"?&gt;
 * &#64;Properties LocalData
 * name=value
 * &#64;end
 * &#64;ResultSet NAME
 * 2                 (number of fields)
 * field1
 * field2
 * row1value1
 * row1value2
 * &#64;end
 * </pre>
 * In names and values a backslash is written "\\", a line feed "\n", a carriage return "\r",
 * a leading "@" "\@", and an "=" in a local name "\=". Null local values are left out; null
 * row values are written empty. Lines outside a section and unknown sections are skipped.
 */
public class HdaBinderSerializer {

    /** text encoding */
    private String m_encoding = null;

    /** factory of the parsed binders and result sets */
    private DataFactory m_factory = null;

    /**
     * Constructor
     *
     * @param encoding text encoding of streams
     * @param factory factory of the parsed binders and result sets
     */
    public HdaBinderSerializer(String encoding, DataFactory factory) {
        m_encoding = encoding;
        m_factory = factory;
    }

    /**
     * Parse a binder from a stream; the stream is read to its end but not closed.
     *
     * @param in stream
     * @return DataBinder
     * @throws IOException read failure or malformed text
     */
    public DataBinder parseBinder(InputStream in) throws IOException {
        return parseBinder(new InputStreamReader(in, m_encoding));
    }

    /**
     * Parse a binder from a reader.
     *
     * @param reader reader
     * @return DataBinder
     * @throws IOException read failure or malformed text
     */
    public DataBinder parseBinder(Reader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        DataBinder binder = m_factory.createBinder();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.equals("@Properties LocalData")) {
                while (!(line = readLine(in)).equals("@end")) {
                    int split = findSeparator(line);
                    if (split >= 0) {
                        binder.putLocal(unescape(line.substring(0, split)), unescape(line.substring(split + 1)));
                    }
                }
            } else if (line.startsWith("@ResultSet ")) {
                String name = unescape(line.substring("@ResultSet ".length()));
                DataResultSet rs = m_factory.createResultSet();
                int count;
                try {
                    count = Integer.parseInt(readLine(in).trim());
                } catch (NumberFormatException exp) {
                    throw new IOException("Bad field count in result set " + line, exp);
                }
                List<DataResultSet.Field> fields = new ArrayList<DataResultSet.Field>();
                for (int i = 0; i < count; i++) {
                    fields.add(new DataResultSet.Field(unescape(readLine(in))));
                }
                rs.setFields(fields);
                List<String> values = new ArrayList<String>();
                while (!(line = readLine(in)).equals("@end")) {
                    values.add(unescape(line));
                    if (values.size() == count) {
                        rs.addRow(values);
                        values = new ArrayList<String>();
                    }
                }
                binder.addResultSet(name, rs);
            } else if (line.startsWith("@")) {
                while (!readLine(in).equals("@end")) {
                    // skip an unknown section
                }
            }
        }
        return binder;
    }

    /**
     * Write a binder to a stream; the stream is flushed but not closed.
     *
     * @param out stream
     * @param binder binder
     * @throws IOException write failure
     */
    public void serializeBinder(OutputStream out, DataBinder binder) throws IOException {
        Writer writer = new OutputStreamWriter(out, m_encoding);
        serializeBinder(writer, binder);
        writer.flush();
    }

    /**
     * Write a binder to a writer.
     *
     * @param writer writer
     * @param binder binder
     * @throws IOException write failure
     */
    public void serializeBinder(Writer writer, DataBinder binder) throws IOException {
        writer.write("<?hda version=\"1.0\" encoding=\"" + m_encoding + "\"?>\n");
        writer.write("@Properties LocalData\n");
        for (Map.Entry<String, String> local : binder.getLocalData().entrySet()) {
            if (local.getValue() != null) {
                writer.write(escape(local.getKey(), true) + "=" + escape(local.getValue(), false) + "\n");
            }
        }
        writer.write("@end\n");
        for (Map.Entry<String, DataResultSet> entry : binder.getResultSets().entrySet()) {
            DataResultSet rs = entry.getValue();
            writer.write("@ResultSet " + escape(entry.getKey(), false) + "\n");
            writer.write(rs.getFields().size() + "\n");
            for (DataResultSet.Field field : rs.getFields()) {
                writer.write(escape(field.getName(), false) + "\n");
            }
            for (DataObject row : rs.getRows()) {
                for (DataResultSet.Field field : rs.getFields()) {
                    writer.write(escape(row.get(field.getName()), false) + "\n");
                }
            }
            writer.write("@end\n");
        }
        writer.flush();
    }

    /**
     * Read a line inside a section.
     */
    private static String readLine(BufferedReader in) throws IOException {
        String line = in.readLine();
        if (line == null) {
            throw new IOException("HDA text ends inside a section");
        }
        return line;
    }

    /**
     * Find the first "=" not escaped by a backslash.
     */
    private static int findSeparator(String line) {
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '=') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Escape a name or value so it fits on one line.
     */
    private static String escape(String text, boolean isName) {
        if (text == null) {
            return "";
        }
        StringBuilder buf = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                buf.append("\\\\");
            } else if (c == '\n') {
                buf.append("\\n");
            } else if (c == '\r') {
                buf.append("\\r");
            } else if ((c == '@' && i == 0) || (c == '=' && isName)) {
                buf.append('\\').append(c);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Undo {@link #escape(String, boolean)}.
     */
    private static String unescape(String text) {
        StringBuilder buf = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                buf.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
