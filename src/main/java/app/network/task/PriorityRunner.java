/*
 * Wraps a NetworkTask so that, when a scheduled delay ends, it can be resubmitted to the pool at
 * HIGH priority.
 */
package app.network.task;

import anet.channel.thread.ThreadPoolExecutorFactory;

public class PriorityRunner implements Runnable {
    public final NetworkTask task;

    public PriorityRunner(NetworkTask networkTask) {
        this.task = networkTask;
    }

    @Override
    public void run() {
        ThreadPoolExecutorFactory.submitPriorityTask(this.task, ThreadPoolExecutorFactory.Priority.HIGH);
    }
}
