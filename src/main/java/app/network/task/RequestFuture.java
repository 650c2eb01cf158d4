/*
 * A Future over a RequestExecutor that supports only cancellation. cancel forwards to
 * cancelRequest on the first call and returns true on every call, and isCancelled reports that
 * state. get, timed get and isDone all throw a RuntimeException, so get never returns its null.
 */
package app.network.task;

import anetwork.channel.aidl.NetworkResponse;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class RequestFuture implements Future {
    public boolean cancelled;
    public RequestExecutor task;

    public NetworkResponse getNetworkTask() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public NetworkResponse getRequestTask() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public RequestFuture(RequestExecutor requestExecutor) {
        this.task = requestExecutor;
    }

    @Override
    public boolean cancel(boolean z) {
        // The flag turns repeat calls into no-ops, and the interrupt argument is ignored.
        if (!this.cancelled) {
            this.task.cancelRequest();
            this.cancelled = true;
        }
        return true;
    }

    @Override
    public Object get() {
        getNetworkTask();
        return null;
    }

    @Override
    public Object get(long j, TimeUnit timeUnit) {
        getRequestTask();
        return null;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }
}
