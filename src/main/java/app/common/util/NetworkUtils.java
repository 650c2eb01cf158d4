/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Each
 * public method reads it afresh through getActiveNetworkInfo, which turns a missing service or any
 * exception into null, and every caller treats null as offline.
 */
package app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * The active network, or null when there is none or it can't be read.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Any exception, not only a missing service, becomes null rather than reaching callers.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The connected network's type name ("WIFI", "MOBILE", ...), or "" when offline.
     */
    public static String getNetworkInfo(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connected network that reports no type name still yields "", as when offline.
        String name = info != null && info.isConnected() ? info.getTypeName() : null;
        return name == null ? "" : name;
    }
}
