/*
 * Holds a URL and an optional header map for Tab.loadWithParams, which passes both to the page
 * stack when it opens the request.
 */
package app.tab.core;

import java.util.HashMap;

public class LoadUrlParams {

    /**
     * Null until setHeaders runs; Tab.loadWithParams then creates a map for the DNT header, or
     * adds to the existing one in place.
     */
    public HashMap<String, String> headers;

    public String url;

    public LoadUrlParams(String url) {
        this.url = url;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
