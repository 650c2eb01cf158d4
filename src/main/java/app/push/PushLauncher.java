/*
 * Forwards push initialisation and app-start reporting straight to PushManager.
 */
package app.push;

import android.content.Context;

public class PushLauncher {

    public static void init(Context context) {
        PushManager.init(context);
    }

    public static void notifyAppStart(Context context) {
        PushManager.notifyAppStart(context);
    }

}
