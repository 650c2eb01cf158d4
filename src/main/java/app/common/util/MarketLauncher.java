package app.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketLauncher {
    /**
     * Opens the app store's page of the package. Returns false when no store is installed.
     */
    public static boolean openMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
