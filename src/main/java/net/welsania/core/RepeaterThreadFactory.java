/*
 * Names each new thread RepeaterThread:N from the counter shared through RepeaterExecutors, so the
 * first two threads are RepeaterThread:0 and RepeaterThread:1.
 */
package net.welsania.core;

import java.util.concurrent.ThreadFactory;

public final class RepeaterThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, String.format("RepeaterThread:%d", new Object[]{RepeaterExecutors.getThreadCounter().getAndIncrement()}));
    }
}
