/*
 * Chooses the task that runs a download: M3u8DownloadTask when the info's getIsM3u8 flag is set,
 * otherwise NormalDownloadTask.
 */
package app.download.task;

import android.content.Context;

import com.tellalin.tools.downloader.db.DownloadInfo;

/**
 * 用于根据开关创建对应下载类型任务
 */
public class DownloadTaskFactory {
    public static DownloadTask create(Context ctx, DownloadInfo info){
        return info.getIsM3u8() ? new M3u8DownloadTask(ctx,info) : new NormalDownloadTask(ctx,info);
    }
}
