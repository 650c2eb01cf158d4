/*
 * Sets up the download subsystem and opens the download screens. init prepares DownloadConfig
 * first, because the DownloadManager limits are read from it, then registers DownloadNotification
 * as the manager's listener and turns logging off. The directory methods read and write the path
 * held by DownloadConfig, and the open methods launch DownloadManagerActivity or
 * DownloadSettingActivity.
 */
package app.download.helper2;

import app.download.settings.DownloadConfig;
import downloader.core.DownloadManager;
import downloader.logging.Logger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tellalin.browser.downloadprovider.DownloadManagerActivity;
import com.tellalin.browser.downloadprovider.settings.DownloadSettingActivity;

import java.io.File;

import app.download.notification.DownloadNotification;

public class DownloadNavigator {

    /**
     * 初始化
     */
    public static void init(Application application) {
        // 下载配置
        DownloadConfig config = DownloadConfig.getInstance();
        // The config is initialised before the manager so that getMaxNum and getMaxThread below
        // read prepared settings.
        config.init(application);

        // 初始化下载管理
        DownloadManager m = DownloadManager.getInstance();
        m.init(application);

        // 设置最大同时下载任务数
        m.setMaxConcurrentTasks(config.getMaxNum());

        // 设置任务最大线程数
        m.setMaxConnections(config.getMaxThread());

        m.setListener(new DownloadNotification(application));

        // 全局开关日志
        Logger.setEnabled(false);
    }

    /**
     * 获取下载目录
     */
    public static String getDownloadDir(Context app) {
        // The Context argument is not used; the path comes from DownloadConfig.
        return DownloadConfig.getInstance().getPath();
    }

    /**
     * 设置下载文件存放目录
     */
    public static void setDownloadDir(String downloadDir) {
        // Empty input is ignored; otherwise a trailing separator is ensured, so /sdcard/Download
        // is stored as /sdcard/Download/.
        if (!TextUtils.isEmpty(downloadDir)) {
            if (!downloadDir.endsWith(File.separator)) {
                downloadDir += File.separator;
            }

            DownloadConfig config = DownloadConfig.getInstance();
            config.setPath(downloadDir);
        }
    }

    /**
     * 打开下载管理
     */
    public static void openDownloadManager(Context context, int defaultTab) {
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.putExtra("index", defaultTab);
        // NEW_TASK is added only for non-Activity contexts, which cannot start an activity without
        // it.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开下载设置
     */
    public static void openDownloadSettings(Context context) {
        // No NEW_TASK flag is added here, so callers pass an Activity context.
        Intent intent = new Intent(context, DownloadSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开下载管理
     */
    public static void openDownloadManagerIntent(Context context, Intent data) {
        // The caller's own Intent is retargeted and keeps its extras and action, so the passed
        // object is modified.
        data.setClass(context, DownloadManagerActivity.class);
        if(!(context instanceof Activity)){
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(data);
    }

}
