/*
 * Exposes methods that page JavaScript can call through @JavascriptInterface, which the WebView
 * invokes off the main thread. Video reports arrive as encoded strings and are parsed into
 * MediaItem lists. These lists are filtered to http URLs, sorted, stored on the host and announced
 * by posting an Envelope through MainThreadRunner. Sniffed resource URLs are typed by extension
 * and queued for a header fetch. Ad-block counts go to AdblockManager, and image URLs are handed
 * to the main thread for download.
 */
package browser.webview.bridge;

import core.browser.engine.webview.api.WebViewHost;

import app.adblock.rules.AdblockManager;
import app.common.util.MainThread;
import app.common.util.UrlUtils;
import app.download.helper.DownloadUtils;
import app.dispatch.Envelope;
import app.dispatch.MainThreadRunner;
import app.media.sniff.download.DownloadHelper;
import app.media.sniff.download.MediaFileUtils;
import app.media.sniff.download.PendingDownloads;
import app.tab.model.MediaItem;
import app.tab.model.TabInfo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class JsBridge {
    /**
     * Used only by downloadImage, which needs it to be an Activity.
     */
    public final Context context;
    /**
     * Receives every filtered video list through setVideos.
     */
    public final WebViewHost webHost;

    public JsBridge(Context context, WebViewHost webHost) {
        this.context = context;
        this.webHost = webHost;
    }

    @JavascriptInterface
    public String getLocale() {
        final Locale locale = Locale.getDefault();
        // Joins language and country with a dash, for example "en-US"; when the locale has no
        // country, the result ends in "-", as in "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    @JavascriptInterface
    public void logger(String text) {
    }

    @JavascriptInterface
    public void onVideoInfoReadyTwitter(String params, String videoTitle, String videoUrl){
    }

    @JavascriptInterface
    public void onVideoInfoReady(String params, String videoTitle, String videoUrl) {
        // videoUrl carries the encoded list that parseVideoList decodes.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        try {
            List<MediaItem> list = DownloadHelper.parseVideoList(videoUrl);
            if (list == null || list.isEmpty()) {
                return;
            }
            // Removing through the iterator avoids a ConcurrentModificationException while
            // filtering the list in place.
            for (Iterator<MediaItem> it = list.iterator(); it.hasNext(); ) {
                MediaItem v = it.next();
                // remove invalid video url
                if (!v.isHttpUrl()) {
                    it.remove();
                }
            }
            // Checked again because the filter can drop every item.
            if (list.isEmpty()) {
                return;
            }
            // The order comes from MediaItem's natural ordering.
            Collections.sort(list);
            webHost.setVideos(list);

            // Posts event 1283 carrying the filtered list itself.
            MainThreadRunner.getInstance().post(new Envelope(1283, list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onVideoFound(String witch, String data, String state) {
        // Here the encoded list arrives in state rather than in the last argument.
        if (TextUtils.isEmpty(state)) {
            return;
        }
        try {
            List<MediaItem> list = DownloadHelper.parseVideoList(state);
            if (list == null || list.isEmpty()) {
                return;
            }
            for (Iterator<MediaItem> it = list.iterator(); it.hasNext(); ) {
                MediaItem v = it.next();
                // remove invalid video url
                if (!v.isHttpUrl()) {
                    it.remove();
                }
            }
            if (list.isEmpty()) {
                return;
            }
            Collections.sort(list);
            webHost.setVideos(list);
            // Unlike onVideoInfoReady, the envelope carries the raw data string, not the parsed
            // list.
            MainThreadRunner.getInstance().post(new Envelope(1282, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onBlockAdComplete(String pageUrl, int blocked) {
        AdblockManager.getInstance().updateAdCounter(pageUrl, blocked);
    }

    @JavascriptInterface
    public void markAdBlockRule(String rule, String uri) {
        AdblockManager.getInstance().updateMarkedAd(rule, uri);
    }

    @JavascriptInterface
    public void findSnifferResources(String title, String previousPageUrl, int filter, String currentVideoUrl) {
        // URLs that are already pending are skipped, so each resource is queued at most once while
        // it stays pending.
        if (currentVideoUrl == null || PendingDownloads.contains(currentVideoUrl)) {
            return;
        }
        final String extension;
        try {
            extension = MediaFileUtils.getExtension(currentVideoUrl);
            // mimeType is null when the extension is unknown, and it is passed on to TabInfo as
            // is.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // Non-http resources, and any resource found on a YouTube page, are dropped only after
            // the extension lookup.
            if (!UrlUtils.isHttpUrl(currentVideoUrl) || MediaFileUtils.isYoutubeUrl(previousPageUrl)) {
                return;
            }
            DownloadHelper.fetchHeadersAndQueue(new TabInfo(title, previousPageUrl, 0, currentVideoUrl, mimeType, extension));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void reload() {
        MainThreadRunner.getInstance().post(new Envelope(1286));
    }

    @JavascriptInterface
    public void onImageInfoReady(String u, String t, String i){
        if (TextUtils.isEmpty(i)) {
            return;
        }
        try {
            // The download runs on the main thread because this callback arrives on a WebView
            // background thread.
            MainThread.post(() -> downloadImage(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadImage(String imgUrl) {
        // When the context is not an Activity, the image is silently not downloaded.
        if (context instanceof Activity) {
            // The MIME type is always given as image/jpeg and the size as 0, whatever the URL
            // points to.
            DownloadUtils.downloadFile(context, imgUrl, "", "", "image/jpeg", 0L , "", null);
        }
    }
}
