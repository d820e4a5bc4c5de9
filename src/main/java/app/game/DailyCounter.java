/*
 * Maps a calendar day to a stored integer count, leaving the storage itself to subclasses through
 * readInt and writeInt. getDayCount and setDayCount turn a year, a zero-based month and a day into
 * a text key and pass it on. daysSinceStart gives a day number counted from a fixed start date
 * through DateUtils.
 */
package app.game;

import game.ui.DateUtils;

public abstract class DailyCounter {
  /**
   * One builder is reused for every key, so building a key allocates only the final String.
   */
  private StringBuilder keyBuilder;
  
  public DailyCounter() {
    this.keyBuilder = new StringBuilder(10);
  }

  protected abstract int readInt(String key, int defaultValue);

  protected abstract void writeInt(String key, int value);

  public static final int daysSinceStart(int year, int month, int day) {
    return DateUtils.daysBetween(2016, 0, 1, year, month, day);
  }

  private String dateKey(int year, int month, int day) {
    StringBuilder keyBuilder = this.keyBuilder;
    keyBuilder.setLength(0);
    keyBuilder.append(year);
    keyBuilder.append('-');
    // Month arrives zero-based, so 8 becomes "09". Month and day are each padded to two digits, so
    // day 7 becomes "07".
    month += 1;
    if (month < 10) {
      keyBuilder.append('0');
    }
    keyBuilder.append(month);
    keyBuilder.append('-');
    if (day < 10) {
      keyBuilder.append('0');
    }
    keyBuilder.append(day);
    return keyBuilder.toString();
  }

  public int getDayCount(int year, int month, int day) {
    return readInt(dateKey(year, month, day), 0);
  }

  public void setDayCount(int year, int month, int day, int count) {
    writeInt(dateKey(year, month, day), count);
  }
}
