package oracle.stellent.wcm.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Matches text against a list of keyed regular expressions, such as the sites' URL patterns
 * (with '*' turned into "(.*)") keyed by site ID. The patterns are tried in the order they were
 * added, and each must match the whole text.
 */
public class SimplePatternMatcher
{
    /**
     * The compiled patterns and their keys, in the order added.
     */
    private Map<Pattern, String> m_patterns = new LinkedHashMap<Pattern, String>();

    /**
     * Add a pattern.
     * @param regex the regular expression
     * @param key the key reported when the pattern matches
     * @throws java.util.regex.PatternSyntaxException if the expression is invalid
     */
    public void addPattern(String regex, String key)
    {
        m_patterns.put(Pattern.compile(regex), key);
    }

    /**
     * Match text against the patterns.
     * @param text the text to match
     * @return the result for the first pattern that matches the whole text, or null if none does
     */
    public MatchResult matchText(String text)
    {
        for (Map.Entry<Pattern, String> entry : m_patterns.entrySet())
        {
            if (entry.getKey().matcher(text).matches())
            {
                return new MatchResult(entry.getValue());
            }
        }
        return null;
    }

    /**
     * The outcome of a successful match.
     */
    public static class MatchResult
    {
        private String m_key = null;

        MatchResult(String key)
        {
            m_key = key;
        }

        /**
         * @return the key of the pattern that matched
         */
        public String getKey()
        {
            return m_key;
        }
    }
}
