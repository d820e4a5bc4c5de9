/*
 * Checks DateUtils with zero-based months, as in Calendar. It covers day differences across month,
 * year and leap-day boundaries, negative results when the end comes first, month lengths, the leap
 * rule for century years, and rejection of month 12.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void countsDaysAcrossMonthsYearsAndLeapDays() {
        assertEquals(1, DateUtils.daysBetween(2023, 0, 31, 2023, 1, 1));
        assertEquals(1, DateUtils.daysBetween(2023, 11, 31, 2024, 0, 1));
        assertEquals(1, DateUtils.daysBetween(2024, 11, 31, 2025, 0, 1));
        // In 2024, Feb 28 to Mar 1 takes 2 days because of Feb 29; in 2023 it takes 1.
        assertEquals(2, DateUtils.daysBetween(2024, 1, 28, 2024, 2, 1));
        assertEquals(1, DateUtils.daysBetween(2023, 1, 28, 2023, 2, 1));
        assertEquals(366, DateUtils.daysBetween(2024, 0, 1, 2025, 0, 1));
        // The end is a year before the start, so the difference is −365.
        assertEquals(-365, DateUtils.daysBetween(2023, 5, 15, 2022, 5, 15));
    }

    @Test
    public void knowsMonthLengthsAndLeapYears() {
        assertEquals(29, DateUtils.daysInMonth(2024, 1));
        // 1900 divides by 100 but not 400, so February has 28 days; 2000 divides by 400 and is
        // leap.
        assertEquals(28, DateUtils.daysInMonth(1900, 1));
        assertEquals(30, DateUtils.daysInMonth(2023, 10));
        assertEquals(31, DateUtils.daysInMonth(2023, 11));
        assertTrue(DateUtils.isLeapYear(2000));
        assertFalse(DateUtils.isLeapYear(2100));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsAMonthOutOfRange() {
        // Months run 0 to 11, so 12 lies past December.
        DateUtils.daysInMonth(2024, 12);
    }
}
