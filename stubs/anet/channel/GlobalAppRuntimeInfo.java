// Stand-in for the networking SDK's GlobalAppRuntimeInfo: the app context and whether the app is in the background (never, here).
package anet.channel;

import android.content.Context;

public final class GlobalAppRuntimeInfo {
    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static boolean isAppBackground() {
        return false;
    }
}
