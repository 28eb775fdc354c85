package oracle.stellent.wcm.common.http;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP helper methods.
 */
public class HttpUtils
{
    /**
     * Parse a query string such as "a=1&amp;b=x%20y" into a new, modifiable map of decoded names
     * and values. Anything up to and including a '?' is skipped, so a whole URL may be passed.
     * A parameter without '=' gets the empty value; of repeated parameters the last one wins.
     * @param query the query string, may be null
     * @return the parameters, empty for a null or empty query
     */
    public static Map<String, String> createParametersFromQuery(String query)
    {
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        if (query == null)
        {
            return parameters;
        }
        query = query.substring(query.indexOf('?') + 1);
        for (String pair : query.split("&"))
        {
            if (pair.length() > 0)
            {
                int index = pair.indexOf('=');
                String name = (index < 0) ? pair : pair.substring(0, index);
                String value = (index < 0) ? "" : pair.substring(index + 1);
                parameters.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }
}
