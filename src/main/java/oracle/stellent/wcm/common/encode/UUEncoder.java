package oracle.stellent.wcm.common.encode;

import java.io.ByteArrayOutputStream;

/**
 * Standard uuencoding of bytes, without the "begin" and "end" lines. Each line holds up to 45
 * bytes: a length character followed by four characters for every three bytes, each character
 * being 32 plus a 6-bit value, with '`' standing for zero. Lines are separated by '\n'.
 */
public class UUEncoder
{
    private static final int LINE_BYTES = 45;

    /**
     * Uuencode part of a byte array.
     * @param data the bytes
     * @param offset the first byte to encode
     * @param length the number of bytes to encode
     * @return the encoded text
     */
    public static String uuencode(byte[] data, int offset, int length)
    {
        StringBuilder sb = new StringBuilder();
        int end = offset + length;
        for (int line = offset; line < end; line += LINE_BYTES)
        {
            int count = Math.min(LINE_BYTES, end - line);
            if (line > offset)
            {
                sb.append('\n');
            }
            sb.append(encodeChar(count));
            for (int i = line; i < line + count; i += 3)
            {
                int b0 = data[i] & 0xff;
                int b1 = (i + 1 < line + count) ? data[i + 1] & 0xff : 0;
                int b2 = (i + 2 < line + count) ? data[i + 2] & 0xff : 0;
                sb.append(encodeChar(b0 >> 2));
                sb.append(encodeChar(((b0 << 4) | (b1 >> 4)) & 0x3f));
                sb.append(encodeChar(((b1 << 2) | (b2 >> 6)) & 0x3f));
                sb.append(encodeChar(b2 & 0x3f));
            }
        }
        return sb.toString();
    }

    /**
     * Decode text produced by {@link #uuencode(byte[], int, int)}.
     * @param encoded the encoded text
     * @param decodedLength one-element array that receives the number of decoded bytes
     * @return the decoded bytes (the array may be longer than the decoded length)
     */
    public static byte[] uudecode(String encoded, int[] decodedLength)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String line : encoded.split("\r?\n"))
        {
            if (line.length() == 0)
            {
                continue;
            }
            int count = decodeChar(line, 0);
            for (int i = 1, written = 0; written < count; i += 4)
            {
                int c0 = decodeChar(line, i);
                int c1 = decodeChar(line, i + 1);
                int c2 = decodeChar(line, i + 2);
                int c3 = decodeChar(line, i + 3);
                int[] bytes = { (c0 << 2) | (c1 >> 4), ((c1 << 4) | (c2 >> 2)) & 0xff, ((c2 << 6) | c3) & 0xff };
                for (int j = 0; j < 3 && written < count; j++, written++)
                {
                    out.write(bytes[j]);
                }
            }
        }
        decodedLength[0] = out.size();
        return out.toByteArray();
    }

    private static char encodeChar(int value)
    {
        return (value == 0) ? '`' : (char)(value + 32);
    }

    /**
     * Decode the character at the given index; characters missing at the end of a line (for
     * example trimmed spaces) count as zero.
     */
    private static int decodeChar(String line, int index)
    {
        return (index < line.length()) ? (line.charAt(index) - 32) & 0x3f : 0;
    }
}
