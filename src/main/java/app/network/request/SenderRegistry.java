/*
 * Static, thread-safe list of request senders, looked up by position.
 */
package app.network.request;

import java.util.concurrent.CopyOnWriteArrayList;

public class SenderRegistry {

    public final static CopyOnWriteArrayList<RequestSender> senders = new CopyOnWriteArrayList<>();

    /**
     * The type is used directly as a list index, so an out-of-range value throws.
     */
    public static RequestSender getSender(int type) {
        return senders.get(type);

    }


    public static int getSenderCount() {
        return senders.size();
    }

}
