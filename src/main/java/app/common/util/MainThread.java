/*
 * Routes Runnables to the main thread through one Handler bound to the main Looper. The handler is
 * created when the class loads, so it can be used from any thread.
 */
package app.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.FutureTask;

public class MainThread {
    // 创建主线程的Handler
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Handler线程同步控制的辅助对象
    public static final Object lock = new Object();

    public static void init() {
    }

    public static boolean isMainThread() {
        // Comparing Loopers is true only on the thread that runs the main Looper.
        return getHandler().getLooper() == Looper.myLooper();
    }

    public static Handler getHandler() {
        synchronized (lock) {
            return mainHandler;
        }
    }

    // 描述: 将一个Runnable添加到消息队列，等待马上执行
    public static void post(Runnable r) {
        getHandler().post(r);
    }

    // 描述: 将Runnable标记为无效，若已被添加到消息队列则会将其移除
    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    // Runnable r: Runnable对象, long delayMillis: 将该Runnable推迟delayMillis执行
    public static void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }


    // 描述: 当前在子线程中，同步到主线程中执行Runnable, 相关于runOnUiThread
    public static void runOnMainSync(Runnable runnable) {
        // Runs inline when already on the main thread, because posting and then waiting here would
        // block that thread on its own queue.
        if (isMainThread()) {
            runnable.run();
        } else {
            FutureTask task = new FutureTask(runnable, (Object) null);
            getHandler().post(task);
            try {
                // Blocks until the main thread has run the task. An exception thrown by the
                // runnable, or an interruption, surfaces as a RuntimeException.
                task.get();
            } catch (Exception e) {
                throw new RuntimeException("Exception occured while waiting for runnable", e);
            }
        }

    }


}
