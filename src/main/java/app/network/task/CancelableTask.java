package app.network.task;

import anet.channel.request.Cancelable;

/**
 * A cancelable task
 *
 */
public interface CancelableTask extends Cancelable, Runnable {

}
