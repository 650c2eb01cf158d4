package app.network.aidl;

import anetwork.channel.aidl.NetworkResponse;

/**
 * Handle of a request sent with sendAsync.
 */
public interface ResponseHandle {
    boolean cancel(boolean mayInterrupt);

    boolean isCancelled();

    boolean isDone();

    NetworkResponse get(long timeoutMillis) throws Exception;
}
