/*
 * Checks per-day counts stored under a year-month-day key, where the zero-based month is written
 * one-based and zero-padded. It also checks day numbering counted from the first day of the start
 * year.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class DailyCounterTest {
  /**
   * Backs the counter with a map so the test can inspect the stored keys.
   */
  static class MapCounter extends DailyCounter {
    final Map<String, Integer> store = new HashMap<>();

    @Override
    protected int readInt(String key, int defaultValue) {
      return store.getOrDefault(key, defaultValue);
    }

    @Override
    protected void writeInt(String key, int value) {
      store.put(key, value);
    }
  }

  @Test
  public void keepsOneValuePerCalendarDay() {
    MapCounter counter = new MapCounter();
    counter.setDayCount(2024, 0, 5, 3);
    counter.setDayCount(2024, 11, 25, 7);
    assertEquals(3, counter.getDayCount(2024, 0, 5));
    assertEquals(7, counter.getDayCount(2024, 11, 25));
    // A day that was never set reads as the default 0.
    assertEquals(0, counter.getDayCount(2024, 0, 6));
    assertEquals(3, (int) counter.store.get("2024-01-05"));
    assertEquals(7, (int) counter.store.get("2024-12-25"));
  }

  @Test
  public void countsDaysSinceTheFirstOf2016AcrossLeapYears() {
    // The start year is a leap year, so its third month begins at day 31 + 29 = 60 and the next
    // year at 366; the day before the start is -1.
    assertEquals(0, DailyCounter.daysSinceStart(2016, 0, 1));
    assertEquals(31, DailyCounter.daysSinceStart(2016, 1, 1));
    assertEquals(60, DailyCounter.daysSinceStart(2016, 2, 1));
    assertEquals(366, DailyCounter.daysSinceStart(2017, 0, 1));
    assertEquals(-1, DailyCounter.daysSinceStart(2015, 11, 31));
  }
}
