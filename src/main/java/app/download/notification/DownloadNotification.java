/*
 * Supplies the download manager's notification. The constructor passes the superclass a title
 * string from resources, and the overridden methods give the tap intent, the small icon, the
 * layout and the per-download view binding. bindViews fills a RemoteViews with the file-type icon,
 * the file name, the byte progress, and a status line chosen from the download's status flag.
 */
package app.download.notification;

import app.common.util.SizeFormatter;
import app.download.helper2.DownloadFileUtils;
import downloader.core.DownloaderIntents;
import downloader.core.StatusCodes;
import downloader.notification.DownloadNotifier;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.tellalin.browser.downloadprovider.R;
import com.tellalin.tools.downloader.db.DownloadInfo;

public class DownloadNotification extends DownloadNotifier {
    public DownloadNotification(Context context) {
        super(context, context.getString(R.string.download_manager));
    }

    /**
     * Builds an activity PendingIntent for the action that DownloaderIntents derives from the
     * context. Request code 0 with FLAG_UPDATE_CURRENT means repeated calls update one shared
     * PendingIntent instead of adding new ones. From Android 12 (S) on, FLAG_IMMUTABLE is added
     * because that platform requires every PendingIntent to declare its mutability.
     */
    @Override
    public PendingIntent getContentIntent() {
        Intent intent = new Intent(DownloaderIntents.downloadNotificationAction(context));
        intent.setFlags(1 << 28);
        return PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int getSmallIconResId() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_download_notification;
    }

    @Override
    public void bindViews(RemoteViews views, DownloadInfo downloadInfo) {
        String fileName = downloadInfo.getFileName();
        views.setImageViewResource(R.id.icon, DownloadFileUtils.getFileIconResId(fileName));
        views.setTextViewText(R.id.title, fileName);
        String currentSize = SizeFormatter.formatSizeDefault(context, downloadInfo.getCurrentBytes());
        String totalSize = SizeFormatter.formatSizeDefault(context, downloadInfo.getTotalBytes());
        views.setTextViewText(R.id.info, currentSize + "/" + totalSize);
        // status flags: 1 queued, 2 downloading, 4 paused, 8 completed, 16 error
        switch (StatusCodes.toFlag(downloadInfo.getStatus())) {
            case 1: {
                views.setTextViewText(R.id.state, context.getString(R.string.download_queued));
                break;
            }
            case 2: {
                // While downloading, the state line shows the speed, formatted like a size with
                // "/s" appended.
                String speedText = SizeFormatter.formatSizeDefault(context, downloadInfo.getSpeed());
                views.setTextViewText(R.id.state, String.format("%s/s", speedText));
                break;
            }
            case 4: {
                views.setTextViewText(R.id.state, context.getString(R.string.download_paused));
                break;
            }
            case 8: {
                views.setTextViewText(R.id.state, context.getString(R.string.download_success));
                views.setTextViewText(R.id.info, totalSize);
                break;
            }
            case 16: {
                views.setTextViewText(R.id.state, context.getString(R.string.download_error));
                break;
            }
        }
    }
}
