/*
 * These tests drive a running game through GameHarness: call and run wrap every touch of game
 * objects, tap and waitFor act on and poll the UI, and stop ends the run. Shared helpers rebuild
 * the board so that one move wins, clear the start tip before launch, total the exp across levels,
 * and count analytics events. waitPastLevelUps dismisses level-up screens while it waits for a
 * wanted dialog. The tests check the exp paid on the win screen, mission claims and their survival
 * across a restart, the statistics tab and its reset, and the daily calendar's choice of day and
 * the score kept for it.
 */
package com.smilerlee.klondike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.achievement.Achievement;
import app.achievement.DailyRewardScreen;
import app.achievement.MissionManager;
import app.achievement.MissionService;
import app.cards.GamePrefs;
import app.daily.DailyModeDialog;
import app.daily.DayView;
import app.daily.PlayButton;
import app.dialog.DialogButton;
import app.dialog.DialogManager;
import app.game.CellCodec;
import app.game.Game;
import app.game.GameProto;
import app.game.SolitaireScreen;
import app.slots.screen.ResultScreen;
import app.ui.LevelManager;
import app.ui.LevelUpScreen;
import app.ui.WinScreen;
import app.ui.stats.ResetStatsDialog;
import app.ui.stats.StatsScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.doodlemobile.doodle_bi.DoodleBI;
import events.AchievementService;
import game.ui.DailyStreak;
import game.ui.Haptics;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens around a game: win rewards and result, missions, statistics, daily calendar. */
@RunWith(RobolectricTestRunner.class)
public class ProgressScreensTest {
  /**
   * Leaves every card on a foundation but the king of column 0, face up on tableau 1, and plays
   * that king home with the board's own move. The draw count is kept from the dealt game.
   */
  static void winWithTheLastCard(SolitaireScreen game) {
    // The save is rebuilt from the current state with only the move history and the piles
    // replaced, so other fields such as the draw count carry over.
    Game board = game.getBoard();
    GameProto.GameSave.Builder save = board.saveState().toBuilder()
        .setMoveHistory(GameProto.StateMessage.getDefaultInstance());
    // All 13 piles are emptied first. Indices 8 to 11 are then refilled as foundations and index 1
    // gets the lone king, so every other pile stays empty.
    for (int i = 0; i < 13; i++) {
      save.setPiles(i, GameProto.PileProto.getDefaultInstance());
    }
    // Each foundation takes rows 1 to 13 of its column, except column 0, which stops at 12. For
    // example, that puts 12 + 13 + 13 + 13 = 51 cards home.
    for (int column = 0; column < 4; column++) {
      GameProto.PileProto.Builder foundation = GameProto.PileProto.newBuilder();
      for (int row = 1; row <= (column == 0 ? 12 : 13); row++) {
        foundation.addCard(CellCodec.encode(row, column));
      }
      // The face-up count equals the card count, so every card on the foundation is face up.
      save.setPiles(8 + column, foundation.setFaceUp(foundation.getCardCount()));
    }
    // The missing king, row 13 of column 0, sits alone and face up on pile 1.
    save.setPiles(1, GameProto.PileProto.newBuilder().addCard(CellCodec.encode(13, 0)).setFaceUp(1));
    board.loadState(save.build());
    game.hideDialogLayer();
    game.getGameScreen().resetGame(false);
    // Moving one card from pile 1 onto pile 8, the column-0 foundation that lacks its king,
    // completes the board. The assert fails if the board refuses the move.
    assertTrue(board.moveCards(1, 8, 1));
  }

  /** Starts the game with the guide's "Don't show again" ticked, so no start tip covers a dialog. */
  static GameHarness start() {
    // commit writes synchronously, so "start_tip" is already false in the "settings" file when the
    // harness starts the game and reads it.
    org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
        .putBoolean("start_tip", false).commit();
    return GameHarness.start();
  }

  /** Exp gathered since level 1, so that a level-up's carry counts too. */
  static long totalExp() {
    // Adds the expNeeded of every finished level, from 1 to current − 1, to the current exp. For
    // example, at level 3 holding 5 exp, with needs of 100 and 150, the total is 255. A level-up
    // that carries exp over therefore still raises the total by exactly what was added.
    LevelManager levels = LevelManager.getInstance();
    long total = levels.getCurrentExp();
    for (int level = 1; level < levels.getCurrentLevel(); level++) {
      total += levels.getLevelInfo(level).expNeeded;
    }
    return total;
  }

