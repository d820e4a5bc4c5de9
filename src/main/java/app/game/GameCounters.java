/*
 * Keeps the player's statistics as key/value pairs through four abstract storage calls. record and
 * recordUnfinished pick a key prefix with modeOf, add to counters by read-modify-write, and end
 * with flushEditor so a game's updates are applied together. reset and setVegasBank flush as well,
 * and the getters read straight from the store with 0 as the default.
 */
package app.game;

/**
 * Statistics for draw one, draw three and Vegas, the undo and hint totals and the Vegas cumulative
 * bank. Writes gather in the subclass's batch until flushEditor() applies them.
 */
public abstract class GameCounters {
  /**
   * Returns defValue when the key is absent.
   */
  protected abstract int readInt(String key, int defValue);

  protected abstract void writeInt(String key, int value);

  protected abstract void removeKey(String key);

  protected abstract void flushEditor();

  /**
   * Every key that reset clears; vegas_bank is not listed, which is how the bank survives a reset.
   */
  private static final String[] KEYS = {"one_played", "one_won", "one_fastest", "one_total_time",
      "one_fewest_moves", "one_total_moves", "three_played", "three_won", "three_fastest",
      "three_total_time", "three_fewest_moves", "three_total_moves", "vegas_played", "vegas_won",
      "vegas_net_money", "vegas_high_score", "undo_count", "hint_count"};

  /** The key prefix of the game's mode: Vegas, draw three (unless the draw was changed) or draw one. */
  private static String modeOf(Game game) {
    if (game.isVegas()) {
      return "vegas";
    }
    // A draw-three game whose draw was changed counts under "one", as do all draw-one games.
    return game.getDrawCount() == 3 && !game.isDrawChanged() ? "three" : "one";
  }

  private void add(String key, int value) {
    // Read-modify-write; a missing key starts from 0.
    writeInt(key, readInt(key, 0) + value);
  }

  /**
   * A won game.
   */
  public void record(Game game) {
    String mode = modeOf(game);
    add(mode + "_played", 1);
    add(mode + "_won", 1);
    if (mode.equals("vegas")) {
      add("vegas_net_money", game.getVegasTotal());
      // Because of the -53 default, the first Vegas win stores that game's total even when it is
      // negative, such as max(-53, -20) = -20.
      writeInt("vegas_high_score", Math.max(getVegasHighScore(), game.getVegasTotal()));
      if (game.isVegasCumulative()) {
        // The bank changes only in cumulative mode; setVegasBank flushes on its own before the
        // final flush.
        setVegasBank(getVegasBank() + game.getVegasTotal());
      }
    } else {
      // A stored 0 means no record yet.
      int fastest = readInt(mode + "_fastest", 0);
      int fewest = readInt(mode + "_fewest_moves", 0);
      // A stored 0 with 120 elapsed stores 120; a later game with 95 stores min(120, 95) = 95.
      writeInt(mode + "_fastest", fastest == 0 ? game.getElapsedTime() : Math.min(fastest, game.getElapsedTime()));
      writeInt(mode + "_fewest_moves", fewest == 0 ? game.getMoveCount() : Math.min(fewest, game.getMoveCount()));
      add(mode + "_total_time", game.getElapsedTime());
      add(mode + "_total_moves", game.getMoveCount());
    }
    add("undo_count", game.getUndoCount());
    add("hint_count", game.getHintCount());
    // The counter writes for this game are applied here, after all of them are made.
    flushEditor();
  }

  /**
   * An unfinished game that is left: it counts as played once it has a move.
   */
  public void recordUnfinished(Game game) {
    // A game left without any move is not counted at all.
    if (game.getMoveCount() <= 0) {
      return;
    }
    String mode = modeOf(game);
    // Counts as played but not won, and fastest time, fewest moves and totals are left untouched.
    add(mode + "_played", 1);
    if (mode.equals("vegas")) {
      add("vegas_net_money", game.getVegasTotal());
      if (game.isVegasCumulative()) {
        setVegasBank(getVegasBank() + game.getVegasTotal());
      }
    }
    add("undo_count", game.getUndoCount());
    add("hint_count", game.getHintCount());
    flushEditor();
  }

  /**
   * Clears the statistics; the Vegas bank is kept.
   */
  public void reset() {
    for (String key : KEYS) {
      removeKey(key);
    }
    flushEditor();
  }

  public int getVegasBank() {
    return readInt("vegas_bank", 0);
  }

  public void setVegasBank(int bank) {
    writeInt("vegas_bank", bank);
    flushEditor();
  }

  /**
   * The sum of the won counters of the three modes.
   */
  public int getTotalWins() {
    return getOneCardWon() + getThreeCardWon() + getVegasWon();
  }

  public int getUndoCount() {
    return readInt("undo_count", 0);
  }

  public int getHintCount() {
    return readInt("hint_count", 0);
  }

  public int getOneCardPlayed() {
    return readInt("one_played", 0);
  }

  public int getOneCardWon() {
    return readInt("one_won", 0);
  }

  public int getOneCardFastestTime() {
    return readInt("one_fastest", 0);
  }

  public int getOneCardTotalTime() {
    return readInt("one_total_time", 0);
  }

  public int getOneCardFewestMoves() {
    return readInt("one_fewest_moves", 0);
  }

  public int getOneCardTotalMoves() {
    return readInt("one_total_moves", 0);
  }

  public int getThreeCardPlayed() {
    return readInt("three_played", 0);
  }

  public int getThreeCardWon() {
    return readInt("three_won", 0);
  }

  public int getThreeCardFastestTime() {
    return readInt("three_fastest", 0);
  }

  public int getThreeCardTotalTime() {
    return readInt("three_total_time", 0);
  }

  public int getThreeCardFewestMoves() {
    return readInt("three_fewest_moves", 0);
  }

  public int getThreeCardTotalMoves() {
    return readInt("three_total_moves", 0);
  }

  public int getVegasPlayed() {
    return readInt("vegas_played", 0);
  }

  public int getVegasWon() {
    return readInt("vegas_won", 0);
  }

  public int getVegasNetMoney() {
    return readInt("vegas_net_money", 0);
  }

  /**
   * -53 until a Vegas game is won: the statistics screen shows a dash for it.
   */
  public int getVegasHighScore() {
    return readInt("vegas_high_score", -53);
  }
}
