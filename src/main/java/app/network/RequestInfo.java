package app.network;

import java.util.Map;

/**
 * Describes the settings of a network request.
 */
public interface RequestInfo {
    /**
     * Accessors only; no defaults or validation happen here.
     */
    String getUrl();
    Map<String, String> getHeaders() ;
    String getBody();
    String getMethod();
    String getUserAgent();
    int getConnectTimeout();
    int getReadTimeout();
    boolean isRedirectEnabled();
    int getRetryTimes();
}