  /** How often the analytics stand-in has recorded the event under the category. */
  static int recorded(String category, String name) {
    // Names and params are parallel lists matched by index. An event counts only when both its
    // name and its "category" param match.
    List<String> names = DoodleBI.getInstance().getEventNames();
    int count = 0;
    for (int i = 0; i < names.size(); i++) {
      if (names.get(i).equals(name) && category.equals(DoodleBI.getInstance().getEventParams().get(i).get("category"))) {
        count++;
      }
    }
    return count;
  }

  static Actor top(GameHarness harness) {
    return harness.call(() -> harness.game.getDialogManager().topDialog());
  }

  /** Waits until the dialog of the type is on top and takes input, continuing past level-ups. */
  static void waitPastLevelUps(GameHarness harness, Class<?> type, Callable<Boolean> also) {
    // Polls every 200 ms for up to 40 s. The also check runs only once the type matches and input
    // is enabled, because && short-circuits. Each round taps the first DialogButton of a
    // LevelUpScreen on top so it closes and uncovers the wanted dialog. On timeout, the
    // AssertionError names whatever is on top.
    DialogManager dialogs = harness.call(() -> harness.game.getDialogManager());
    long end = System.currentTimeMillis() + 40000;
    while (!harness.call(() -> type.isInstance(dialogs.topDialog()) && dialogs.inputEnabled && also.call())) {
      Actor top = top(harness);
      if (top instanceof LevelUpScreen) {
        harness.tap(harness.call(() -> GameHarness.find((Group) top, DialogButton.class).get(0)));
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("no " + type.getSimpleName() + " on top but " + top);
      }
      harness.idle(200);
    }
  }

  static List<String> entries(MissionManager missions) {
    List<String> entries = new ArrayList<>();
    for (int i = 0; i < missions.getTable().size; i++) {
      // Each entry becomes "code,state", so the lists from two runs compare with equals.
      entries.add(missions.getTable().getKeyAt(i).code + "," + missions.getTable().getValueAt(i));
    }
    return entries;
  }

  static List<String> texts(Group root) {
    List<String> texts = new ArrayList<>();
    // Collects the text of every TextLabel anywhere under the root.
    for (ui.TextLabel label : GameHarness.find(root, ui.TextLabel.class)) {
      texts.add(label.getText().toString());
    }
    return texts;
  }

  @Test
  public void aWinPaysItsExpOnTheWinScreenThenShowsTheResult() {
    GameHarness harness = start();
    try {
      // Counted before the win, so only the event this win adds is compared.
      int expEvents = recorded("level", "normalExp");
      long before = harness.call(() -> {
        // These prefs entries are set before the win so that the reward lines come out as
        // asserted: 20 exp in slot 0 on this win, and 10 on a second win.
        GamePrefs.getInstance().putInt("every_day_complete_first_game", 0);
        GamePrefs.getInstance().putInt("won_total_num", 5);
        winWithTheLastCard(harness.game);
        return totalExp();
      });
      harness.waitFor(() -> harness.game.getDialogManager().topDialog() instanceof WinScreen, 30000);
      LevelManager levels = LevelManager.getInstance();
      // The total after must equal the total before plus the sum of every rewardExp slot, whatever
      // else is flagged. So by the time WinScreen shows, all of the win's exp has been paid
      // exactly once.
      assertTrue(levels.rewardFlags[0]);
      assertEquals(20, levels.rewardExp[0]);
      int paid = 0;
      for (int exp : levels.rewardExp) {
        paid += exp;
      }
      assertEquals(before + paid, (long) harness.call(ProgressScreensTest::totalExp));
      assertEquals(expEvents + 1, recorded("level", "normalExp"));
      waitPastLevelUps(harness, ResultScreen.class, () -> true);

      // A second win the same day: base 10, no record for the same result, and a streak bonus.
      int streak = harness.call(() -> {
        levels.onWin();
        return levels.getWinStreak();
      });
      assertEquals(10, levels.rewardExp[0]);
      assertFalse(levels.rewardFlags[1]);
      assertFalse(levels.rewardFlags[2]);
      assertTrue(levels.rewardFlags[4]);
      // Streak 2 pays 10, 3 to 5 pay 20, 6 to 9 pay 50, and 10 or more pay 60; a streak of 4, for
      // example, expects 20.
      int bonus = streak == 2 ? 10 : streak <= 5 ? 20 : streak <= 9 ? 50 : 60;
      assertEquals(bonus, levels.rewardExp[4]);

      // A level-up keeps the exp beyond the level's need.
      int level = harness.call(() -> {
        int current = levels.getCurrentLevel();
        // Adds just what is left to reach expNeeded plus 5. For example, needing 100 while holding
        // 30 adds 75, which leaves exactly 5 in the next level.
        levels.addExp(levels.getCurrentLevelInfo().expNeeded - levels.getCurrentExp() + 5);
        return current;
      });
      assertTrue(levels.hasLeveledUp());
      assertEquals(level + 1, levels.getCurrentLevel());
      assertEquals(5, levels.getCurrentExp());
    } finally {
      harness.stop();
    }
    // Once the harness stops after the win, no save file is left behind.
    assertFalse(harness.controller.get().getFileStreamPath(KlondikeActivity.SAVE_FILE).exists());
  }

