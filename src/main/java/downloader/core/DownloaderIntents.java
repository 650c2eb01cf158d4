/*
 * Builds broadcast action names for the downloader, each prefixed with the app's package name so
 * actions from different apps embedding this code do not clash. Only the notification action lacks
 * the downloader segment.
 */
package downloader.core;

import android.content.Context;

public class DownloaderIntents {
    public static String downloadNotificationAction(Context context) {
        return context.getPackageName() + ".intent.action.DOWNLOAD_NOTIFICATION";
    }

    public static String inQueueAction(Context context) {
        return context.getPackageName() + ".downloader.intent.action.IN_QUEUE";
    }

    public static String outQueueAction(Context context) {
        return context.getPackageName() + ".downloader.intent.action.OUT_QUEUE";
    }

    public static String retryAction(Context context) {
        return context.getPackageName() + ".downloader.intent.action.RETRY";
    }

    public static String notificationClearedAction(Context context) {
        return context.getPackageName() + ".downloader.intent.action.NOTIFICATION_CLEARED";
    }
}
