/*
 * Contract for senders that take a listener and return a Future.
 */
package app.network.request;

import java.util.concurrent.Future;

public interface RequestSender {

    public static interface Listener {
    }

    Future send(Listener listener);

}
