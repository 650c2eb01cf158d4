/*
 * Starts a request and ends it by timeout or cancel. The RequestHolder it builds is the state
 * shared with NetworkTask and SessionRequestCallback: the config, the listener, the current
 * attempt, the timer future and the start flag. execute schedules the timer and queues the first
 * attempt. finish can be reached from the timer, from cancelRequest or from a RequestFuture, on
 * any thread, and its compare-and-set lets only the first caller act.
 */
package app.network.task;

import app.network.request.ResponseCallback;
import net.welsania.core.RequestConfig;
import net.welsania.core.ResponseRepeater;

import anet.channel.statist.RequestStatistic;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Starts a request: the first NetworkTask, and a timer that ends the request with -202 when the total
 * timeout (read timeout times the attempts) runs out. A cancel ends it with -204. Whichever end comes first
 * is the only one the callback sees.
 */
public class RequestExecutor {
    /**
     * Shared with every attempt of this request; later attempts replace currentTask here, so
     * finish always cancels the latest one.
     */
    public final RequestHolder holder;

    public RequestExecutor(RequestConfig config, ResponseCallback callback) {
        this.holder = new RequestHolder(config, callback);
    }

    public Future execute() {
        RequestConfig config = holder.params;
        // Taken before anything is queued, so the recorded time includes the wait for a pool
        // thread.
        config.statistic.reqStart = System.currentTimeMillis();
        if (holder.listener instanceof ResponseRepeater) {
            ((ResponseRepeater) holder.listener).setKey(config.traceId);
        }
        NetworkTask task = new NetworkTask(holder, null, null);
        // Set before the task is submitted, so a cancel that comes before the task runs can still
        // reach it through cancelTask.
        holder.currentTask = task;
        holder.future = ThreadPoolExecutorFactory.submitScheduledTask(new Runnable() {
            @Override
            public void run() {
                // Cleared before finish, so cancelFuture inside finish does not try to cancel the
                // timer that is running this code.
                holder.future = null;
                finish(ErrorConstant.ERROR_REQUEST_TIME_OUT);
            }
        }, config.getTotalTimeout(), TimeUnit.MILLISECONDS);
        ThreadPoolExecutorFactory.submitPriorityTask(task, ThreadPoolExecutorFactory.Priority.NORMAL);
        return new RequestFuture(this);
    }

    public void cancelRequest() {
        finish(ErrorConstant.ERROR_REQUEST_CANCEL);
    }

    public final void finish(int code) {
        // A second caller, such as a cancel after the timeout has fired, returns here without
        // touching the statistic or the listener.
        if (!holder.startedFlag.compareAndSet(false, true)) {
            return;
        }
        // The attempt and the timer are stopped before the listener hears the end, so neither can
        // add events after onFinished.
        holder.cancelTask();
        holder.cancelFuture();
        RequestStatistic statistic = holder.params.statistic;
        statistic.isDone.set(true);
        statistic.statusCode = code;
        statistic.msg = ErrorConstant.getErrMsg(code);
        statistic.rspEnd = System.currentTimeMillis();
        holder.listener.onFinished(new DefaultFinishEvent(code, statistic.msg, holder.params.getRequest()));
    }
}
