package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one pool for background work (config sync, news cache, push registration).
 */
public class ThreadPoolHolder {
    private static final ThreadPoolHolder INSTANCE = new ThreadPoolHolder();

    private final ExecutorService executor = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "app-pool");
        // Background work never keeps the process alive on its own.
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPoolHolder getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
