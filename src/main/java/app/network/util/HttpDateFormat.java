/*
 * Formats epoch milliseconds as a GMT HTTP date with US day and month names; 0 gives "Thu, 01 Jan
 * 1970 00:00:00 GMT".
 */
package app.network.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * HTTP dates (RFC 1123), as in If-Modified-Since.
 */
public class HttpDateFormat {
    public static String format(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
