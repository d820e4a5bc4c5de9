package game.ui;

public class DateUtils {

    /**
     * Both dates use 0-based months. The result is date2 minus date1 and is negative when date2 is
     * earlier; (2023,0,31) to (2023,1,1) gives 1.
     */
    public static int daysBetween(int year1, int month1, int day1, int year2, int month2, int day2){
        int dayNumber1 = dayNumber(year1, month1, day1);
        int dayNumber2 = dayNumber(year2, month2, day2);
        return dayNumber2 - dayNumber1;
    }

    /**
     * Return number of days between start of a non-leap year and the given month.
     */
    private static int daysBeforeMonth(int month) {
        // Months are 0-based and February counts 28 days here; dayNumber adds the leap day.
        switch (month) {
            case 0:
                return 0;
            case 1:
                return 31;
            case 2:
                return 31 + 28;
            case 3:
                return 31 + 28 + 31;
            case 4:
                return 31 + 28 + 31 + 30;
            case 5:
                return 31 + 28 + 31 + 30 + 31;
            case 6:
                return 31 + 28 + 31 + 30 + 31 + 30;
            case 7:
                return 31 + 28 + 31 + 30 + 31 + 30 + 31;
            case 8:
                return 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31;
            case 9:
                return 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31 + 30;
            case 10:
                return 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31;
            case 11:
                return 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31 + 30;
            default:
                throw new IllegalArgumentException("Invalid month: " + month);
        }
    }

    private static int daysBeforeYear(int year) {
        int y = year - 1;
        // Counts leap days of all earlier years: for 2001, y is 2000 and 500 - 20 + 5 = 485. The
        // constant 366 cancels when two results are subtracted.
        return y * 365 + (y / 4 - y / 100 + y / 400) + 366;
    }

    /**
     * Check if the given year is a leap year.
     */
    public static boolean isLeapYear(int year) {
        // 2000 and 2024 are leap years; 1900 is not.
        return ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0);
    }

    /**
     * Get the number of days in the specified month.
     */
    public static int daysInMonth(int year, int month) {
        // Month 1 is February, with 29 days only in leap years.
        switch (month) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                return 31;
            case 1:
                return isLeapYear(year) ? 29 : 28;
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
            default:
                throw new IllegalArgumentException("Invalid month: " + month);
        }
    }

    /**
     * Get the day number of the given date, counted across years.
     *
     * @param year  the year
     * @param month the month (0-11)
     * @param day   the day of month (1-31)
     * @return the day number, usable for differences between dates
     * @throws IllegalArgumentException if month is invalid
     */
    public static int dayNumber(int year, int month, int day) {
        // Days before year and month
        int dayNumber = daysBeforeYear(year) + daysBeforeMonth(month) + day;

        // Leap years keep the extra day from March on
        if (month >= 2 && isLeapYear(year)) {
            return dayNumber;
        } else {
            // The minus one keeps days consecutive. In 2024, Feb 29 gives base + 59 and Mar 1
            // gives base + 60; in 2023, Feb 28 gives 58 and Mar 1 gives 59.
            return dayNumber - 1;
        }
    }

}
