/*
 * Supports downloads of media found in pages: it formats second counts as clock strings, turns a
 * JSON array into MediaItem objects, and sends asynchronous GETs through FileDownloader's shared
 * OkHttp client, reading only response headers. fetchHeadersAndQueue is the path taken from
 * VideoScriptInjector.queueIfMedia: on a callback thread it filters the response by size, rewrites
 * fields of the given TabInfo, posts it in an Envelope to MainThreadRunner and then adds it to
 * PendingDownloads. probeContentLength only hands a positive length to a caller's callback on the
 * main thread.
 */
package app.media.sniff.download;

import app.common.util.FileUtils;
import app.common.util.MainThread;
import app.dispatch.Envelope;
import app.dispatch.MainThreadRunner;
import app.download.helper2.DownloadFileUtils;
import app.net.FileDownloader;
import app.settings.WebSettingsManager;
import app.tab.model.MediaItem;
import app.tab.model.TabInfo;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadHelper {

    /**
     * Pads 0 through 9 with a leading zero and leaves everything else as is: 7 gives "07", 12
     * gives "12", -3 gives "-3".
     */
    public static String twoDigits(int n) {
        return (n >= 0 && n < 10) ? "0" + n : "" + n;
    }

    /**
     * Treats the input as a whole number of seconds and returns "mm:ss" below an hour or
     * "hh:mm:ss" from an hour on; null, empty or non-numeric input gives "" and zero or negative
     * gives "00:00".
     */
    public static String formatDuration(String totalTime) {
        if (!TextUtils.isEmpty(totalTime)) {
            try {
                int time = Integer.valueOf(totalTime);
                if (time <= 0) {
                    return "00:00";
                }
                int min = 0;
                int sec = 0;
                int hour = 0;
                // Holds whole minutes, not seconds: 125 gives 2, and the else branch divides it
                // again to get hours.
                int totalSec = time / 60;
                if (totalSec < 60) {
                    min = totalSec;
                    sec = time % 60;
                    return twoDigits(min) + ":" + twoDigits(sec);
                } else {
                    hour = totalSec / 60;
                    min = totalSec % 60;
                    // Seconds are what remains after whole hours and minutes: 3725 gives 62
                    // minutes, so hour 1, min 2, sec 3725 - 3600 - 120 = 5, returning "01:02:05".
                    sec = time - hour * 3600 - min * 60;
                    return twoDigits(hour) + ":" + twoDigits(min) + ":" + twoDigits(sec);
                }
            } catch (NumberFormatException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns at once; the passed TabInfo is modified later on OkHttp's callback thread, so its
     * fields change after this method returns.
     */
    public static void fetchHeadersAndQueue(final TabInfo ti) {
        String userAgent = WebSettingsManager.getInstance().getWebSettings().getUserAgent();
        String referer = ti.getThumbnailUrl();
        String url = ti.getUrl();
        final Request.Builder builder = new Request.Builder()
                .url(url)
                .get();
        builder.addHeader("User-Agent", userAgent);
        builder.addHeader("Referer", referer);
        // The content filter supplies a cookie string for this URL; the header is only added when
        // it returns non-null.
        String cookie = WebSettingsManager.getInstance().getContentFilter().filter(url);
        if (cookie != null) {
            builder.addHeader("cookie", cookie);
        }
        FileDownloader.getInstance().getClient().newCall(builder.build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (call.isCanceled()) {
                            response.close();
                            return;
                        }

                        if (response.isSuccessful() && response.headers() != null) {
                            try {
                                Headers headers = response.headers();
                                String contentLengthS = headers.get("content-length");
                                String contentDisposition = headers.get("content-disposition");
                                String contentType = headers.get("content-type");
                                long contentLength = 0;
                                // A missing or unparsable Content-Length leaves contentLength at
                                // 0, which the size filter below then rejects for non-playlist
                                // files.
                                if (!TextUtils.isEmpty(contentLengthS)) {
                                    try {
                                        contentLength = Long.parseLong(contentLengthS);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // 过滤掉一些无效的文件
                                if (!MediaFileUtils.isM3u8(ti.getExtension())) {
                                    if (contentLength >= 0 && contentLength < 512 * 1024) return;
                                }
                                // The byte count is stored through setTime, and when present the
                                // Content-Disposition and Content-Type values replace the title
                                // and path fields, which guessFileName then reads.
                                ti.setTime(contentLength);
                                if (!TextUtils.isEmpty(contentDisposition)) {
                                    ti.setTitle(contentDisposition);
                                }
                                if (!TextUtils.isEmpty(contentType)) {
                                    ti.setPath(contentType);
                                }

                                String name = DownloadFileUtils.guessFileName(ti.getUrl(), contentDisposition, ti.getPath());

                                // 命名一下，把标题作为文件名的一部分
                                String originalName = ti.getName();
                                // A name beginning with "http" is treated as a URL rather than a
                                // title, and the guessed name is kept.
                                if(!TextUtils.isEmpty(originalName) && !originalName.startsWith("http")) {
                                    // Every "m3u8" substring is removed and only the last 64
                                    // characters are kept, e.g. a 100-character title keeps
                                    // characters 36 to 99; with an extension it becomes
                                    // "title.ext".
                                    originalName = FileUtils.sanitizeFileName(originalName).replace("m3u8", "");
                                    if (originalName.length() > 64) {
                                        originalName = originalName.substring(originalName.length() - 64);
                                    }
                                    String ext = DownloadFileUtils.getFileExtension(name);
                                    if (ext != null && originalName.length() > 0) {
                                        name = originalName.concat(".").concat(ext);
                                    }
                                }

                                // The url field now holds the file name, so PendingDownloads.add
                                // below dedupes on that name rather than on the request URL.
                                ti.setUrl(name);

                                MainThreadRunner.getInstance().post(new Envelope(1281, ti));
                                PendingDownloads.add(ti);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                response.close();
                            }
                        } else {
                            response.close();
                        }
                    }
                });
    }

    public interface SizeCallback {
        void onContentLength(long length);
    }

    /**
     * Sends a GET, reads only Content-Length and closes the response. The callback goes through
     * MainThread.post only for a positive length. Non-http URLs, failures and missing, zero or
     * unparsable lengths never call it. Null header values are not sent.
     */
    public static void probeContentLength(String url, String userAgent, String referer, String cookie, SizeCallback callback) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) return;
        try {
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .get();
            if (userAgent != null) {
                builder.addHeader("User-Agent", userAgent);
            }
            if (referer != null) {
                builder.addHeader("Referer", referer);
            }
            if (cookie != null) {
                builder.addHeader("cookie", cookie);
            }
            FileDownloader.getInstance().getClient().newCall(builder.build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Cancellation, an error status or absent headers all end here without
                            // calling the callback.
                            if (call.isCanceled() || !response.isSuccessful() || response.headers() == null) {
                                response.close();
                                return;
                            }

                            try {
                                Headers headers = response.headers();
                                String contentLengthS = headers.get("content-length");
                                if (!TextUtils.isEmpty(contentLengthS)) {
                                    try {
                                        // Declared final so the Runnable below can capture it; a
                                        // value such as "abc" throws and is ignored.
                                        final long contentLength = Long.parseLong(contentLengthS);
                                        if (contentLength > 0 && callback != null) {
                                            MainThread.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onContentLength(contentLength);
                                                }
                                            });
                                        }
                                    } catch (NumberFormatException e) {
                                        // ignore
                                    }
                                }
                            } catch (Exception e) {
                                // ignore
                            } finally {
                                response.close();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one MediaItem per array element, copying six string fields; absent keys take
     * optString's default instead of failing. Any parse error, including an element that is not an
     * object, discards the whole list and returns null, while an empty array gives an empty list.
     */
    public static List<MediaItem> parseVideoList(String json) {
        try {
            JSONArray array = new JSONArray(json);

            int length = array.length();

            ArrayList<MediaItem> list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject o = array.getJSONObject(i);
                MediaItem item = new MediaItem();
                item.setTitle(o.optString("title"));
                item.setType(o.optString("type"));
                item.setUrl(o.optString("url"));
                item.setImageUrl(o.optString("imageUrl"));
                item.setDuration(o.optString("duration"));
                item.setSize(o.optString("size"));
                list.add(item);
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
