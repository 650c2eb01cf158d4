/*
 * Delivers a response status and header map to a remote NetworkListener as a task that can be
 * queued on an executor; the status is passed both directly and inside the ParcelableHeader.
 */
package net.welsania.core;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableHeader;

import app.network.aidl.NetworkListener;

import java.util.Map;

public class HeaderRunnable implements Runnable {
    public final NetworkListener listener;
    public final int status;
    public final Map headers;

    public HeaderRunnable(ResponseRepeater repeater, NetworkListener listener, int status, Map headers) {
        this.listener = listener;
        this.status = status;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            listener.onResponseHeader(status, new ParcelableHeader(status, headers));
        } catch (RemoteException ignore) {

        }
    }

}