  @Test
  public void missionsClaimEachRewardOnceThenTheBonusAndAreKeptOverARestart() {
    GameHarness harness = start();
    List<String> saved;
    long claimed;
    try {
      // All setup runs in one call so the missions, prefs and analytics are read and changed
      // together.
      MissionManager missions = harness.call(() -> {
        MissionManager manager = MissionService.getInstance().getMissionManager();
        DailyStreak.getInstance().fireNewDayCallbacks(); // today's new-day work, as the missions screen does
        manager.resetMission();
        manager.refresh();
        // Three clubs in a row home make streaks 1, 2 and 3, which a load on the same day reads back.
        for (int card : new int[] {0, 4, 8}) {
          Haptics.cardFound(card);
        }
        manager.saveMissions();
        String streaks = GamePrefs.getInstance().getString("mission_found_info", null);
        assertTrue(streaks.startsWith("[0, 1, 2, 3, 0"));
        // A second manager that loads and saves again must write back the exact string, which
        // shows the streaks survive a reload on the same day.
        MissionManager reloaded = new MissionManager(harness.game);
        reloaded.loadMissions();
        reloaded.saveMissions();
        assertEquals(streaks, GamePrefs.getInstance().getString("mission_found_info", null));
        // The first one completes as a mission's own check reports it, which the analytics record.
        int completions = recorded("mission", "complete1");
        AchievementService.getInstance().reportProgress(1, manager.getTable().getKeyAt(0));
        assertEquals(completions + 1, recorded("mission", "complete1"));
        // The first three entries are forced to complete, so each shows a claim button.
        for (int i = 0; i < 3; i++) {
          manager.getTable().setValue(i, MissionManager.MissionState.complete);
        }
        return manager;
      });
      DialogManager dialogs = harness.call(() -> harness.game.getDialogManager());
      // Opened, closed and opened again: each opening must leave one claim per button.
      harness.run(() -> harness.game.openDialog(12138));
      harness.waitFor(() -> dialogs.topDialog() instanceof DailyRewardScreen, 10000);
      harness.run(() -> dialogs.topDialog().close());
      harness.waitFor(() -> dialogs.topDialog() == null, 10000);
      harness.run(() -> harness.game.openDialog(12138));
      harness.waitFor(() -> dialogs.topDialog() instanceof DailyRewardScreen, 10000);
      Group screen = (Group) top(harness);
      List<DialogButton> claims = harness.call(() -> {
        List<DialogButton> buttons = new ArrayList<>();
        for (DialogButton button : GameHarness.find(screen, DialogButton.class)) {
          // Claim buttons are told apart from the screen's other DialogButtons by their parent's
          // simple class name.
          if ("TaskRow".equals(button.getParent().getClass().getSimpleName())) {
            buttons.add(button);
          }
        }
        return buttons;
      });
      assertEquals(3, claims.size());
      long expected = harness.call(() -> {
        // Expected total: the current exp plus each of the three tasks' rewards, plus 300 more
        // once all are claimed.
        long exp = totalExp() + 300;
        for (int i = 0; i < 3; i++) {
          exp += missions.getTaskByCode(missions.getTable().getKeyAt(i).code).reward;
        }
        return exp;
      });
      // Each button is tapped twice to show that the second tap pays nothing. The wait ends when
      // the row's actions have run out and DailyRewardScreen is on top with input enabled, with
      // level-ups dismissed on the way.
      for (DialogButton claim : claims) {
        harness.tap(claim);
        harness.tap(claim);
        waitPastLevelUps(harness, DailyRewardScreen.class, () -> !claim.getParent().hasActions());
      }
      assertEquals(expected, (long) harness.call(ProgressScreensTest::totalExp));
      assertTrue(harness.call(missions::allReceived));
      // Kept outside the try so the restarted game can be compared with them.
      claimed = expected;
      saved = harness.call(() -> entries(missions));
    } finally {
      harness.stop();
    }
    // A fresh start must read the same mission states and the same total exp from storage.
    GameHarness again = start();
    try {
      assertEquals(saved, again.call(() -> entries(MissionService.getInstance().getMissionManager())));
      assertEquals(claimed, (long) again.call(ProgressScreensTest::totalExp));
      // A disposed service hears no more completions once a new one is started.
      assertEquals(saved, again.call(() -> {
        MissionManager old = MissionService.getInstance().getMissionManager();
        MissionService.getInstance().dispose();
        MissionService.init(again.game);
        AchievementService.getInstance().reportProgress(1, Achievement.WIN3);
        // The old manager's entries still equal the saved ones: the WIN3 report after dispose
        // changed none of its states.
        return entries(old);
      }));
    } finally {
      again.stop();
    }
  }

