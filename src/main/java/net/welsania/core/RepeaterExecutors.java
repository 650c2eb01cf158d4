/*
 * Spreads Runnables over two single-thread executors that the static block creates once. Tasks
 * given the same int key land on the same executor and therefore run in submission order.
 */
package net.welsania.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务分发执行器
 * 根据传入的键值选择固定的单线程执行器,同一键值的任务按提交顺序执行
 */
public class RepeaterExecutors {
    private static final int MAX_LINK_COUNT = 2;
    public static final ExecutorService[] executors = new ExecutorService[MAX_LINK_COUNT];
    public static AtomicInteger threadCounter = new AtomicInteger(0);

    static {
        for (int i = 0; i < MAX_LINK_COUNT; i++) {
            executors[i] = Executors.newSingleThreadExecutor(new RepeaterThreadFactory());
        }
    }

    public RepeaterExecutors() {
    }

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }

    public static void execute(int taskCount, Runnable runnable) {
        // Math.abs keeps negative keys in range. For example, a hash of -7 gives -7 % 2 = -1, then
        // 1, so the task runs on executors[1].
        int linkId = Math.abs(taskCount % MAX_LINK_COUNT);
        executors[linkId].submit(runnable);
    }
}
