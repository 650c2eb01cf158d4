/*
 * Turns the callback-driven response of an asynchronous request into blocking getters. The engine
 * calls onResponseHeaders, onRemoteEvent and onRequestComplete, which store values in volatile
 * fields and release one of two one-shot latches. getStatusCode and getHeaders wait on the header
 * latch, and getRemoteListener waits on the stream latch. A wait that runs out cancels the request
 * only if setHandle has been called by then.
 */
package app.network.aidl.session;

import app.network.HeaderCallback;
import app.network.RemoteEventCallback;
import app.network.RequestCallback;
import app.network.StatisticsInfo;
import app.network.aidl.NetworkSession;
import app.network.aidl.RemoteListener;
import app.network.aidl.ResponseHandle;
import net.welsania.core.RequestConfig;

import anet.channel.util.ErrorConstant;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A response read as a session. The getters wait, up to the request's total timeout, for the body stream or
 * the headers; the finish releases both waits, and a request that ends before its headers gives its final
 * code as the status. A wait that runs out cancels the request and gives the timeout code.
 */
public class ResponseSession implements NetworkSession, RequestCallback, HeaderCallback, RemoteEventCallback {
    public final RequestConfig config;
    public final CountDownLatch streamLatch = new CountDownLatch(1);
    public final CountDownLatch headerLatch = new CountDownLatch(1);
    public volatile RemoteListener remoteListener;
    public volatile int statusCode;
    public volatile Map<String, List<String>> headers;
    public volatile String traceId;
    public volatile ResponseHandle handle;

    public ResponseSession(RequestConfig config) {
        this.config = config;
        this.traceId = config.traceId;
    }

    public void setHandle(ResponseHandle handle) {
        this.handle = handle;
    }

    /**
     * Waits at most the total timeout on the given latch. An interrupt sets the thread's flag
     * again and returns without changing the status.
     */
    private void await(CountDownLatch latch) {
        try {
            // A latch counting down from 1 cannot close again, so once it is released, every later
            // getter returns at once.
            if (!latch.await(config.getTotalTimeout(), TimeUnit.MILLISECONDS)) {
                if (handle != null) {
                    handle.cancel(true);
                }
                // After a timeout the getters return what has been stored so far, so getHeaders
                // and getRemoteListener may return null.
                statusCode = ErrorConstant.ERROR_REQUEST_TIME_OUT;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public RemoteListener getRemoteListener() {
        await(streamLatch);
        return remoteListener;
    }

    @Override
    public int getStatusCode() {
        await(headerLatch);
        return statusCode;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        await(headerLatch);
        return headers;
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public void onRemoteEvent(RemoteListener listener, Object context) {
        remoteListener = listener;
        streamLatch.countDown();
    }

    @Override
    public boolean onResponseHeaders(int code, Map<String, List<String>> responseHeaders, Object context) {
        statusCode = code;
        headers = responseHeaders;
        headerLatch.countDown();
        return false;
    }

    @Override
    public void onRequestComplete(StatisticsInfo finishEvent, Object context) {
        // The finish code replaces the status when no headers came or when the code is negative.
        // For example, headers with 200 and then a finish of -1 leave -1, while headers with 200
        // and a finish of 200 keep the header code.
        if (headerLatch.getCount() > 0 || finishEvent.getStatusCode() < 0) {
            statusCode = finishEvent.getStatusCode();
        }
        // Releasing both latches frees any waiter, so a request that ends without a body stream
        // makes getRemoteListener return null at once instead of waiting out the timeout.
        headerLatch.countDown();
        streamLatch.countDown();
    }
}
