// Replacement for the outside content-server client library, written from this project's callers.
package oracle.stellent.ridc;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Creates {@link IdcClient} instances from a connection url of the form "idc://host:port".
 */
public class IdcClientManager {

    /**
     * Create a client for the given connection url.
     *
     * @param url connection url, "idc://host:port"
     * @return IdcClient
     * @throws IdcClientException the url is not an idc://host:port url
     */
    public IdcClient createClient(String url) throws IdcClientException {
        URI uri;
        try {
            uri = new URI(url.trim());
        } catch (URISyntaxException exp) {
            throw new IdcClientException("Invalid connection url: " + url, exp);
        }
        if (!"idc".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null || uri.getPort() < 0) {
            throw new IdcClientException("Unsupported connection url, expected idc://host:port: " + url);
        }
        return new IdcClient(url, uri.getHost(), uri.getPort());
    }
}
