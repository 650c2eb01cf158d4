/*
 * Relays one RequestTask's engine answers to its owner's listener: the response code and headers,
 * then numbered data chunks, then a single finish. The owner's startedFlag marks that the finish
 * went out; once it is set, or once the task is cancelled, later answers are dropped.
 */
package app.network.task;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

/**
 * Answers of a RequestTask, passed on to the owner's listener until the request is finished or the task
 * cancelled.
 */
public class RequestCallback implements RequestCb {
    public final RequestTask task;
    public int chunkIndex = 0;
    public int contentLength = 0;

    public RequestCallback(RequestTask task) {
        this.task = task;
    }

    /**
     * A set startedFlag means the finish was already reported, so late headers or data never reach
     * the listener.
     */
    private boolean ignored() {
        return task.cancelled || task.owner.startedFlag.get();
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        if (ignored()) {
            return;
        }
        String length = SessionRequestCallback.header(headers, "Content-Length");
        try {
            // A missing or non-numeric Content-Length gives 0. For example, " 1024 " parses as
            // 1024 after trim.
            contentLength = length != null ? Integer.parseInt(length.trim()) : 0;
        } catch (NumberFormatException e) {
            contentLength = 0;
        }
        task.owner.listener.onResponseCode(code, headers);
    }

    @Override
    public void onDataReceive(ByteArray data, boolean finished) {
        if (ignored()) {
            // Dropped chunks are returned to their pool here, because no listener receives them.
            data.recycle();
            return;
        }
        // Chunk numbers start at 1 and rise by one for each delivered chunk.
        task.owner.listener.onDataReceived(++chunkIndex, contentLength, data);
    }

    @Override
    public void onFinish(int code, String msg, RequestStatistic statistic) {
        // compareAndSet lets only the first finish through; a second call finds the flag already
        // true and returns.
        if (task.cancelled || !task.owner.startedFlag.compareAndSet(false, true)) {
            return;
        }
        task.owner.cancelFuture();
        if (statistic != null) {
            statistic.isDone.set(true);
            statistic.statusCode = code;
            statistic.msg = msg;
            statistic.rspEnd = System.currentTimeMillis();
        }
        task.owner.listener.onFinished(new DefaultFinishEvent(code, msg, task.request));
    }
}
