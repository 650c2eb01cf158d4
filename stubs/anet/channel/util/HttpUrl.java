// Stand-in for the networking SDK's HttpUrl: a parsed http(s) url whose scheme can be locked or downgraded.
package anet.channel.util;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpUrl {
    private String scheme;
    private final String host;
    private final int port;
    private final String rest;
    private boolean schemeLocked;

    private HttpUrl(String scheme, String host, int port, String rest) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.rest = rest;
    }

    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            URL parsed = new URL(url.trim());
            String scheme = parsed.getProtocol();
            if (!"http".equals(scheme) && !"https".equals(scheme) || parsed.getHost().isEmpty()) {
                return null;
            }
            String file = parsed.getFile().isEmpty() ? "/" : parsed.getFile();
            String ref = parsed.getRef() != null ? "#" + parsed.getRef() : "";
            return new HttpUrl(scheme, parsed.getHost(), parsed.getPort(), file + ref);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String host() {
        return host;
    }

    public String scheme() {
        return scheme;
    }

    public String urlString() {
        return scheme + "://" + host + (port >= 0 ? ":" + port : "") + rest;
    }

    public String simpleUrlString() {
        int end = rest.indexOf('?');
        return scheme + "://" + host + (port >= 0 ? ":" + port : "") + (end < 0 ? rest : rest.substring(0, end));
    }

    public boolean containsNonDefaultPort() {
        return port >= 0 && port != ("https".equals(scheme) ? 443 : 80);
    }

    public void lockScheme() {
        schemeLocked = true;
    }

    public void downgradeSchemeAndLock() {
        if (!schemeLocked) {
            scheme = "http";
        }
        schemeLocked = true;
    }

    @Override
    public String toString() {
        return urlString();
    }
}
