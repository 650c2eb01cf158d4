/*
 * Callback contract receiving a download record on progress and status changes.
 */
package app.download.listener;

import com.tellalin.tools.downloader.db.DownloadInfo;

public interface DownloadListener2 {

    void onProgress(DownloadInfo info);

    void onStatusChanged(DownloadInfo info);
}
