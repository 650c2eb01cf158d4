/*
 * Fixed answers for the request engine's switches: each getter returns a constant, so nothing
 * changes them at runtime. Both whitelist checks answer false, so no URL or business id is exempt
 * from the background check.
 */
package app.network.setting;

import anet.channel.util.HttpUrl;

/**
 * Switches of the request engine, read on each request: retry when the network is down, refuse requests
 * long in the background, HTTP DNS, https; the session center's async prefetch is off.
 */
public class SwitchConfig {
    private static final boolean networkRetryEnabled = true;
    private static final boolean backgroundCheckEnabled = true;
    /**
     * In milliseconds: 60_000 is one minute.
     */
    private static final long backgroundThresholdMillis = 60_000;
    private static final boolean executeRequestPathEnabled = true;
    private static final boolean asyncPrefetchEnabled = false;
    private static final boolean sslEnabled = true;
    private static final boolean httpDnsEnabled = true;
    private static final boolean httpDnsRetryEnabled = true;

    public static boolean isNetworkRetryEnabled() {
        return networkRetryEnabled;
    }

    public static boolean isBackgroundCheckEnabled() {
        return backgroundCheckEnabled;
    }

    public static long getBackgroundThresholdMillis() {
        return backgroundThresholdMillis;
    }

    /**
     * The url is not looked at, so every URL is outside the whitelist.
     */
    public static boolean isUrlInBackgroundWhitelist(HttpUrl url) {
        return false;
    }

    public static boolean isBizInBackgroundWhitelist(String bizId) {
        return false;
    }

    public static boolean isExecuteRequestPathEnabled() {
        return executeRequestPathEnabled;
    }

    public static boolean isAsyncPrefetchEnabled() {
        return asyncPrefetchEnabled;
    }

    public static boolean isSslEnabled() {
        return sslEnabled;
    }

    public static boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    public static boolean isHttpDnsRetryEnabled() {
        return httpDnsRetryEnabled;
    }
}
