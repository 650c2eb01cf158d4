package com.tellalin.tools.downloader;

import app.download.storage.DownloadRepository;
import app.download.task.DownloadTask;
import app.download.task.DownloadTaskFactory;

import com.tellalin.browser.downloadprovider.R;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import downloader.core.DownloadManager;
import downloader.core.DownloaderIntents;
import downloader.core.StatusCodes;
import downloader.logging.Logger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.util.LongSparseArray;

import com.tellalin.tools.downloader.db.DownloadInfo;
import com.tellalin.tools.downloader.receiver.DownloadReceiver;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * DownloadService runs the download queue in the background.
 * 
 * <p>A dedicated thread polls the download database, starts pending tasks while free
 * slots remain and broadcasts status changes. On Android 8.0+ the service shows a
 * foreground notification.</p>
 */
public class DownloadService extends Service {
    /** Background thread for processing the download queue */
    public QueueLoopThread queueThread;
    
    /** Flag indicating if the service should stop processing new downloads */
    public volatile boolean stopRequested;

    /**
     * Launches the DownloadService from the given context.
     * 
     * <p>This method safely starts the download service, handling any exceptions
     * that might occur during service startup.</p>
     * 
     * @param context The context to use for starting the service
     */
    public static void launchService(Context context) {
        try {
            Intent intent = new Intent(context, DownloadService.class);
            // startForegroundService obliges the service to call startForeground soon after it
            // starts. onCreate does this through showForegroundNotification.
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo("DownloadService onCreate");
        // Start as foreground service
        showForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("DownloadService onDestroy");
        stopRequested = true;
        queueThread = null;
        try {
            stopForeground(true);
        } catch (Exception ignore) { }
    }

    /**
     * Called when the service is started with an intent.
     * 
     * <p>Starts the background queue processing thread and shows the foreground
     * notification.</p>
     * 
     * @param intent The intent that started the service
     * @param flags Additional flags about the start request
     * @param startId Unique integer representing this start request
     * @return START_STICKY to indicate the service should restart if killed
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startQueueThread();
        // Bring the service to the foreground
        showForegroundNotification();
        // START_STICKY may redeliver a null intent. The intent is never read here, so a null
        // intent is harmless.
        return START_STICKY;
    }

    /**
     * Background thread for processing the download queue.
     * 
     * <p>Runs continuously while the service is active, checking for pending downloads
     * and managing concurrent download limits.</p>
     */
    public class QueueLoopThread extends Thread {
        @Override
        public void run() {
            runQueueLoop(DownloadService.this);
            Logger.logInfo("QueueLoopThread exit");
        }
    }

    /**
     * Main queue processing loop that manages download tasks.
     * 
     * <p>Continuously monitors the download database, starts new downloads when
     * slots are available, and sends a retry broadcast for paused downloads.</p>
     * 
     * @param service The DownloadService instance
     */
    public static void runQueueLoop(DownloadService service) {
        service.processDownloadQueue();
    }

    /**
     * Processes the download queue with concurrency control.
     * 
     * <p>Manages the main download logic including starting new tasks, handling
     * status updates, and managing concurrent download limits.</p>
     */
    public final void processDownloadQueue() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        DownloadManager downloadManager = DownloadManager.getInstance();
        // The limit is read once, so a later change to maxConcurrent does not apply to a loop that
        // is already running.
        final int maxConcurrent = downloadManager.getMaxConcurrentTasks();
        final DownloadRepository database = downloadManager.getDatabase();
        // Tracking is local to this thread, so it starts empty each time a new thread runs the
        // loop.
        final LongSparseArray<DownloadInfo> runningTasks = new LongSparseArray<>();
        final LongSparseArray<DownloadInfo> slotHolders = new LongSparseArray<>();
        AtomicInteger freeSlots = new AtomicInteger(maxConcurrent);

        // stopRequested is checked once per pass and again for each entry, so onDestroy takes
        // effect before the next entry is handled.
        while (!stopRequested) {
            List<DownloadInfo> snapshot = database.getAllList(true);
            for (DownloadInfo downloadInfo : snapshot) {
                if (stopRequested) {
                    return;
                }

                // Deleted entries and entries with a finished status both end up here. Deleted
                // rows are also removed from the database, and neither kind is ever started.
                if (downloadInfo.getDeleted() || StatusCodes.StatusPredicates.isFinished(downloadInfo.getStatus())) {
                    if (downloadInfo.getDeleted()) {
                        database.delete(downloadInfo);
                    }
                    // Broadcasts go out only for tasks this loop has tracked. A task that finishes
                    // before it was ever seen as pending produces no out-of-queue or retry
                    // broadcast.
                    DownloadInfo running = runningTasks.get(downloadInfo.getId());
                    if (running != null) {
                        running.setStatus(downloadInfo.getStatus());
                        running.setDeleted(downloadInfo.getDeleted());
                        runningTasks.remove(downloadInfo.getId());
                        // The cap keeps freeSlots at or below maxConcurrent. Only a task that was
                        // started with a slot releases one here when it finishes.
                        if (slotHolders.get(downloadInfo.getId()) != null) {
                            slotHolders.remove(downloadInfo.getId());
                            if (freeSlots.get() < maxConcurrent) {
                                freeSlots.incrementAndGet();
                            }
                        }

                        // Handle pause/retry functionality
                        if (!downloadInfo.getDeleted() && StatusCodes.StatusPredicates.isPaused(downloadInfo.getStatus())) {
                            Intent retryIntent = new Intent(DownloaderIntents.retryAction(this));
                            retryIntent.setClass(getApplicationContext(), DownloadReceiver.class);
                            // The extra is an int from getIdIntValue. A null id is sent as -1, and
                            // ids beyond int range are truncated.
                            retryIntent.putExtra("id", downloadInfo.getIdIntValue());
                            sendBroadcast(retryIntent);
                        }

                        Intent broadcastIntent = new Intent(DownloaderIntents.outQueueAction(this));
                        broadcastIntent.putExtra("id", downloadInfo.getIdIntValue());
                        sendBroadcast(broadcastIntent);
                    }
                    continue;
                }

                // Pending tasks are tracked on every pass, even with no free slot. put replaces by
                // id, so repeat passes do not add duplicates, but the notify broadcast repeats
                // about once a second.
                if (StatusCodes.StatusPredicates.isPending(downloadInfo.getStatus())) {
                    // Add to running tasks tracking
                    runningTasks.put(downloadInfo.getId(), downloadInfo);

                    // Send notification broadcast
                    Intent notifyAction = new Intent(DownloaderIntents.inQueueAction(this));
                    notifyAction.putExtra("id", downloadInfo.getIdIntValue());
                    sendBroadcast(notifyAction);

                    // Start new task if slots available
                    if (freeSlots.get() > 0) {
                        freeSlots.decrementAndGet();
                        slotHolders.put(downloadInfo.getId(), downloadInfo);
                        // The new status is saved before start() so the stored row already carries
                        // it when the task begins.
                        downloadInfo.setStatus(192);
                        database.save(downloadInfo);
                        DownloadTask newTask = DownloadTaskFactory.create(getApplicationContext(), downloadInfo);
                        newTask.start();
                    }
                }
            }

            // Stop service if no active downloads
            if (runningTasks.size() <= 0) {
                stopSelf();
            }

            // Wait before next check
            try {
                // This is a one-second poll interval. An interrupt is only logged, and the loop
                // keeps running.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the background queue processing thread if not already running.
     * 
     * <p>Creates a new QueueLoopThread and starts it only if no thread has been
     * created yet.</p>
     */
    public final synchronized void startQueueThread() {
        // synchronized with the null check means repeated onStartCommand calls start only one
        // thread. onDestroy clears queueThread so a later start can create a new one.
        if (queueThread == null) {
            queueThread = new QueueLoopThread();
            queueThread.start();
        }
    }

    /**
     * Shows the foreground notification on Android 8.0+.
     * 
     * <p>Creates a silent notification channel without badge and starts the service
     * in the foreground with an ongoing notification.</p>
     */
    public final void showForegroundNotification() {
        try {
            // Below Android 8.0 startForeground is never called, and the service runs as an
            // ordinary started service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (manager != null) {
                    String channelId = "file_download";
                    CharSequence channelName = getString(R.string.download_manager);
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                    channel.setSound(null, null);
                    channel.setShowBadge(false);
                    channel.setImportance(NotificationManager.IMPORTANCE_LOW);
                    manager.createNotificationChannel(channel);

                    // Build ongoing foreground notification
                    String title = getString(R.string.foreground_notification_title);
                    String content = getString(R.string.downloading);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                    builder.setContentTitle(title);
                    builder.setContentText(content);
                    builder.setSmallIcon(R.mipmap.download_start);
                    Notification notification = builder.build();
                    // Plain assignment replaces any flags the builder set before the three flags
                    // are added.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                    notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

                    // Using a fixed id means each call replaces the same notification instead of
                    // adding a new one.
                    int foregroundId = 4369;
                    startForeground(foregroundId, notification);
                }
            }
        } catch (Exception e) {
            // In case notification cannot be displayed for any reason, fail gracefully
            e.printStackTrace();
        }
    }
}
