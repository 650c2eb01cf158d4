/*
 * Handles the events of one connection attempt. Each NetworkTask gets its own instance, and the
 * events are checked against three flags: replaced (set here), and the task's cancelled and
 * finished. Redirects and retries change the RequestConfig that all attempts share (the new
 * target, the redirect count, the retry count). They then put a fresh NetworkTask into
 * holder.currentTask, so at most one attempt at a time forwards events. Response code, data chunks
 * and the finish go to the holder's listener in that order.
 */
package app.network.task;

import net.welsania.core.RequestConfig;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Answers of one NetworkTask attempt. A redirect (3xx with a Location, when the request allows it) and a
 * failure before any response (while retries are left) start a new attempt; everything else goes to the
 * holder's listener. Nothing is passed on once the request is finished or this attempt is cancelled.
 */
public class SessionRequestCallback implements RequestCb {
    /**
     * When redirectCount reaches this cap, a further 3xx is no longer followed and goes to the
     * listener as an ordinary response.
     */
    public static final int MAX_REDIRECTS = 10;

    public final NetworkTask task;
    public final Request request;
    public final RequestStatistic statistic;
    /**
     * Volatile because it is set by the thread that starts the next attempt and read by this
     * connection's callback threads; once true, late events from the old connection are dropped.
     */
    public volatile boolean replaced = false;
    /**
     * Counts the chunks passed on; the first chunk gets index 1.
     */
    public int chunkIndex = 0;
    /**
     * Taken from the Content-Length header; 0 when the header is missing or not a number.
     */
    public int contentLength = 0;

    public SessionRequestCallback(NetworkTask task, Request request, RequestStatistic statistic) {
        this.task = task;
        this.request = request;
        this.statistic = statistic;
    }

    private boolean ignored() {
        return replaced || task.cancelled || task.finished.get();
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        if (ignored()) {
            return;
        }
        RequestConfig config = task.holder.params;
        String location = header(headers, "Location");
        // 304 is excluded because it carries no new target. Every other 3xx with a Location header
        // is followed only if the request allows redirects and fewer than MAX_REDIRECTS have been
        // taken.
        if (code >= 300 && code < 400 && code != 304 && location != null && request.isRedirectEnable()
                && config.redirectCount < MAX_REDIRECTS) {
            // A relative Location is resolved against the current URL, so a path "/x/y" with
            // Location "z" leads to "/x/z".
            HttpUrl target = resolve(request.getHttpUrl(), location);
            // An unparsable target falls through, and the 3xx is passed on as the final response.
            if (target != null) {
                config.redirect(target);
                nextAttempt();
                return;
            }
        }
        // Once a response has been passed on, onFinish must not retry, because the listener would
        // see a second response code.
        task.hasResponse = true;
        try {
            String length = header(headers, "Content-Length");
            // Trimmed before parsing, so " 512 " gives 512; "abc" gives 0.
            contentLength = length != null ? Integer.parseInt(length.trim()) : 0;
        } catch (NumberFormatException e) {
            contentLength = 0;
        }
        task.holder.listener.onResponseCode(code, headers);
    }

    @Override
    public void onDataReceive(ByteArray data, boolean finished) {
        if (ignored()) {
            // A dropped chunk is recycled here, since no listener will take it over.
            data.recycle();
            return;
        }
        task.holder.listener.onDataReceived(++chunkIndex, contentLength, data);
    }

    @Override
    public void onFinish(int code, String msg, RequestStatistic requestStatistic) {
        if (ignored()) {
            return;
        }
        RequestConfig config = task.holder.params;
        // Only negative codes are retried, and only when nothing has reached the listener yet and
        // the config still allows another attempt. Each retry uses up one attempt.
        if (code < 0 && !task.hasResponse && config.hasRetriesLeft()) {
            ALog.i("anet.NetworkTask", "retry", task.holder.logTag, "code", code);
            config.incrementRetry();
            nextAttempt();
            return;
        }
        // Guards the finish once per task; a second onFinish for the same task returns here.
        if (!task.finished.compareAndSet(false, true)) {
            return;
        }
        // The timeout timer is cancelled so it cannot end the request a second time.
        task.holder.cancelFuture();
        statistic.isDone.set(true);
        statistic.statusCode = code;
        statistic.msg = msg;
        statistic.rspEnd = System.currentTimeMillis();
        task.holder.listener.onFinished(new DefaultFinishEvent(code, msg, request));
    }

    private void nextAttempt() {
        // Set before the new task exists, so anything this connection still delivers is ignored
        // from now on.
        replaced = true;
        NetworkTask next = new NetworkTask(task.holder, null, null);
        task.holder.currentTask = next;
        // Queued at HIGH priority, where the first attempt was NORMAL.
        ThreadPoolExecutorFactory.submitPriorityTask(next, ThreadPoolExecutorFactory.Priority.HIGH);
    }

    /**
     * Matches the header name without regard to case and returns the first value. It returns null
     * for a null map, a missing name or an empty value list.
     */
    static String header(Map<String, List<String>> headers, String name) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
        }
        return null;
    }

    /**
     * Any failure, whether a malformed URL or a parse error, gives null, and the caller then
     * treats the 3xx as final.
     */
    static HttpUrl resolve(HttpUrl base, String location) {
        try {
            return HttpUrl.parse(new URL(new URL(base.urlString()), location).toString());
        } catch (Exception e) {
            return null;
        }
    }
}
