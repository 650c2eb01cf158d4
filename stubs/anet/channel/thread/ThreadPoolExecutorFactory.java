// Stand-in for the networking SDK's ThreadPoolExecutorFactory: a pool for request work and a scheduler for
// delayed tasks, both on daemon threads. Tasks run at once, whatever their priority.
package anet.channel.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorFactory {
    private static final ThreadFactory daemons = runnable -> {
        Thread thread = new Thread(runnable, "anet-worker");
        thread.setDaemon(true);
        return thread;
    };
    private static final ExecutorService pool = Executors.newCachedThreadPool(daemons);
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(daemons);

    public enum Priority {
        HIGH, NORMAL, LOW
    }

    public static Future<?> submitPriorityTask(Runnable task, Priority priority) {
        return pool.submit(task);
    }

    public static ScheduledFuture<?> submitScheduledTask(Runnable task, long delay, TimeUnit unit) {
        return scheduler.schedule(task, delay, unit);
    }
}
