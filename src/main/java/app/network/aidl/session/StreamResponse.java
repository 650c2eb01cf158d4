/*
 * Adapts an executor Future to ResponseHandle. A null future counts as done but not cancelled,
 * cancel on it returns false, and its get returns null.
 */
package app.network.aidl.session;

import app.network.aidl.ResponseHandle;

import anetwork.channel.aidl.NetworkResponse;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The handle of an asynchronous request, over the executor's future.
 */
public class StreamResponse implements ResponseHandle {
    public final Future future;

    public StreamResponse(Future future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return future != null && future.cancel(mayInterrupt);
    }

    @Override
    public boolean isCancelled() {
        return future != null && future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future == null || future.isDone();
    }

    @Override
    public NetworkResponse get(long timeoutMillis) throws Exception {
        // The cast takes the future's value to be a NetworkResponse. get throws TimeoutException
        // when the time runs out and CancellationException after a cancel.
        return future != null ? (NetworkResponse) future.get(timeoutMillis, TimeUnit.MILLISECONDS) : null;
    }
}
