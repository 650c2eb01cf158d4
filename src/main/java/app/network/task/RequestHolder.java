/*
 * Per-request state shared by the tasks working on one request: the config, its trace id used as
 * the log tag, the response callback, a started flag that NetworkTask uses as its finished flag,
 * and the current task and future. Both cancel methods cancel first and then clear the reference,
 * so a second call does nothing.
 */
package app.network.task;

import app.network.request.ResponseCallback;
import net.welsania.core.RequestConfig;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestHolder {
    public final String logTag;
    public final RequestConfig params;
    public ResponseCallback listener;
    public volatile AtomicBoolean startedFlag = new AtomicBoolean();
    public volatile CancelableTask currentTask = null;
    public volatile Future future = null;

    public RequestHolder(RequestConfig requestConfig, ResponseCallback responseCallback) {
        this.params = requestConfig;
        this.logTag = requestConfig.traceId;
        this.listener = responseCallback;
    }

    public void cancelTask() {
        if (this.currentTask != null) {
            this.currentTask.cancel();
            this.currentTask = null;
        }
    }

    public void cancelFuture() {
        if (this.future != null) {
            this.future.cancel(true);
            this.future = null;
        }
    }
}
