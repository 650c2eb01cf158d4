package appkit.base.common.watchdog;

import android.os.SystemClock;

import app.lib.logger.AppLogger;

/**
 * Times the app's start: {@link #start()} marks the moment, and each {@link #log} line says how many
 * milliseconds have passed since then.
 */
public class UEWatchDog {
    private static long startTime = -1;

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static void log(String format, Object... args) {
        long elapsed = startTime < 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
        AppLogger.log("UEWatchDog", "[+" + elapsed + "ms] " + format, args);
    }
}
