/*
 * Process-wide coordinator for downloads: one eagerly created instance holds the context, the
 * DownloadRepository and the limits that running tasks read. init must run first, because every
 * task method goes through the repository it creates. Task operations load a DownloadInfo by id,
 * change its status or flags, save it back and, where work should start, launch DownloadService;
 * an unknown id makes them do nothing. A registered listener hears about deletions.
 */
package downloader.core;

import app.download.listener.DownloadListener2;
import app.download.storage.DownloadRepository;
import app.download.task.DownloadExecutor;
import app.common.util.FileUtils;
import app.download.util.BrowserWebViewClient;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tellalin.tools.downloader.DownloadService;
import com.tellalin.tools.downloader.db.DownloadInfo;
import com.tellalin.tools.downloader.receiver.DownloadReceiver;

import java.util.List;

public class DownloadManager {

    public static DownloadManager instance;

    static {
        instance = new DownloadManager();
    }

    public Context context;
    public DownloadRepository database;
    public DownloadReceiver receiver;
    public int maxConcurrentTasks = 3;
    public int maxConnections = 5;
    public boolean initialized;
    public DownloadListener2 listener;
    public int retryLimit = 4;

    public static DownloadManager getInstance() {
        return instance;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    /**
     * Runs during init: tasks still pending from an earlier process are moved to 193 in one batch
     * update so they are not taken as pending again; any failure is printed and ignored.
     */
    public final void resetInterruptedTasks() {
        List<DownloadInfo> list;
        try {
            list = database.getPendingList();
            if (list.isEmpty()) {
                return;
            }
            for (DownloadInfo downloadInfo : list) {
                downloadInfo.setStatus(193);
            }
            database.updateAll(list);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the id the repository assigns on insert; the service is launched only after the row
     * exists, so it can find the new task.
     */
    public long enqueue(DownloadInfoBuilder builder) {
        long id = database.insert(builder.build());
        DownloadService.launchService(context);
        return id;
    }

    public List<DownloadInfo> getCompletedTasks() {
        return this.database.getCompletedList();
    }

    public DownloadRepository getDatabase() {
        return database;
    }

    public DownloadListener2 getListener() {
        return listener;
    }

    public int getMaxConcurrentTasks() {
        return this.maxConcurrentTasks;
    }

    public int getMaxConnections() {
        return this.maxConnections;
    }

    public List<DownloadInfo> getUnfinishedTasks() {
        return this.database.getUnfinishedList();
    }

    /**
     * The initialized guard makes repeat calls keep the first context and avoids registering the
     * receiver twice; the repository must exist before resetInterruptedTasks reads from it.
     */
    public void init(Context context) {
        if (!initialized) {
            this.context = context;
            database = new DownloadRepository(context);
            resetInterruptedTasks();
            registerConnectivityReceiver();
            initialized = true;
        }
    }

    public void pause(long taskId) {
        DownloadInfo task = database.getById(taskId);
        if (task != null) {
            task.setStatus(193);
            database.save(task);
        }
    }

    public DownloadInfo getTask(long taskId) {
        return database.getById(taskId);
    }

    /**
     * Listens for connectivity-change broadcasts through DownloadReceiver; a registration failure
     * is printed and init still marks the manager initialized.
     */
    public final void registerConnectivityReceiver() {
        try {
            receiver = new DownloadReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The record is only flagged deleted and saved, not removed. For m3u8 tasks the segment
     * directory is cleared on DownloadExecutor so the caller does not wait on disk work. The
     * listener receives the flagged task afterwards.
     */
    public void delete(long taskId, boolean deleteFile) {
        DownloadInfo task = database.getById(taskId);
        if (task != null) {
            task.setDeleted(true);
            database.save(task);
            if (deleteFile) {
                FileUtils.deleteFile(task.getFullSaveFilePath());
            }
            if (task.getIsM3u8()) {
                DownloadExecutor.getInstance().execute(() -> BrowserWebViewClient.deleteDirectory(task.getTsSavePath()));
            }
            if (listener != null) {
                listener.onStatusChanged(task);
            }
        }
    }

    public void resume(long taskId) {
        DownloadInfo task = database.getById(taskId);
        // Only a task whose status is 194 is set back to pending and the service started; tasks in
        // any other state are left unchanged.
        if (task != null && StatusCodes.StatusPredicates.isPaused(task.getStatus())) {
            task.setStatus(190);
            database.save(task);
            DownloadService.launchService(context);
        }
    }

    /**
     * Unlike resume, this works from any status, and it also clears the retry count before setting
     * the task pending again.
     */
    public void retry(long taskId) {
        DownloadInfo task = database.getById(taskId);
        if (task != null) {
            task.setStatus(190);
            task.setRetryCount(0);
            database.save(task);
            DownloadService.launchService(context);
        }
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void setMaxConnections(int maxConnections) {
        // Values outside 1 to 32 are ignored silently; for example 0 leaves the default of 5 in
        // place.
        if (maxConnections < 1 || maxConnections > 32) {
            return;
        }
        this.maxConnections = maxConnections;
    }

    public void setMaxConcurrentTasks(int maxConcurrentTasks) {
        // Accepts 1 to 6; a value such as 7 is dropped and the previous value, 3 by default,
        // stays.
        if (maxConcurrentTasks < 1 || maxConcurrentTasks > 6) {
            return;
        }
        this.maxConcurrentTasks = maxConcurrentTasks;
    }
}
