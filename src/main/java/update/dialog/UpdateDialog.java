/*
 * Shows an app-update dialog that cannot be cancelled, with the version's update notes and a
 * single OK button. On OK, urlType 1 opens the version's URL, and urlType 0 queues a download of
 * an APK into the app's update directory. Other urlType values do nothing.
 */
package update.dialog;

import app.common.util.StoragePaths;
import app.common.util.UrlOpener;
import downloader.core.DownloadInfoBuilder;
import downloader.core.DownloadManager;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.dataprovider.serverconfig.model.AppUpdateConfig;
import com.tellalin.metabrowser.R;

public class UpdateDialog {

    public static void show(final Activity activity, final AppUpdateConfig.NewAppVersion version) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.app_update_title)
                .titleGravity(GravityEnum.CENTER)
                .content(version.updateInfo)
                .contentGravity(GravityEnum.CENTER)
                .cancelable(false)
                .positiveText(R.string.ok)
                .onAny((dialog, which) -> {
                    // onAny fires for every action, but only the positive button acts.
                    if (which == DialogAction.POSITIVE) {
                        if (version.urlType == 1) {
                            UrlOpener.openUrl(activity, version.url, false);
                        } else if (version.urlType == 0) {
                            String saveDir = StoragePaths.getAppUpdateDir(activity.getApplicationContext());
                            // The file name embeds the version code, so each version is saved
                            // under its own name.
                            String fileName = "metabrowser" + version.versionCode + ".apk";

                            DownloadInfoBuilder downloadInfoBuilder = new DownloadInfoBuilder();
                            downloadInfoBuilder.setUrl(version.url);
                            // Marks the download as a plain file rather than an M3U8 playlist.
                            downloadInfoBuilder.setIsM3u8(false);
                            downloadInfoBuilder.setFileName(fileName);
                            downloadInfoBuilder.setSavePath(saveDir);
                            DownloadManager.getInstance().enqueue(downloadInfoBuilder);
                        }
                    }
                });
        builder.show();
    }

}