  @Test
  public void statisticsShowTheDrawThreeTabWithItsCountersAndResetClearsThem() {
    GameHarness harness = start();
    try {
      DialogManager dialogs = harness.call(() -> harness.game.getDialogManager());
      harness.run(() -> {
        // The draw count is set before the win, so the win is counted under three-card play. The
        // dialog opened next is the one that brings up StatsScreen.
        harness.game.getBoard().setDrawCount(3);
        winWithTheLastCard(harness.game);
        harness.game.openDialog(5);
      });
      harness.waitFor(() -> dialogs.topDialog() instanceof StatsScreen, 10000);
      StatsScreen stats = (StatsScreen) top(harness);
      assertEquals(1, (int) harness.call(stats::getCurrentTab));
      assertEquals(1, (int) harness.call(() -> harness.game.getStatistics().getThreeCardWon()));
      // Some label reads "100%" after this single win and no longer does after the reset.
      assertTrue(harness.call(() -> texts(stats)).contains("100%"));

      DialogButton reset = harness.call(() -> {
        for (DialogButton button : GameHarness.find(stats, DialogButton.class)) {
          // Index 0 on the stats screen opens ResetStatsDialog. Index 0 on that dialog confirms,
          // and then the stats screen is back on top.
          if (button.getButtonIndex() == 0) {
            return button;
          }
        }
        return null;
      });
      harness.tap(reset);
      harness.waitFor(() -> dialogs.topDialog() instanceof ResetStatsDialog, 10000);
      ResetStatsDialog confirm = (ResetStatsDialog) top(harness);
      harness.tap(harness.call(() -> GameHarness.find(confirm, DialogButton.class).stream()
          .filter(button -> button.getButtonIndex() == 0).findFirst().get()));
      harness.waitFor(() -> dialogs.topDialog() == stats, 10000);
      assertEquals(0, (int) harness.call(() -> harness.game.getStatistics().getThreeCardPlayed()));
      assertFalse(harness.call(() -> texts(stats)).contains("100%"));
    } finally {
      harness.stop();
    }
  }

  @Test
  public void theCalendarStartsTheChosenDayAndAWonDailyIsKeptForThatDay() {
    GameHarness harness = start();
    try {
      DialogManager dialogs = harness.call(() -> harness.game.getDialogManager());
      harness.run(() -> harness.game.openDialog(2));
      harness.waitFor(() -> dialogs.topDialog() instanceof DailyModeDialog, 10000);
      Group calendar = (Group) top(harness);
      // The cell numbered 1 is selected, and the calendar's play button starts it. The wait holds
      // until the game is a daily on day 1 with no dialog left.
      DayView first = harness.call(() -> GameHarness.find(calendar, DayView.class).stream()
          .filter(day -> day.getDay() == 1).findFirst().get());
      harness.tap(first);
      harness.tap(harness.call(() -> GameHarness.find(calendar, PlayButton.class).get(0)));
      harness.waitFor(() -> harness.game.isDailyChallenge() && harness.game.getDailyDay() == 1
          && dialogs.topDialog() == null, 10000);
      // The daily is expected in the current year and month; Calendar months are zero-based, as
      // getDailyMonth is compared.
      java.util.Calendar today = java.util.Calendar.getInstance();
      int year = today.get(java.util.Calendar.YEAR);
      int month = today.get(java.util.Calendar.MONTH);
      assertFalse(harness.call(() -> harness.game.getGameOptions().isDrawThree())); // draw one is kept
      assertEquals(year, harness.game.getDailyYear());
      assertEquals(month, harness.game.getDailyMonth());
      // Day 1 holds 0 before the win. Afterwards it holds the board's score, while day 2 stays 0.
      assertEquals(0, (int) harness.call(() -> harness.game.getDailyCounter().getDayCount(year, month, 1)));

      int score = harness.call(() -> {
        winWithTheLastCard(harness.game);
        return harness.game.getBoard().getScore();
      });
      assertEquals(score, (int) harness.call(() -> harness.game.getDailyCounter().getDayCount(year, month, 1)));
      assertEquals(0, (int) harness.call(() -> harness.game.getDailyCounter().getDayCount(year, month, 2)));
    } finally {
      harness.stop();
    }
  }
}
