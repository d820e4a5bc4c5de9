/*
 * Checks ScoreTable's high-score lists through an in-memory subclass that maps the read, write and
 * clear hooks onto a HashMap of longs and turns commit into a no-op. Games with known scores are
 * built as wins and fed through addGame. The kept lists are then checked directly, and again after
 * the raw map is copied into a fresh table and reloaded with loadAll.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ScoreTableTest {
  /**
   * Ints are widened to longs on write and narrowed with intValue on read, so one map serves both
   * widths.
   */
  static class MapHighScores extends ScoreTable {
    final Map<String, Long> store = new HashMap<>();

    @Override
    protected void commit() {}

    @Override
    protected int readInt(String key, int defaultValue) {
      return store.containsKey(key) ? store.get(key).intValue() : defaultValue;
    }

    @Override
    protected long readLong(String key, long defaultValue) {
      return store.getOrDefault(key, defaultValue);
    }

    @Override
    protected void writeInt(String key, int value) {
      store.put(key, (long) value);
    }

    @Override
    protected void writeLong(String key, long value) {
      store.put(key, value);
    }

    @Override
    protected void clearKey(String key) {
      store.remove(key);
    }
  }

  /** A won game scoring ten points for each of its tableau cards (plus the time bonus when timed). */
  static Game won(int cards, boolean timed) {
    Game game = new Game();
    game.setTimed(timed);
    int[] ids = new int[cards];
    GameTest.set(game, 1, cards, ids);
    // autoFinish is called on the built position so that the game handed to addGame is a finished
    // one.
    game.autoFinish();
    return game;
  }

  /**
   * The parameter is a raw List so it accepts whatever list the table returns, and each element is
   * cast to ScoreTable.Entry.
   */
  static List<Integer> scores(List entries) {
    List<Integer> scores = new ArrayList<>();
    for (Object entry : entries) {
      scores.add(((ScoreTable.Entry) entry).score);
    }
    return scores;
  }

  @Test
  public void keepsTheTopTenHighestFirstAndReloadsThem() {
    MapHighScores table = new MapHighScores();
    // The twelve wins score 30, 120, 10, 70, 50, 90, 20, 110, 40, 80, 100 and 60 in that order, so
    // only 10 and 20 must drop out of the ten kept.
    for (int cards : new int[] {3, 12, 1, 7, 5, 9, 2, 11, 4, 8, 10, 6}) {
      table.addGame(won(cards, false));
    }
    List<Integer> expected = List.of(120, 110, 100, 90, 80, 70, 60, 50, 40, 30);
    assertEquals(expected, scores(table.getUntimedEntries()));
    assertTrue(table.getTimedEntries().isEmpty());

    // Only the raw stored values carry over, so the reloaded order shows that loadAll rebuilds the
    // sorted list from storage.
    MapHighScores reloaded = new MapHighScores();
    reloaded.store.putAll(table.store);
    reloaded.loadAll();
    assertEquals(expected, scores(reloaded.getUntimedEntries()));
    assertTrue(reloaded.getTimedEntries().isEmpty());
  }

  @Test
  public void onlyWonNonVegasGamesEnterAndTimedGoesToItsOwnList() {
    MapHighScores table = new MapHighScores();
    // One game is won but flagged Vegas and the other is never won, so neither may enter a list.
    Game vegas = won(2, false);
    vegas.setVegas(true);
    table.addGame(vegas);
    Game unfinished = new Game();
    table.addGame(unfinished);
    assertTrue(table.getUntimedEntries().isEmpty());
    assertFalse(unfinished.isWon());

    table.addGame(won(2, true));
    // A timed win with two cards scores 20 plus 700000 / 30, which is 23333 in integer division,
    // giving 23353 on the timed list alone.
    assertEquals(List.of(20 + 700000 / 30), scores(table.getTimedEntries()));
    assertTrue(table.getUntimedEntries().isEmpty());
    // Only the filled slot is written, so "timed_score_2" must be absent.
    assertEquals(Long.valueOf(20 + 700000 / 30), table.store.get("timed_score_1"));
    assertFalse(table.store.containsKey("timed_score_2"));
  }
}
