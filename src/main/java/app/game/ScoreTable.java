/*
 * Keeps two best-score lists, one for timed and one for untimed games, each capped at ten entries
 * and held highest first. Storage is an abstract key-value store supplied by a subclass. loadAll()
 * fills the in-memory lists from storage, and addGame() inserts a qualifying score, then rewrites
 * every slot of that list and commits. Slot i is stored under the i-th score and date keys, and
 * slots past the list's length are cleared.
 */
package app.game;

import java.util.ArrayList;
import java.util.List;

public abstract class ScoreTable {
  protected abstract void commit();
  protected abstract int readInt(String key, int defaultValue);
  protected abstract long readLong(String key, long defaultValue);
  protected abstract void writeInt(String key, int value);
  protected abstract void writeLong(String key, long value);
  protected abstract void clearKey(String key);

  /**
   * Each key array holds ten keys, one per slot, matching the ten-entry cap.
   */
  private static final String[] TIMED_SCORES = new String[] {
      "timed_score_1", "timed_score_2", "timed_score_3", "timed_score_4",
      "timed_score_5", "timed_score_6", "timed_score_7", "timed_score_8",
      "timed_score_9", "timed_score_10"
  };

  private static final String[] TIMED_DATES = new String[] {
      "timed_date_1", "timed_date_2", "timed_date_3", "timed_date_4",
      "timed_date_5", "timed_date_6", "timed_date_7", "timed_date_8",
      "timed_date_9", "timed_date_10"
  };

  private static final String[] UNTIMED_SCORES = new String[] {
      "untimed_score_1", "untimed_score_2", "untimed_score_3", "untimed_score_4",
      "untimed_score_5", "untimed_score_6", "untimed_score_7", "untimed_score_8",
      "untimed_score_9", "untimed_score_10"
  };

  private static final String[] UNTIMED_DATES = new String[] {
      "untimed_date_1", "untimed_date_2", "untimed_date_3", "untimed_date_4",
      "untimed_date_5", "untimed_date_6", "untimed_date_7", "untimed_date_8",
      "untimed_date_9", "untimed_date_10"
  };

  /**
   * Held highest score first; loading does not sort, so this order depends on the stored slot
   * order.
   */
  private List timedEntries = new ArrayList(10);
  private List untimedEntries = new ArrayList(10);

  /**
   * Stamps the entry with the current time in milliseconds, trims the list back to ten, then
   * rewrites the whole list to storage.
   */
  private void insertEntry(int score, List entries, int index, String[] scoreKeys,
      String[] dateKeys) {
    long now = System.currentTimeMillis();
    entries.add(index, new Entry(score, now));
    if (entries.size() > 10) {
      entries.remove(entries.size() - 1);
    }
    storeEntries(entries, scoreKeys, dateKeys);
  }

  /**
   * Inserts before the first entry whose score is not higher, so a tie goes ahead of older equal
   * scores: {500, 300, 300} plus 300 inserts at index 1. A score below all entries is dropped once
   * the list holds ten.
   */
  private void addIfRanked(int score, List entries, String[] scoreKeys, String[] dateKeys) {
    int size = entries.size();
    for (int i = 0; i < size; i++) {
      Entry entry = (Entry) entries.get(i);
      if (score >= entry.score) {
        insertEntry(score, entries, i, scoreKeys, dateKeys);
        return;
      }
    }
    if (entries.size() < 10) {
      insertEntry(score, entries, entries.size(), scoreKeys, dateKeys);
    }
  }

  /**
   * Slots with no stored score read as 0 and are skipped, so entries after an empty slot move up
   * one place.
   */
  private void loadEntries(List entries, String[] scoreKeys, String[] dateKeys) {
    for (int i = 0; i < 10; i++) {
      int score = readInt(scoreKeys[i], 0);
      if (score > 0) {
        long date = readLong(dateKeys[i], 0L);
        entries.add(new Entry(score, date));
      }
    }
  }

  /**
   * Writes each occupied slot, clears the remaining slots up to ten, then commits once.
   */
  private void storeEntries(List entries, String[] scoreKeys, String[] dateKeys) {
    int size = entries.size();
    for (int i = 0; i < size; i++) {
      Entry entry = (Entry) entries.get(i);
      writeInt(scoreKeys[i], entry.score);
      writeLong(dateKeys[i], entry.date);
    }
    for (int i = entries.size(); i < 10; i++) {
      clearKey(scoreKeys[i]);
      clearKey(dateKeys[i]);
    }
    commit();
  }

  /**
   * Only won games outside Vegas are recorded; a timed game goes to the timed list.
   */
  public void addGame(Game game) {
    if (!game.isWon()) {
      return;
    }
    if (game.isVegas()) {
      return;
    }
    if (game.isTimed()) {
      addIfRanked(game.getScore(), timedEntries, TIMED_SCORES, TIMED_DATES);
    } else {
      addIfRanked(game.getScore(), untimedEntries, UNTIMED_SCORES, UNTIMED_DATES);
    }
  }

  public List getTimedEntries() {
    return timedEntries;
  }

  public List getUntimedEntries() {
    return untimedEntries;
  }

  public void loadAll() {
    loadEntries(timedEntries, TIMED_SCORES, TIMED_DATES);
    loadEntries(untimedEntries, UNTIMED_SCORES, UNTIMED_DATES);
  }

  public static class Entry {
    public final int score;
    public final long date;

    public Entry(int score, long date) {
      this.score = score;
      this.date = date;
    }
  }
}
