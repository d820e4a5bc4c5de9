/*
 * Computes day boundaries as millisecond timestamps.
 */
package app.cards;

import java.util.Calendar;

public class TimeUtil {
    /**
     * The start of today (local midnight) in milliseconds, so that values taken on one day are
     * equal.
     */
    public static long startOfToday() {
        // Uses the device's default time zone, so the same instant can fall on a different day in
        // another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
