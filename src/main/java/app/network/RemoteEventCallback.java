package app.network;

import app.network.aidl.RemoteListener;

/**
 * Callback that receives a remote listener.
 */
public interface RemoteEventCallback extends BaseCallback{

    /**
     * Receives a remote listener with a context object.
     */
    void onRemoteEvent(RemoteListener callback, Object context);
}
