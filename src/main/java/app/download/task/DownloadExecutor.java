/*
 * Supplies one shared thread pool for download tasks, sized from the download manager's
 * concurrency settings. Threads come from the nested factory with sequential names, normal
 * priority and non-daemon status. Tasks the pool cannot accept are rejected by the nested handler
 * with an exception.
 */
package app.download.task;

import downloader.core.DownloadManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadExecutor {

    public final ThreadPoolExecutor executor;

    public static DownloadExecutor instance;

    public DownloadExecutor(){
        DownloadManager downloadManager = DownloadManager.getInstance();
        // Core size is tasks times connections times two; for example 3 tasks with 2 connections
        // gives 12 core and 24 maximum threads.
        int corePoolSize = downloadManager.getMaxConcurrentTasks() *
                downloadManager.getMaxConnections()*2;

        executor = new ThreadPoolExecutor(
                corePoolSize,
                corePoolSize*2,
                30,TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(128),
                new PoolThreadFactory(),
                new RejectedTaskHandler());
    }

    public static DownloadExecutor getInstance(){
        // Created lazily on the first call, so the pool size is fixed from the manager settings at
        // that moment.
        if(instance == null){
            instance = new DownloadExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable){
        executor.execute(runnable);
    }

    public static class PoolThreadFactory implements ThreadFactory {

        public final AtomicInteger threadCounter = new AtomicInteger(1);

        public final String namePrefix;

        public final ThreadGroup group;

        public PoolThreadFactory() {
            // The counter is local to the constructor, so every factory's prefix uses pool number
            // 1.
            AtomicInteger poolCounter = new AtomicInteger(1);
            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "puredownloader-pool-" + poolCounter.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadCounter.getAndIncrement(), 0);
            // Keeps pool threads from inheriting the creating thread's daemon flag or priority.
            if (t.isDaemon()) t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    public static class RejectedTaskHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            final String message = "Task " + r.toString() + " rejected from " + executor.toString();
            // The exception reaches the caller of execute, so start fails when both the pool and
            // the queue are full.
            throw new RejectedExecutionException(message);
        }
    }
}
