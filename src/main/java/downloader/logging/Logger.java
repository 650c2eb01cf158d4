/*
 * Static logging entry points plus a global enabled switch that setEnabled changes.
 */
package downloader.logging;

public class Logger {

    public static boolean enabled;

    public static void logDebug(String msg) {
    }

    public static void logError(String msg, Throwable exc) {
    }

    public static void logInfo(String msg) {
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }
}
