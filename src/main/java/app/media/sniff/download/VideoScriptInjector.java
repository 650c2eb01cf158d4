/*
 * Injects a page script into a web view and then runs getVideoInfo on the current document, and
 * checks whether a URL points to media before starting a header probe through DownloadHelper.
 */
package app.media.sniff.download;

import app.browser.webview.tabs.BrowserWebView;
import core.browser.engine.webview.api.WebViewHost;

import app.tab.model.TabInfo;
import app.common.util.StoragePaths;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;

import com.tellalin.browser.core.R;
import com.tellalin.commontools.utils.VideoJSUtils;

public class VideoScriptInjector {

    /**
     * Cached once loaded; it is only reloaded while it is null or empty.
     */
    public static String videoScript;

    public static void injectScript(Context context, WebViewHost web) {

        if (TextUtils.isEmpty(videoScript)) {
            // The copy in the app's video directory takes precedence over the raw resource bundled
            // with the app.
            videoScript = VideoJSUtils.readFile(StoragePaths.getVideoDir(context) + "get_video.dat");
            if (TextUtils.isEmpty(videoScript)) {
                videoScript = VideoJSUtils.readRawResource(context, R.raw.get_video);
            }
        }
        final boolean foreground = web instanceof BrowserWebView;
        web.runJavascriptAsync(videoScript, true, foreground, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

                // Issued from the completion callback, so it runs only after the script has been
                // evaluated.
                web.runJavascriptAsync("getVideoInfo(document.URL)", true, foreground, null);

            }
        });
    }

    public static void queueIfMedia(String tabName, String referer, String url) {
        try {
            String extension = MediaFileUtils.getExtension(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // A URL containing youtube.com is never queued, even with a media extension.
            boolean isMediaFile = MediaFileUtils.isMediaFile(mimeType, extension) && !MediaFileUtils.isYoutubeUrl(url);

            if (isMediaFile && !PendingDownloads.contains(url)) {
                // 开始下载
                final TabInfo ti = new TabInfo(tabName, referer, 0, url, mimeType, extension);
                DownloadHelper.fetchHeadersAndQueue(ti);
            }
        } catch (Exception e) {
            // Exceptions from the lookup or the probe setup are printed and nothing is queued.
            e.printStackTrace();
        }
    }

}
