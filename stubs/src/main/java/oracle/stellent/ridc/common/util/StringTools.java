// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc.common.util;

/**
 * String helpers.
 */
public class StringTools {

    /**
     * Replace every occurrence of a literal text, left to right, without rescanning the
     * replacement.
     *
     * @param src text, may be null
     * @param find literal text to find
     * @param replacement literal replacement
     * @return changed text, null for a null src
     */
    public static String change(String src, String find, String replacement) {
        return (src == null) ? null : src.replace(find, replacement);
    }
}
