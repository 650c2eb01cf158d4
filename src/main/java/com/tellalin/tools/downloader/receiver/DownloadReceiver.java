/*
 * Handles three broadcast actions, and each one needs DownloadManager's database; without it the
 * broadcast is dropped. When the connectivity action arrives and the active network is connected,
 * every task on the repository's waiting list gets status 190. They are saved in one batch, and
 * the download service is then started. The retry action resumes the task whose id is in the "id"
 * extra. The notification-cleared action loads that task and saves it with notify turned off.
 */
package com.tellalin.tools.downloader.receiver;

import app.common.util.NetworkUtils;
import app.download.storage.DownloadRepository;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tellalin.tools.downloader.DownloadService;
import com.tellalin.tools.downloader.db.DownloadInfo;

import downloader.core.DownloadManager;
import downloader.core.DownloaderIntents;

import java.util.List;

/**
 * Requeues the tasks that wait for a network once one is connected, retries a task the service
 * hands back (extra "id") and stops notifying a task whose notification was swiped away.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast with no action matches none of the branches, so it returns early.
        if (action == null) {
            return;
        }
        DownloadManager manager = DownloadManager.getInstance();
        DownloadRepository database = manager.getDatabase();
        // With no database there is nothing to read or save, so every action is ignored.
        if (database == null) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
            // Connectivity broadcasts also arrive when a network is lost; only a connected active
            // network goes on.
            if (info == null || !info.isConnected()) {
                return;
            }
            List<DownloadInfo> waiting = database.getWaitingList();
            // With no waiting tasks, the service is not launched.
            if (waiting.isEmpty()) {
                return;
            }
            for (DownloadInfo task : waiting) {
                // Every waiting task gets the same status 190, and all of them are written in one
                // updateAll call before the service is started.
                task.setStatus(190);
            }
            database.updateAll(waiting);
            DownloadService.launchService(context);
        } else if (action.equals(DownloaderIntents.retryAction(context))) {
            // A missing extra passes −1.
            manager.resume(intent.getIntExtra("id", -1));
        } else if (action.equals(DownloaderIntents.notificationClearedAction(context))) {
            // A missing extra looks up −1; when no task is found, nothing is saved.
            DownloadInfo task = database.getById(intent.getIntExtra("id", -1));
            if (task != null) {
                task.setNotify(false);
                database.save(task);
            }
        }
    }
}
