/*
 * Buffers a response body that arrives in chunks and serves it to a remote reader. The producer
 * calls `write` for each `ByteArray` chunk and then `close`. `read` takes bytes from the oldest
 * chunk in order. All three are synchronized on the session and hand off through
 * `wait`/`notifyAll`. `init` must run first so that `length()` and the read deadline have their
 * values.
 */
package net.welsania.aidl.stream;

import app.network.aidl.RemoteListener;
import net.welsania.core.RequestConfig;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import java.util.LinkedList;

/**
 * A response body as a stream: chunks are written as they arrive and read in order. A read waits for the
 * next chunk up to the read timeout, and returns -1 once the stream is closed and drained.
 */
public class StreamSession extends RemoteListener.RemoteListenerStub {
    /**
     * Chunks in arrival order. The session owns each chunk once it is added and recycles it when
     * it has been fully read.
     */
    private final LinkedList<ByteArray> chunks = new LinkedList<>();
    /**
     * How far into the first chunk the reader has got. It goes back to 0 whenever that chunk is
     * removed.
     */
    private int readOffset = 0;
    private boolean closed = false;
    private int total = 0;
    private int readTimeout = 0;

    public void init(RequestConfig config, int total) {
        this.total = total;
        this.readTimeout = config.readTimeout;
    }

    public synchronized void write(ByteArray data) {
        if (closed) {
            // A chunk written after `close` will never be read, so it is recycled at once instead
            // of queued.
            data.recycle();
            return;
        }
        chunks.add(data);
        notifyAll();
    }

    public synchronized void close() throws RemoteException {
        // Chunks already queued stay readable after close. `read` returns -1 only when the queue
        // is also empty.
        closed = true;
        notifyAll();
    }

    @Override
    public int length() {
        return total;
    }

    @Override
    public synchronized int read(byte[] buffer) throws RemoteException {
        // The deadline is fixed once per call, so a wakeup that finds no data waits only for the
        // time that is left. With a `readTimeout` of 0, an open stream that has no data throws at
        // the first check.
        long deadline = System.currentTimeMillis() + readTimeout;
        while (chunks.isEmpty()) {
            if (closed) {
                return -1;
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                throw new RemoteException("read timed out");
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again before turning the interrupt into a
                // `RemoteException`.
                Thread.currentThread().interrupt();
                throw new RemoteException("read interrupted");
            }
        }
        ByteArray head = chunks.getFirst();
        // A read never spans two chunks. For example, a 10-byte chunk read with a 4-byte buffer
        // returns 4, then 4, then 2, and only after that is the chunk removed.
        int count = Math.min(buffer.length, head.getDataLength() - readOffset);
        System.arraycopy(head.getBuffer(), readOffset, buffer, 0, count);
        readOffset += count;
        if (readOffset >= head.getDataLength()) {
            chunks.removeFirst();
            head.recycle();
            readOffset = 0;
        }
        return count;
    }
}
