package net.welsania.core;

import app.network.aidl.NetworkListener;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;

/**
 * Ends a response: closes the body stream, if one was opened, then hands the finish event to the listener.
 */
public class WebDataManager implements Runnable {
    public final ResponseRepeater repeater;
    public final DefaultFinishEvent event;
    public final NetworkListener listener;

    public WebDataManager(ResponseRepeater repeater, DefaultFinishEvent event, NetworkListener listener) {
        this.repeater = repeater;
        this.event = event;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (repeater.session != null) {
                repeater.session.close();
            }
            listener.onFinished(event);
        } catch (RemoteException ignored) {
        }
    }
}
