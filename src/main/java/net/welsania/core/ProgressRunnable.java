/*
 * Forwards one received body chunk to the remote listener, in one of two modes chosen by the
 * owning ResponseRepeater. In the default mode each chunk becomes a DefaultProgressEvent carrying
 * its index, its length, the total and the buffer. In progressive mode the chunks are written into
 * a StreamSession stored on the repeater and shared by all chunks of that response. This relies on
 * the repeater's dispatch running the tasks one after another, either inline or on a single-thread
 * executor per key.
 */
package net.welsania.core;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultProgressEvent;

import app.network.aidl.NetworkListener;
import net.welsania.aidl.stream.StreamSession;

public class ProgressRunnable implements Runnable {

    public final ResponseRepeater repeater;
    public final int index;
    public final ByteArray data;
    public final int total;
    public final NetworkListener listener;

    public ProgressRunnable(ResponseRepeater repeater, int index, ByteArray data, int total, NetworkListener listener) {
        this.repeater = repeater;
        this.index = index;
        this.data = data;
        this.total = total;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!repeater.progressive) {
            DefaultProgressEvent progress = new DefaultProgressEvent(index, this.data.getDataLength(), total, this.data.getBuffer());
            try {
                listener.onProgress(progress);
            } catch (RemoteException ignored) {
            }
        } else {
            try {
                // The first chunk creates the session, sizes it from the request config and the
                // total, writes that chunk, and only then registers the session with the listener;
                // later chunks just append to it.
                if (repeater.session == null) {
                    repeater.session = new StreamSession();
                    repeater.session.init(repeater.config, total);
                    repeater.session.write(data);
                    listener.registerListener(repeater.session);
                } else {
                    repeater.session.write(data);
                }
            } catch (Exception ignored) {
                // Any failure, including one raised by the listener, closes the session if it
                // exists; a failure while closing is ignored.
                try {
                    if (repeater.session != null) repeater.session.close();
                } catch (RemoteException e) {
                }
            }
        }
    }
}
