/*
 * Shares a long-pressed image. File and content URLs are shared as plain text. HTTP URLs are
 * downloaded with the browser's user agent and a cookie header into a timestamped file in the
 * share directory, and the written file is then shared from the main thread. The download runs
 * asynchronously on the shared OkHttp client, so share returns before anything is shared, and
 * failure paths go to fallbackToLink. URLs with any other scheme are ignored.
 */
package app.contextmenu;

import app.common.util.MainThread;
import app.common.util.NetworkUtils;
import app.common.util.ShareUtils;
import app.common.util.StoragePaths;
import app.common.util.StreamCloser;
import app.common.util.UrlUtils;
import app.net.FileDownloader;
import app.settings.WebSettingsManager;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.core.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ImageShareTask {

    public String url;
    public Context context;
    public String userAgent;
    public MaterialDialog progressDialog;
    public String savedPath;
    public String cookie;

    public ImageShareTask(Context context, String url) {
        this.context = context;
        this.url = url;
        userAgent = WebSettingsManager.getInstance().getWebSettings().getUserAgent();
        // The cookie is whatever the content filter returns for this URL; an empty result sends no
        // cookie header.
        cookie = WebSettingsManager.getInstance().getContentFilter().filter(url);
    }

    public void share() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // This is a plain prefix test, so any URL beginning with these letters takes the text
        // branch.
        if (url.startsWith("file") || url.startsWith("content")) {
            ShareUtils.shareText(context, url, context.getString(R.string.share_link_chooser_title));
        } else if (UrlUtils.isHttpUrl(url)) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                fallbackToLink();
                return;
            }
            // prepareSavePath sets savedPath, which the response callback later writes to.
            if (!prepareSavePath()) {
                fallbackToLink();
                return;
            }

            OkHttpClient client = FileDownloader.getInstance().getClient();
            Request.Builder builder = new Request.Builder().url(url);
            if (!TextUtils.isEmpty(userAgent)) {
                builder.addHeader("User-Agent", userAgent);
            }
            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("cookie", cookie);
            }
            // The callbacks run on an OkHttp background thread, which is why sharing is handed to
            // the main thread through finishDownload.
            client.newCall(builder.build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            ImageShareTask.failDownload(ImageShareTask.this);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // A non-2xx status closes the response and falls back without creating
                            // a file.
                            if (!response.isSuccessful()) {
                                response.close();
                                ImageShareTask.failDownload(ImageShareTask.this);
                            } else {
                                InputStream is = null;
                                BufferedSink sink = null;
                                try {
                                    File file = new File(savedPath);
                                    file.createNewFile();
                                    sink = Okio.buffer(Okio.sink(file));
                                    is = response.body().byteStream();
                                    // The body is copied in 4096-byte chunks; the flush must come
                                    // before finishDownload so that the shared file is complete.
                                    byte[] buffer = new byte[4096];
                                    int len;
                                    while ((len = is.read(buffer)) != -1) {
                                        sink.write(buffer, 0, len);
                                    }
                                    sink.flush();
                                    ImageShareTask.finishDownload(ImageShareTask.this);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                } finally {
                                    StreamCloser.closeQuietly(sink);
                                    StreamCloser.closeQuietly(is);
                                }
                            }
                        }
                    });
        }
    }

    public static void failDownload(ImageShareTask task) {
        task.fallbackToLink();
    }

    public static String getSavedPath(ImageShareTask task) {
        return task.savedPath;
    }

    public static void finishDownload(ImageShareTask task) {
        task.shareOnMainThread();
    }

    /**
     * Posts shareFile to the main thread, so the share chooser and dialog dismissal happen there
     * rather than on the network thread.
     */
    public final void shareOnMainThread() {
        MainThread.post(this::shareFile);
    }

    /**
     * Shares only if the path is set and the file exists, then dismisses any progress dialog in
     * either case.
     */
    private void shareFile() {
        if (!TextUtils.isEmpty(savedPath)) {
            File file = new File(savedPath);
            if (file.exists()) {
                ShareUtils.shareFile(context, savedPath, context.getString(R.string.share_link_chooser_title));
            }
        }
        dismissDialog();
    }

    /**
     * The file name is the share directory string followed directly by the current milliseconds
     * and .png, such as dir plus 12345.png, whatever the image format. The directory string is
     * used as is, and true is returned whatever mkdirs does.
     */
    public final boolean prepareSavePath() {
        StringBuilder path = new StringBuilder(128);
        path.append(StoragePaths.getShareDir(context));
        File file = new File(path.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        path.append(System.currentTimeMillis()).append(".png");
        savedPath = path.toString();
        return true;
    }

    public final void fallbackToLink() {
        // Intentionally does nothing.
    }

    public final void dismissDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }
}
