package app.lib.logger;

import android.util.Log;

/**
 * Writes formatted messages to the Android log. Until a {@link ResultCallback} is set, messages go out under
 * the tag "app"; once one is set, it decides which are written and its registry names the tag.
 */
public class AppLogger {
    private static volatile ResultCallback callback;

    public static void setCallback(ResultCallback resultCallback) {
        callback = resultCallback;
    }

    /**
     * Logs at info level. A tag that is a String goes in front of the message.
     */
    public static void log(Object tag, String format, Object... args) {
        String message = format(format, args);
        write(Log.INFO, tag instanceof String ? tag + ": " + message : message);
    }

    public static void debug(String format, Object... args) {
        write(Log.DEBUG, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            // A format that does not fit its arguments is written as given, arguments after it.
            StringBuilder sb = new StringBuilder(String.valueOf(format));
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static void write(int priority, String message) {
        ResultCallback current = callback;
        if (current == null) {
            Log.println(priority, "app", message);
        } else if (current.onResult(priority, message)) {
            Log.println(priority, current.getRegistry().getName(), message);
        }
    }
}
