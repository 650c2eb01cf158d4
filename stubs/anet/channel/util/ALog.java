// Stand-in for the networking SDK's ALog: tagged log lines with a sequence id and key/value pairs.
package anet.channel.util;

import android.util.Log;

public class ALog {
    public static boolean isPrintLog(int level) {
        return level >= Log.INFO;
    }

    public static void i(String tag, String msg, String seq, Object... keyValues) {
        Log.i(tag, line(msg, seq, keyValues));
    }

    public static void e(String tag, String msg, String seq, Object... keyValues) {
        Log.e(tag, line(msg, seq, keyValues));
    }

    public static void e(String tag, String msg, String seq, Throwable error, Object... keyValues) {
        Log.e(tag, line(msg, seq, keyValues), error);
    }

    private static String line(String msg, String seq, Object... keyValues) {
        StringBuilder sb = new StringBuilder();
        if (seq != null) {
            sb.append('[').append(seq).append("] ");
        }
        sb.append(msg);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        return sb.toString();
    }
}
