// Stand-in for the networking SDK's NetworkStatusHelper. The device is taken as connected; a proxy is in use
// when the http.proxyHost system property is set.
package anet.channel.status;

public class NetworkStatusHelper {
    public static boolean isConnected() {
        return true;
    }

    public static boolean isProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        return proxyHost != null && !proxyHost.isEmpty();
    }

    public static String getStatus() {
        return isConnected() ? "CONNECTED" : "NO";
    }
}
