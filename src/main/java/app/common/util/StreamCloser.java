package app.common.util;

import java.io.Closeable;

public class StreamCloser {
    /**
     * Closes the stream if there is one; a failure to close is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
