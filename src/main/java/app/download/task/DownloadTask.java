/*
 * Base for a runnable download job: start hands the task to the shared executor, and subclasses
 * implement run using the helpers here. openConnection sends an OkHttp request with optional
 * headers and a byte range. Network failures go through throwStopRequest, which always ends in a
 * StopRequestException thrown unchecked, either as a retry or as a final status. updateSpeed keeps
 * a smoothed speed and posts progress to the main thread, where notifyListener calls the listener
 * and saves the record at most once per second.
 */
package app.download.task;

import app.download.listener.DownloadListener2;
import app.download.storage.DownloadRepository;
import app.common.util.NetworkUtils;

import downloader.core.DownloadManager;
import downloader.core.StatusCodes;
import downloader.logging.Logger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tellalin.tools.downloader.db.DownloadInfo;
import com.tellalin.tools.downloader.task.StopRequestException;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class DownloadTask implements Runnable {

    public final Context context;
    public final DownloadInfo info;
    public final Handler mainHandler;
    public final HttpClientHolder httpHolder;
    public final DownloadExecutor executor;
    public final DownloadRepository repository;
    public final DownloadListener2 listener;


    /**
     * Executor, client, repository and listener are shared singletons fetched once per task; the
     * listener may be null and is checked before each call.
     */
    public DownloadTask(Context context, DownloadInfo info) {
        this.context = context;
        this.info = info;
        executor = DownloadExecutor.getInstance();
        httpHolder = HttpClientHolder.getInstance();
        repository = DownloadManager.getInstance().getDatabase();
        mainHandler = new Handler(Looper.getMainLooper());
        listener = DownloadManager.getInstance().getListener();
    }

    public void start(){
        executor.execute(this);
        // onExecute runs on the caller's thread after queuing, possibly while run has already
        // started on a pool thread.
        onExecute();
    }

    public void onExecute(){}

    public static void waitForNetwork(Context context,int maxBytes) {
        if(!isNetworkAllowed(context,maxBytes)){
            // Thrown unchecked through rethrow with status 195, so callers need no throws clause.
            throw rethrow(new StopRequestException(195, "wait for network"));
        }
    }

    public static long parseLongOrDefault(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Long.parseLong(str);

            } catch (NumberFormatException e) {
            }
        }
        return -1L;
    }

    public void postProgressNotify() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyListener();
            }
        });
    }

    public static long parseTotalLength(String contentRange) {
        if (!TextUtils.isEmpty(contentRange)) {
            // Takes the part after the first slash; for example "bytes 0-99/1000" gives 1000,
            // while a missing slash or a "*" total gives -1.
            String[] contentRanges = contentRange.split("/");
            if (contentRanges.length > 1) {
                try {
                    return Long.parseLong(contentRanges[1]);
                } catch (NumberFormatException e) {
                }
            }
        }
        return -1;
    }


    private void notifyListener() {
        final long currentTime = SystemClock.elapsedRealtime();
        // Limits work to one listener call and one database write per second; lastNotifyTime
        // starts at 0, so the first call goes through.
        if(currentTime - lastNotifyTime > 1000){
            lastNotifyTime = currentTime;

            if(listener != null) {
                listener.onProgress(info);
            }

            repository.save(info);
        }
    }

    public static int flagFromNetworkType(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                // Flags are single bits so an allowed mask can combine them: 1 for mobile, 2 for
                // Wi-Fi, 3 for either; other types give 0, which no mask can match.
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            default:
                return 0;
        }
    }

    public static boolean isNetworkAllowed(Context context, int allowedBytes) {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
        return info!= null && info.isConnected() && (flagFromNetworkType(info.getType()) & allowedBytes) != 0;
    }

    public void updateSpeed(){
        long now = SystemClock.elapsedRealtime();
        long currentBytes = info.getCurrentBytes();

        long diffTime = now - lastTime;
        // Samples at most once per second; for example 500000 new bytes over 1250 ms gives an
        // instant speed of 400000 bytes per second.
        if (diffTime > 1000) {
            long instantSpeed = (currentBytes - lastBytes) * 1000 / diffTime;
            if (speed == 0) {
                speed = instantSpeed;
            } else {
                // Smooths with weight 3 to 1 for the old value; for example old 400 and instant
                // 800 gives (1200 + 800) / 4 = 500.
                speed = (speed * 3 + instantSpeed) / 4;
            }
            // The first sample runs against lastTime 0, so it is not published and only sets the
            // baseline time and byte count.
            if (lastTime != 0) {
                info.setSpeed(speed);
                postProgressNotify();
            }
            lastTime = now;
            lastBytes = currentBytes;
        }
    }

    public Response openConnection(DownloadInfo info, long start, long end,HttpClientHolder client ) {
        OkHttpClient httpClient = client.getClient();
        String url = info.getUrl();

        String userAgent = info.getUserAgent();
        String referer = info.getReferer();
        String cookie = info.getCookie();

        // Prepare the Request
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(userAgent))
            builder.addHeader("User-Agent", userAgent);

        if (!TextUtils.isEmpty(referer))
            builder.addHeader("Referer", referer);

        if (!TextUtils.isEmpty(cookie))
            builder.addHeader("cookie", cookie);

        // A negative start sends no Range header; an end not above start leaves the range open,
        // for example start 100 and end 0 gives "bytes=100-".
        if (start >= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("bytes=").append(start).append("-");
            if (end > start)
                sb.append(end);
            builder.addHeader("Range", sb.toString());
        }

        Request request = builder.build();
        try {
            // init the response
            return httpClient.newCall(request).execute();

        } catch (IOException e) {
            String message = e.getMessage();
            // A malformed status line maps to 494 and any other I/O failure to 495, and both then
            // pass through the retry rules in throwStopRequest.
            if (e instanceof ProtocolException && message != null && message.startsWith(
                    "Unexpected status line")) {
                throwStopRequest(info, 494, e.getMessage());
            } else {
                throwStopRequest(info, 495, e.getMessage());
            }
        }

        // Never reached after a failure, because throwStopRequest throws on every path.
        return null;
    }

    public void persistAndNotify() {
        // 1.回调监听器
        if(listener != null) {
            listener.onProgress(info);
        }
        // 2.更新数据库
        repository.save(info);
    }

    public void notifyStart(){
        if(listener != null) {
            listener.onProgress(info);
        }
    }

    public void notifyUpdate(){
        if(listener != null) {
            listener.onProgress(info);
        }
    }

    /**
     * Always throws: a paused record gets 194 with no retry counted, a record under the retry
     * limit gets 194 and one more retry, and any other record gets the given status and message.
     */
    public static void throwStopRequest(DownloadInfo info, int status, String message) {
        // 因为异常这里可以继续处理，比如暂停和自动重试
        Logger.logDebug("throwStopRequestException status=" + status + " message=" + message);

        final int code = info.getStatus();
        if (StatusCodes.StatusPredicates.isPaused(code)) {
            // 暂停状态 直接抛出等待重试的异常
            throw rethrow(new StopRequestException(194, "waiting for retry"));

        } else {
            if (info.getRetryCount() < DownloadManager.getInstance().getRetryLimit()) {
                // 其他异常 重试次数 小于 最大重试次数 则重试
                info.increaseRetryCount();
                throw rethrow(new StopRequestException(194, "waiting for retry"));
            } else {
                // 其他异常 且必须退出的 直接退出
                throw rethrow(new StopRequestException(status, message));
            }
        }
    }

    // 抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause; the
        // RuntimeException return type only lets callers write "throw rethrow(...)" so the
        // compiler treats the branch as ending.
        throw (T) throwable;
    }


    /**
     * Time and byte count of the last speed sample, plus the smoothed speed in bytes per second.
     */
    public long lastTime;
    public long lastBytes;
    public long speed;
    public long lastNotifyTime;
}
