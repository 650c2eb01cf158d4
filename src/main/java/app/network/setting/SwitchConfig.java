package app.network.setting;

import anet.channel.util.HttpUrl;

/**
 * Switches of the request engine, read on each request.
 */
public class SwitchConfig {
    public static volatile boolean networkRetryEnabled = true;
    public static volatile boolean backgroundCheckEnabled = true;
    public static volatile long backgroundThresholdMillis = 60_000;
    public static volatile boolean executeRequestPathEnabled = true;
    public static volatile boolean asyncPrefetchEnabled = false;
    public static volatile boolean sslEnabled = true;
    public static volatile boolean httpDnsEnabled = true;
    public static volatile boolean httpDnsRetryEnabled = true;

    public static boolean isNetworkRetryEnabled() {
        return networkRetryEnabled;
    }

    public static boolean isBackgroundCheckEnabled() {
        return backgroundCheckEnabled;
    }

    public static long getBackgroundThresholdMillis() {
        return backgroundThresholdMillis;
    }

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
