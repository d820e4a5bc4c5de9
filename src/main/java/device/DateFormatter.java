/*
 * Formats epoch milliseconds, or the current time, as "yyyy-MM-dd HH:mm:ss z" in UTC through one
 * shared formatter.
 */
package device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateFormatter {

    // format "yyyy-MM-dd HH:mm:ss z" => UTC
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

    static {
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Synchronized because the shared SimpleDateFormat is not thread-safe; formatTime(0) yields
     * "1970-01-01 00:00:00 UTC".
     */
    synchronized public static String formatTime(long utcMilliseconds) {
        return formatter.format(new Date(utcMilliseconds));
    }

    synchronized public static String now() {
        return formatter.format(new Date());
    }

}
