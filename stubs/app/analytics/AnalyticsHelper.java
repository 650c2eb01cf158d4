package app.analytics;

import android.content.Context;

/**
 * Stand-in for the outside usage-statistics service (Umeng analytics): the members the app calls, and none of
 * them sends or records anything.
 */
public class AnalyticsHelper {

    public static void preInit(Context context) {
    }

    public static void init(Context context) {
    }

    public static void onStartup(Context context) {
    }

    public static void onShutdown(Context context) {
    }

    public static void onEvent(String event) {
    }

    public static void onEventWithLabel(String event, String label) {
    }

    public static void reportInstallReferrer(Context context) {
    }

    public static void reportError(String summary, String message, Throwable error) {
    }
}
