/*
 * Wraps one libGDX Preferences store in a singleton that is rebuilt after dispose. Each
 * single-value put writes and flushes at once. saveMissionState batches its keys into one flush.
 * The won-count getters seed a counter while it reads as zero and return the stored value.
 */
package app.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Disposable;

public class GamePrefs implements Disposable
{
  /**
   * Created when the class loads, which calls Gdx.app.getPreferences, so the class must not be
   * touched before the libGDX application exists.
   */
  private static GamePrefs instance = new GamePrefs();
  public final Preferences prefs = Gdx.app.getPreferences("com_klondike_casino_card_solitaire.prefs");

  public boolean getBoolean(String key, boolean defaultValue)
  {
    return this.prefs.getBoolean(key, defaultValue);
  }

  /**
   * After dispose() clears the field, this builds a fresh instance on the next call.
   */
  public static GamePrefs getInstance()
  {
    if (instance == null)
      instance = new GamePrefs();
    return instance;
  }

  public String getString(String key, String defaultValue)
  {
    return this.prefs.getString(key, defaultValue);
  }

  public int vegasWon(int initial)
  {
    // A stored 0 counts as unset: the first call stores initial and returns it, and later calls
    // return the stored count. If initial is 0, the seeding repeats on every call.
    if (getInt("vegas_won", 0) == 0)
      putInt("vegas_won", initial);
    int i = getInt("vegas_won", 0);
    return i;
  }

  public int getInt(String key, int defaultValue)
  {
    return this.prefs.getInteger(key, defaultValue);
  }

  public void putString(String key, String value)
  {
    this.prefs.putString(key, value);
    this.prefs.flush();
  }

  // True when the version code stored at first launch is 46.
  public boolean isFirstVersion()
  {
    return getInt("firstVersionCode", 0) == 46;
  }

  public int drawThreeWon(int initial)
  {
    if (getInt("draw_three_won", 0) == 0)
      putInt("draw_three_won", initial);
    int i = getInt("draw_three_won", 0);
    return i;
  }

  public int drawOneWon(int initial)
  {
    if (getInt("draw_one_won", 0) == 0)
      putInt("draw_one_won", initial);
    int i = getInt("draw_one_won", 0);
    return i;
  }

  public void putInt(String key, int value)
  {
    this.prefs.putInteger(key, value);
    this.prefs.flush();
  }

  public void putBoolean(String key, boolean value)
  {
    this.prefs.putBoolean(key, value);
    this.prefs.flush();
  }

  private GamePrefs()
  {
  }

  public void putLong(String key, long value)
  {
    this.prefs.putLong(key, value);
    this.prefs.flush();
  }

  public long getLong(String key, long defaultValue)
  {
    return this.prefs.getLong(key, defaultValue);
  }

  // Drops the shared instance; the next getInstance() creates a new one.
  @Override
  public void dispose()
  {
    instance = null;
  }

  public int allWon(int drawOne, int drawThree, int vegas)
  {
    // Seeds with the sum of the three counts, for example 4 + 2 + 1 stores 7, only while the
    // stored total reads 0.
    if (getInt("all_won", 0) == 0)
      putInt("all_won", drawOne + drawThree + vegas);
    int i = getInt("all_won", 0);
    return i;
  }

  public void saveMissionState(int winNum, int win3num, int decor, int foundNum, String foundInfo, String info, int tableMaxNum, String rewardType)
  {
    // Writes all eight keys before one flush, unlike the put helpers, which flush after each
    // value.
    prefs.putInteger("mission_win_num", winNum);
    prefs.putInteger("mission_winning_streak", win3num);
    prefs.putInteger("mission_decor", decor);
    prefs.putInteger("mission_found_num", foundNum);
    prefs.putString("mission_found_info", foundInfo);
    prefs.putString("mission_info", info);
    prefs.putInteger("mission_table_max_num", tableMaxNum);
    prefs.putString("mission_reward_type", rewardType);
    prefs.flush();
  }

  public void incrementInt(String key)
  {
    // A missing key reads as 0, so the first increment stores 1.
    int tmp = getInt(key, 0);
    putInt(key, Math.min(tmp + 1, Integer.MAX_VALUE));
  }
}
