/*
 * Abstract key-value store whose subclasses supply typed get and put, with a few values cached in
 * fields. loadBasics and loadDay1Stats fill the caches from storage. The getters return only the
 * cache, so they read 0 or false until the matching load runs. The setters write the cache and the
 * store together.
 */
package app.game;

public abstract class Preferences {
  private boolean rated;
  private int winTimes;
  private long firstLaunchTime;
  private long day1PlayedTime;
  private int day1PlayedGames;

  public abstract boolean getBoolean(String key, boolean defaultValue);

  public abstract void putBoolean(String key, boolean value);

  public abstract long getLong(String key, long defaultValue);

  public abstract void putLong(String key, long value);

  public abstract int getInt(String key, int defaultValue);

  public abstract void putInt(String key, int value);

  public void loadDay1Stats() {
    day1PlayedTime = getLong("day_1_played_time", 0);
    day1PlayedGames = getInt("day_1_played_games", 0);
  }

  public int getDay1PlayedGames() {
    return day1PlayedGames;
  }

  public long getDay1PlayedTime() {
    return day1PlayedTime;
  }

  public long getFirstLaunchTime() {
    return firstLaunchTime;
  }

  public boolean isRated() {
    return rated;
  }

  public int getWinTimes() {
    return winTimes;
  }

  public void loadBasics() {
    rated = getBoolean("rated", false);
    winTimes = getInt("win_times", 0);
    // -1 marks a missing value: the first load stores the current time, and later loads read that
    // time back.
    firstLaunchTime = getLong("first_launch_time", -1);
    if (firstLaunchTime == -1) {
      setFirstLaunchTime(System.currentTimeMillis());
    }
  }

  public void setDay1PlayedGames(int games) {
    day1PlayedGames = games;
    putInt("day_1_played_games", games);
  }

  public void setDay1PlayedTime(long time) {
    day1PlayedTime = time;
    putLong("day_1_played_time", time);
  }

  public void setFirstLaunchTime(long time) {
    firstLaunchTime = time;
    putLong("first_launch_time", time);
  }

  public void setRated(boolean rated) {
    this.rated = rated;
    putBoolean("rated", rated);
  }

  public void setWinTimes(int winTimes) {
    this.winTimes = winTimes;
    putInt("win_times", winTimes);
  }
}
