/*
 * Shows one custom-layout notification per download, driven by listener callbacks. onProgress
 * creates per-task state on first use, then rebinds the RemoteViews and re-posts the same
 * Notification; onStatusChanged removes the notification and marks the state so later progress
 * does not bring it back. Subclasses supply the layout, icon, content intent and how a
 * DownloadInfo fills the views. States are kept by task id in activeNotifications.
 */
package downloader.notification;

import app.download.listener.DownloadListener2;

import androidx.core.app.NotificationCompat;

import downloader.core.DownloaderIntents;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.LongSparseArray;
import android.widget.RemoteViews;

import com.tellalin.tools.downloader.db.DownloadInfo;
import com.tellalin.tools.downloader.receiver.DownloadReceiver;

public abstract class DownloadNotifier implements DownloadListener2 {

    public final Context context;
    public final NotificationManager notificationManager;
    /**
     * Keyed by task id; nothing here removes entries, so a cancelled state stays and keeps
     * blocking re-posts for that task.
     */
    public final LongSparseArray<NotificationState> activeNotifications;

    public DownloadNotifier(Context context, String channelId) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.activeNotifications = new LongSparseArray<>(3);
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
        try {
            // Tasks with notify turned off are skipped before any state is created.
            if (!downloadInfo.getNotify()) {
                return;
            }

            // The long id is narrowed to int because NotificationManager ids are ints; the same
            // int serves as map key, notification id and PendingIntent request code.
            int taskId = downloadInfo.getId().intValue();
            NotificationState state = this.activeNotifications.get((long) taskId);

            if (state == null) {
                state = new NotificationState();
                state.id = taskId;
                state.builder = createNotificationBuilder();
                state.remoteViews = new RemoteViews(context.getPackageName(), getLayoutResId());
                // The Notification is built once and reused; its content is this same RemoteViews
                // object, so bindViews on later calls changes what each notify shows.
                state.notification = NotificationState.create(state, downloadInfo, getContentIntent(), createReceiverIntent(taskId), getSmallIconResId());
                this.activeNotifications.put(taskId, state);
            } else if (state.cancelled) {
                return;
            }

            bindViews(state.remoteViews, downloadInfo);
            state.lastUpdated = System.currentTimeMillis();
            notificationManager.notify(state.id, state.notification);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(DownloadInfo downloadInfo) {
        try {
            int taskId = downloadInfo.getId().intValue();
            // Cancel runs before the state lookup so the notification goes away even when no state
            // exists, for example when notify was off.
            notificationManager.cancel(taskId);
            NotificationState state = this.activeNotifications.get((long) taskId);
            if (state != null) {
                state.cancelled = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Used as the delete intent, so dismissing the notification broadcasts to DownloadReceiver
     * with the task id. The id as request code keeps one PendingIntent per task and
     * FLAG_UPDATE_CURRENT refreshes its extra; API 31 and later require a mutability flag, hence
     * FLAG_IMMUTABLE there.
     */
    public final PendingIntent createReceiverIntent(int id) {
        Intent intent = new Intent(DownloaderIntents.notificationClearedAction(context));
        intent.setClass(context, DownloadReceiver.class);
        intent.putExtra("id", id);

        return Build.VERSION.SDK_INT >= 31 ?
                PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public abstract PendingIntent getContentIntent();

    public abstract int getSmallIconResId();

    /**
     * On API 26 and later a notification needs a channel, here "file_download"; older versions use
     * the channel-less constructor.
     */
    public final NotificationCompat.Builder createNotificationBuilder() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                new NotificationCompat.Builder(context, "file_download") :
                new NotificationCompat.Builder(context);
    }

    public abstract int getLayoutResId();

    public abstract void bindViews(RemoteViews remoteViews, DownloadInfo downloadInfo);

    public static class NotificationState {
        public int id;
        public NotificationCompat.Builder builder;
        public android.app.Notification notification;
        public RemoteViews remoteViews;
        public boolean cancelled;
        public long lastUpdated;

        public static Notification create(NotificationState state, DownloadInfo downloadInfo, PendingIntent contentIntent, PendingIntent deleteIntent, int iconResId) {
            return state.buildNotification(downloadInfo, contentIntent, deleteIntent, iconResId);
        }

        /**
         * Auto-cancel removes the notification when tapped, and the ticker shows the file name.
         */
        public final Notification buildNotification(DownloadInfo downloadInfo, PendingIntent contentIntent, PendingIntent deleteIntent, int iconResId) {
            NotificationCompat.Builder builder = this.builder;
            builder.setContent(remoteViews);
            builder.setAutoCancel(true);
            builder.setContentIntent(contentIntent);
            builder.setDeleteIntent(deleteIntent);
            builder.setTicker(downloadInfo.getFileName());
            builder.setSmallIcon(iconResId);
            return this.builder.build();
        }
    }
}
