/*
 * Each test writes values through one prefs store built on the Robolectric activity, then builds a
 * fresh store on the same activity and reads them back, so it checks what reached the file and not
 * what one object holds in memory. Statistics are recorded per draw mode, and a reset clears the
 * counters but not the Vegas bank. Settings round-trip through load. A won timed game lands only
 * in the timed high-score list. The feature flags are read from a store with nothing written to it
 * first.
 */
package com.smilerlee.klondike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.AbTestPrefs;
import app.game.Game;
import app.game.HighScorePrefs;
import app.game.SettingsPrefs;
import app.game.StatisticsPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity's prefs stores, each read back through a second store over the same file. */
@RunWith(RobolectricTestRunner.class)
public class PlatformStoresTest {
  /**
   * Built but never taken through its lifecycle; the stores only need it as their context.
   */
  private final KlondikeActivity activity = Robolectric.buildActivity(KlondikeActivity.class).get();

  @Test
  public void statisticsAreKeptPerModeWithTheVegasBankThroughAReset() {
    StatisticsPrefs written = new StatisticsPrefs(activity);
    Game drawOne = new Game();
    drawOne.setDrawCount(1);
    written.record(drawOne);
    // A Game left at its default draw count is counted as three-card play, so recording it twice
    // gives a played count of 2.
    Game drawThree = new Game();
    written.record(drawThree);
    written.record(drawThree);
    Game vegas = new Game();
    vegas.setVegas(true);
    vegas.setVegasCumulative(true);
    written.record(vegas);

    StatisticsPrefs read = new StatisticsPrefs(activity);
    assertEquals(1, read.getOneCardWon());
    assertEquals(2, read.getThreeCardPlayed());
    assertEquals(1, read.getVegasWon());
    // Only one Vegas game was recorded, so the bank and the net money both equal that game's
    // total.
    assertEquals(vegas.getVegasTotal(), read.getVegasBank());
    assertEquals(vegas.getVegasTotal(), read.getVegasNetMoney());

    // Checked through a third store: the reset clears the win counters, but the cumulative Vegas
    // bank survives it.
    read.reset();
    StatisticsPrefs cleared = new StatisticsPrefs(activity);
    assertEquals(0, cleared.getTotalWins());
    assertEquals(vegas.getVegasTotal(), cleared.getVegasBank());
  }

  @Test
  public void settingsWrittenByOneStoreAreLoadedByTheNext() {
    SettingsPrefs written = new SettingsPrefs(activity);
    // load must run before the getters are read. Each flag is then flipped from what the file
    // held, so the check cannot pass on defaults alone.
    written.load();
    written.setDrawThree(!written.isDrawThree());
    written.setNotifications(!written.isNotifications());
    written.setStartTipEnabled(!written.isStartTipEnabled());
    SettingsPrefs read = new SettingsPrefs(activity);
    read.load();
    assertEquals(written.isDrawThree(), read.isDrawThree());
    assertEquals(written.isNotifications(), read.isNotifications());
    assertEquals(written.isStartTipEnabled(), read.isStartTipEnabled());
  }

  @Test
  public void aWonTimedGameEntersTheTimedHighScores() {
    Game won = new Game();
    won.setTimed(true);
    // autoFinish leaves the game won, and because it is timed it should go only to the timed list.
    won.autoFinish();
    new HighScorePrefs(activity).addGame(won);
    HighScorePrefs read = new HighScorePrefs(activity);
    read.loadAll();
    assertEquals(1, read.getTimedEntries().size());
    assertEquals(0, read.getUntimedEntries().size());
  }

  @Test
  public void everyFeatureIsOnAndBugModeOff() {
    // Nothing is written first, so these are the answers the store gives over an empty prefs file.
    AbTestPrefs flags = new AbTestPrefs(activity);
    assertTrue(flags.isEnabled());
    assertTrue(flags.hasLevels());
    assertTrue(flags.isHdEnabled());
    assertTrue(flags.isTestMode());
    assertTrue(flags.isAutoMoveEnabled());
    assertFalse(flags.isBugMode());
  }
}
