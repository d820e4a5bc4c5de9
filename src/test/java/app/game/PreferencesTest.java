/*
 * Checks that Preferences keeps its values through its typed boolean, long and int get/put hooks,
 * with a HashMap subclass standing in for real storage. Each test writes through one instance,
 * copies the raw map into a fresh instance and calls the load methods. The values that come back
 * can then only have been read from the map.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class PreferencesTest {
  /**
   * Every getter casts whatever object sits under the key, so a key written as one type and read
   * as another fails with ClassCastException.
   */
  static class MapMiscStore extends Preferences {
    final Map<String, Object> store = new HashMap<>();

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
      // getOrDefault hands back the boxed default when the key is absent, so a missing key reads
      // as defaultValue.
      return (Boolean) store.getOrDefault(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
      store.put(key, value);
    }

    @Override
    public long getLong(String key, long defaultValue) {
      return (Long) store.getOrDefault(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
      store.put(key, value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
      return (Integer) store.getOrDefault(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
      store.put(key, value);
    }
  }

  @Test
  public void firstLaunchTimeIsWrittenOnceAndKept() {
    MapMiscStore prefs = new MapMiscStore();
    // Taken before loadBasics, so the timestamp it writes must fall between this value and a clock
    // reading taken afterwards.
    long before = System.currentTimeMillis();
    prefs.loadBasics();
    long first = prefs.getFirstLaunchTime();
    assertTrue(first >= before && first <= System.currentTimeMillis());
    // The first load must both expose the launch time and store the same Long under
    // "first_launch_time".
    assertEquals(first, prefs.store.get("first_launch_time"));

    // A stored value is planted in the map, and the second instance must keep it rather than stamp
    // a fresh time.
    prefs.store.put("first_launch_time", 1234L);
    MapMiscStore again = new MapMiscStore();
    again.store.putAll(prefs.store);
    again.loadBasics();
    assertEquals(1234L, again.getFirstLaunchTime());
    assertEquals(1234L, again.store.get("first_launch_time"));
  }

  @Test
  public void settersWriteThroughAndLoadReadsBack() {
    MapMiscStore prefs = new MapMiscStore();
    prefs.setRated(true);
    prefs.setWinTimes(4);
    prefs.setDay1PlayedGames(2);
    prefs.setDay1PlayedTime(90L);
    // The fresh instance holds only the copied map, so passing the asserts proves the setters
    // wrote through to storage.
    MapMiscStore reloaded = new MapMiscStore();
    reloaded.store.putAll(prefs.store);
    reloaded.loadBasics();
    // The day-1 values are read by loadDay1Stats, not by loadBasics, so both loads are needed
    // here.
    reloaded.loadDay1Stats();
    assertTrue(reloaded.isRated());
    assertEquals(4, reloaded.getWinTimes());
    assertEquals(2, reloaded.getDay1PlayedGames());
    assertEquals(90L, reloaded.getDay1PlayedTime());
  }
}
