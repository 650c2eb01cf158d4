/*
 * Receives the request engine's listener calls and passes each one on only when the callback
 * implements the matching interface, together with the context object given at construction.
 * Events go through the handler when there is one, and otherwise run on the calling thread.
 * getStatus reports the same choice as a bit mask.
 */
package app.network.aidl.session;

import app.network.BaseCallback;
import app.network.HeaderCallback;
import app.network.ListenerCallback;
import app.network.RemoteEventCallback;
import app.network.RequestCallback;
import app.network.aidl.NetworkListener;
import app.network.aidl.RemoteListener;

import android.os.Handler;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;

/**
 * Hands listener events to the callback interfaces the callback implements, on the handler when one is given.
 * getStatus tells which: 1 finish (RequestCallback), 2 progress (ListenerCallback), 4 headers (HeaderCallback),
 * 8 body stream (RemoteEventCallback).
 */
public class ResponseCallbackAdapter extends NetworkListener.NetworkListenerStub {
    public final BaseCallback callback;
    public final Handler handler;
    public final Object context;

    public ResponseCallbackAdapter(BaseCallback callback, Handler handler, Object context) {
        this.callback = callback;
        this.handler = handler;
        this.context = context;
    }

    /**
     * With a handler, events run on its thread in the order they were posted; without one, they
     * run on whichever thread the engine calls from.
     */
    private void deliver(Runnable event) {
        if (handler == null) {
            event.run();
        } else {
            handler.post(event);
        }
    }

    @Override
    public void onProgress(DefaultProgressEvent event) {
        if (callback instanceof ListenerCallback) {
            deliver(() -> ((ListenerCallback) callback).onListenerEvent(event, context));
        }
    }

    @Override
    public void onFinished(DefaultFinishEvent event) {
        if (callback instanceof RequestCallback) {
            deliver(() -> ((RequestCallback) callback).onRequestComplete(event, context));
        }
    }

    @Override
    public boolean onResponseHeader(int statusCode, ParcelableHeader header) {
        if (callback instanceof HeaderCallback) {
            // The header list is unwrapped here, and a null header object arrives as null headers.
            deliver(() -> ((HeaderCallback) callback).onResponseHeaders(statusCode, header != null ? header.getHeader() : null, context));
        }
        // Returns false whatever the callback does: the callback's own return value is dropped
        // inside the lambda, even when no handler is set.
        return false;
    }

    @Override
    public void registerListener(RemoteListener listener) {
        if (callback instanceof RemoteEventCallback) {
            deliver(() -> ((RemoteEventCallback) callback).onRemoteEvent(listener, context));
        }
    }

    @Override
    public byte getStatus() {
        // Example: a callback implementing RequestCallback and HeaderCallback gives 1 | 4 = 5.
        byte status = 0;
        if (callback instanceof RequestCallback) {
            status |= 1;
        }
        if (callback instanceof ListenerCallback) {
            status |= 2;
        }
        if (callback instanceof HeaderCallback) {
            status |= 4;
        }
        if (callback instanceof RemoteEventCallback) {
            status |= 8;
        }
        return status;
    }
}
