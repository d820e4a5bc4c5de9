/*
 * Checks that options written through one options object reach a second one that loads the same
 * stored values, with a map as the store.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class GameOptionsTest {
  static class MapConfig extends GameOptions {
    final Map<String, Object> store = new HashMap<>();

    @Override
    protected boolean readBoolean(String key, boolean defValue) {
      return (Boolean) store.getOrDefault(key, defValue);
    }

    @Override
    protected int readInt(String key, int defValue) {
      return (Integer) store.getOrDefault(key, defValue);
    }

    @Override
    protected void writeBoolean(String key, boolean value) {
      store.put(key, value);
    }

    @Override
    protected void writeInt(String key, int value) {
      store.put(key, value);
    }
  }

  @Test
  public void settingsWrittenByTheSettingsScreenReachTheGameAfterALoad() {
    MapConfig written = new MapConfig();
    // The writing object is loaded first and only then changed through its setters.
    written.load();
    written.setDrawThree(true);
    written.setTimed(true);
    written.setVegasCumulative(true);
    written.setAutoComplete(true);
    written.setAutoHint(false);
    written.setCardBack(4);

    MapConfig read = new MapConfig();
    // Copying the map into a fresh object and loading it means each getter shows exactly what a
    // setter persisted.
    read.store.putAll(written.store);
    read.load();
    assertTrue(read.isDrawThree());
    assertTrue(read.isTimed());
    assertTrue(read.isVegasCumulative());
    assertTrue(read.isAutoComplete());
    assertFalse(read.isAutoHint());
    assertEquals(4, read.getCardBack());
    // Vegas was never set, so it keeps its default of off.
    assertFalse(read.isVegas());
  }
}
