package app.download.helper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.util.StoragePaths;
import app.common.util.UrlUtils;
import app.download.ui.DownloadTaskDialog;
import app.settings.WebSettingsManager;
import app.tabs.observer.TabManager;
import app.ui.permission.CameraPermissionDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class DownloadUtils {

    /**
     * 下载文件
     *
     * @param context            上下文
     * @param url                下载的url
     * @param userAgent          userAgent
     * @param contentDisposition contentDisposition
     * @param mimetype           mimetype
     * @param contentLength      文件大小
     * @param referer            referer
     * @param downloadPath       下载路径
     */
    public static void downloadFile(final Context context, final String url, final String userAgent,
                                    final String contentDisposition, final String mimetype, final long contentLength,
                                    final String referer, final String downloadPath) {
        try {
            // An invalid URL is dropped silently, with no dialog and no error.
            if (!UrlUtils.isValidUrl(url)) {
                return;
            }
            // Check if we have write permission
            // With scoped storage the download folder needs no storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !StoragePaths.isScopedStorageSupported()
                    && (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) {
                // Without write permission on API 23 and up, the method always returns below
                // without downloading. A context that is not an Activity gets neither an
                // explanation nor a permission request.
                if (context instanceof Activity) {
                    final Activity activity = (Activity) context;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Show an explanation to the user
                        CameraPermissionDialog.show(activity);
                    } else {
                        // No explanation needed, we can request the permission.
                        // The download arguments are kept on the intent for after the request.
                        Intent request = activity.getIntent();
                        // These keys and request code 2 must match whatever handles the permission
                        // result. The path travels under "fileName" and the MIME type under
                        // "mimeType", not under the parameter names.
                        request.putExtra("action", 1);
                        request.putExtra("url", url);
                        request.putExtra("userAgent", userAgent);
                        request.putExtra("contentDisposition", contentDisposition);
                        request.putExtra("mimeType", mimetype);
                        request.putExtra("contentLength", contentLength);
                        request.putExtra("referer", referer);
                        request.putExtra("fileName", downloadPath);
                        ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 2);
                    }
                }
                return;
            }
            // 没有referer时查询当前标签页
            String pageUrl = referer;
            if (TextUtils.isEmpty(pageUrl)) {
                TabManager tabManager = WebSettingsManager.getInstance().getVideoController();
                if (tabManager != null && tabManager.getCurrentTab() != null) {
                    pageUrl = tabManager.getCurrentTab().getUrl();
                }
            }
            // The page's cookies for the URL go with the request; the dialog guesses the name from
            // the URL, Content-Disposition and MIME type unless one is given.
            String cookies = WebSettingsManager.getInstance().getContentFilter().filter(url);
            DownloadTaskDialog dialogFragment = new DownloadTaskDialog(context);

            dialogFragment.showDialog(url, userAgent, cookies, contentDisposition, mimetype, contentLength, pageUrl, pageUrl, downloadPath);
        } catch (Exception e) {
            // Any failure is only printed. The caller gets no signal that no dialog was shown.
            e.printStackTrace();
        }
    }
}
