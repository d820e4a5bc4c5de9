/*
 * Drives the running game through its toolbar, menu, settings, notices and exit dialogs by tapping
 * real actors, then checks what each tap left behind: the dialog stack, the stored options, the
 * board and the analytics log. Every test starts the game through GameHarness, and all scene reads
 * and taps go through its call, run and tap helpers so they happen on the game's thread. The
 * helpers here find actors by type, button text or checkbox id under a dialog. They read the top
 * dialog and the stack depth from the dialog manager, and they look for analytics labels sent
 * after a stored mark. Some tests seed shared preferences with preset before the activity starts,
 * so the game loads those values on its first read.
 */
package com.smilerlee.klondike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.dialog.CheckBox;
import app.dialog.CloseButton;
import app.dialog.Dialog;
import app.dialog.DialogButton;
import app.dialog.PageButton;
import app.cards.GamePrefs;
import app.game.GameOptions;
import app.game.Game;
import app.game.SettingsPrefs;
import app.game.SolitaireScreen;
import app.highscores.HighScoresScreen;
import app.theme.CardBackOption;
import app.theme.CardFaceOption;
import app.theme.ThemeBgOption;
import app.theme.ThemePickerScreen;
import app.ui.LogDialog;
import app.ui.stats.ResetStatsDialog;
import app.ui.stats.StatsScreen;
import challenge.ChallengeDialog;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.doodlemobile.doodle_bi.DoodleBI;
import guide.GuideDialog;
import inventory.InventoryScreen;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import notice.NoticeDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import reward.RewardDialog;
import settings.DrawModeDialog;
import settings.DrawModeNewGameDialog;
import settings.SettingsScreen;
import settings.ThemesButton;
import settings.TimedModeNotAppliedDialog;
import settings.TimedModeUnavailableDialog;
import settings.TurnOffVegasCumulativeDialog;
import settings.VegasCumulativeUnavailableDialog;
import settings.VegasModeApplyDialog;
import settings.DailyTimedModeDialog;
import settings.VegasModeNewGameDialog;
import settings.WinningGameUnavailableDialog;
import ui.TextLabel;
import ui.exit.ExitConfirmDialog;
import vegas.ResetConfirmDialog;
import vegas.RestartUnavailableDialog;
import vegas.VegasMenuScreen;

/** The dialogs' jobs, opened and tapped through the running game. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {
  // Settings checkbox ids in the auto-collect edition.
  private static final int SOUND = 0, DRAW3 = 1, VEGAS = 2, CUMULATIVE = 3, TIMED = 4, AUTO_HINT = 5,
      NOTIFICATIONS = 6, AUTO_COLLECT = 7;

  /**
   * Replaced by each test that starts the game; stop() uses the null check to skip tests that
   * failed before starting.
   */
  private GameHarness h;
  /** The analytics events sent before the test's own taps. */
  private int mark;

  /**
   * The logging flag is static, so it would carry over to the next test in the same JVM. The last
   * test turns it on, which is why it is cleared here before the activity is torn down.
   */
  @After
  public void stop() {
    SolitaireScreen.loggingEnabled = false;
    // Null when a test failed before GameHarness.start returned.
    if (h != null) {
      h.stop();
    }
  }

  /** Starts the game and closes the start guide that follows the first deal. */
  private void startPastGuide() {
    h = GameHarness.start();
    // The first deal opens the start guide as an InventoryScreen; the generous wait covers loading
    // and the deal.
    h.waitFor(() -> h.game.getDialogManager().topDialog() instanceof InventoryScreen, 10000);
    h.run(() -> {
      h.game.getGameOptions().setStartTipEnabled(false);
      h.game.getDialogManager().topDialog().close();
    });
    // Taken after the guide closes, so logged() ignores events sent during start-up and by the
    // guide itself.
    mark = DoodleBI.getInstance().getEventParams().size();
  }

  /**
   * Depth-first walk in child order that collects every match, visible or not, and also descends
   * into matching groups. It reads the scene graph, so callers run it inside h.call.
   */
  private static <T extends Actor> List<T> find(Group group, Class<T> type, List<T> found) {
    for (Actor child : group.getChildren()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Group) {
        find((Group) child, type, found);
      }
    }
    return found;
  }

  private <T extends Actor> T nth(Group group, Class<T> type, int n) {
    // Throws IndexOutOfBoundsException on the game's thread when fewer than n + 1 actors match;
    // call then rethrows it as an AssertionError.
    return h.call(() -> find(group, type, new ArrayList<T>()).get(n));
  }

  private void tapButton(Group group, String text) {
    // Matches the whole label text exactly and takes the first button in walk order; with no
    // match, get() throws and the test fails.
    h.tap(h.call(() -> find(group, DialogButton.class, new ArrayList<>()).stream()
        .filter(b -> b.getText().toString().equals(text)).findFirst().get()));
  }

  private Dialog top() {
    return h.call(() -> h.game.getDialogManager().topDialog());
  }

  private int depth() {
    return h.call(() -> h.game.getDialogManager().dialogCount());
  }

  private void toolbar(String text) {
    tapButton(h.call(() -> h.game.getGameScreen().getStatusBar()), text);
  }

  private void tapBox(int id) {
    Dialog settings = top();
    // The settings dialog is read before the search, so the box is looked up in whatever dialog is
    // on top at that moment.
    h.tap(h.call(() -> find(settings, CheckBox.class, new ArrayList<>()).stream()
        .filter(b -> b.getId() == id).findFirst().get()));
  }

  private void back(Stage stage) {
    // Sends BACK as a key release to the given stage; which stage receives it decides whether a
    // dialog closes or the table asks to exit.
    h.run(() -> stage.keyUp(Input.Keys.BACK));
  }

  private GameOptions options() {
    return h.game.getGameOptions();
  }

  private Game board() {
    return h.game.getBoard();
  }

  private boolean logged(String label) {
    List<Map<String, Object>> events = DoodleBI.getInstance().getEventParams();
    // Only events after mark are searched; an event without a "label" entry gives null, which
    // never equals the label.
    for (Map<String, Object> params : events.subList(mark, events.size())) {
      if (label.equals(params.get("label"))) {
        return true;
      }
    }
    return false;
  }

  /** What a button draws, in order: its disabled face, another face, or the label's glyphs. */
  private List<String> drawOrder(DialogButton button) {
    List<String> order = new ArrayList<>();
    h.run(() -> {
      // The region is fetched again on each call and compared by identity with the first draw
      // argument.
      TextureRegion disabled = h.game.getAssets().getUiAtlas().findRegion("dialog_button_disabled");
      // A dynamic proxy stands in for the Batch and records each draw call in order. A region
      // equal to the disabled face is "disabled", a Texture argument counts as label glyphs
      // ("text"), and anything else is "face".
      button.draw((Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
          (proxy, method, args) -> {
            if (method.getName().equals("draw")) {
              order.add(args[0] == disabled ? "disabled" : args[0] instanceof Texture ? "text" : "face");
            }
            // Every Batch method gets a default of the right type (white colour, identity matrix,
            // zero, false or null), so the button's own drawing code can read colours and matrices
            // without failing.
            Class<?> type = method.getReturnType();
            return type == Color.class ? new Color(Color.WHITE) : type == Matrix4.class ? new Matrix4()
                : type == float.class ? 0f : type == int.class ? 0 : type == boolean.class ? false : null;
          }), 1f);
    });
    return order;
  }

  private static void preset(String file, String key, int value) {
    // commit() writes synchronously, so the value is already stored when the activity starts; it
    // must therefore run before startPastGuide.
    RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
        .putInt(key, value).commit();
  }

  @Test
  public void gameMenuSwitchesDrawModeRestartsAndDealsANewGame() {
    startPastGuide();
    toolbar("MENU");
    VegasMenuScreen menu = (VegasMenuScreen) top();
    // The level bar, shown above the menu, keeps "Lv.1" left of "0/20" on a fresh player, with room between them.
    List<TextLabel> labels = h.call(() -> find(menu.getStage().getRoot(), TextLabel.class, new ArrayList<>()));
    TextLabel level = labels.stream().filter(l -> l.getText().toString().equals("Lv.1")).findFirst().get();
    TextLabel exp = labels.stream().filter(l -> l.getText().toString().equals("0/20")).findFirst().get();
    // Checks the gap: the end of the "Lv.1" text plus 10 units must come before the point where
    // "0/20" text starts, measured back from that label's right edge by its preferred width.
    assertTrue(h.call(() -> level.getX() + level.getPrefWidth() + 10 < exp.getRight() - exp.getPrefWidth()));
    // The menu button with index 6 toggles draw three. On the fresh deal with no moves it applies
    // straight away, so the board's draw count becomes 3.
    h.tap(h.call(() -> find(menu, DialogButton.class, new ArrayList<>()).stream()
        .filter(b -> b.getButtonIndex() == 6).findFirst().get()));
    assertTrue(options().isDrawThree());
    assertEquals(3, (int) h.call(() -> board().getDrawCount()));
    h.tap(nth(menu, CloseButton.class, 0));
    assertEquals(0, depth());

    h.run(() -> board().moveFromStock());
    toolbar("MENU");
    tapButton(menu, "RESTART");
    // Restart animates, so the test polls until the move count is back to 0 and pile 12, which
    // moveFromStock fills, is empty again.
    h.waitFor(() -> board().getMoveCount() == 0 && board().getPile(12).size() == 0, 5000);
    assertEquals(0, depth());

    h.run(() -> board().moveFromStock());
    // The saved state is taken as a string after one move, so a new deal can be told apart by
    // comparing strings.
    String before = h.call(() -> String.valueOf(board().saveState()));
    toolbar("MENU");
    tapButton(menu, "NEW GAME");
    h.waitFor(() -> board().getMoveCount() == 0 && h.game.getDialogManager().dialogCount() == 0, 5000);
    assertFalse(before.equals(h.call(() -> String.valueOf(board().saveState()))));
  }

  @Test
  public void vegasCumulativeGameRefusesRestartAndResetsTheBank() {
    // A non-zero bank lets the later reset show a visible change to 0.
    preset("statistics", "vegas_bank", 100);
    startPastGuide();
    toolbar("SETTINGS");
    SettingsScreen settings = (SettingsScreen) top();
    tapBox(VEGAS);
    assertTrue(top() instanceof VegasModeApplyDialog);
    // The apply notice sits on top of settings, giving two dialogs.
    assertEquals(2, depth());
    tapButton(top(), "NEW GAME");
    // NEW GAME deals a Vegas game and closes both dialogs; the test waits for both.
    h.waitFor(() -> board().isVegas() && h.game.getDialogManager().dialogCount() == 0, 5000);
    assertTrue(options().isVegas());

    toolbar("SETTINGS");
    tapBox(CUMULATIVE);
    assertTrue(options().isVegasCumulative());
    assertTrue(h.call(() -> board().isVegasCumulative()));
    // BACK on the dialog manager closes settings, the only open dialog.
    back(h.game.getDialogManager());
    assertEquals(0, depth());

    toolbar("MENU");
    VegasMenuScreen menu = (VegasMenuScreen) top();
    // A move is made so that RESTART has something to undo; the notice then refuses it.
    h.run(() -> board().moveFromStock());
    tapButton(menu, "RESTART");
    assertTrue(top() instanceof RestartUnavailableDialog);
    // RESTART is shown disabled here: the disabled face goes under the label, not over it.
    DialogButton disabled = h.call(() -> new DialogButton(h.game.getAssets(), "RESTART", 2));
    // A standalone button is built because the menu's own RESTART is not shown disabled in this
    // state. The expected order, disabled face then glyphs, keeps the label on top.
    disabled.setButtonEnabled(false);
    assertEquals(List.of("disabled", "text"), drawOrder(disabled));
    tapButton(top(), "OK");
    assertTrue(top() == menu);
    // The move count stays above 0, so OK only closed the notice and did not restart.
    assertTrue(h.call(() -> board().getMoveCount() > 0));
    tapButton(menu, "RESET SCORE");
    assertTrue(top() instanceof ResetConfirmDialog);
    tapButton(top(), "RESET");
    assertEquals(0, h.game.getStatistics().getVegasBank());
    assertEquals(0, depth());

    // A draw change in a Vegas game with moves asks for a new game (302); continuing only stores it.
    toolbar("SETTINGS");
    // Continuing keeps the current deal: the option turns on, but the board keeps drawing 1.
    tapBox(DRAW3);
    assertTrue(top() instanceof DrawModeNewGameDialog);
    tapButton(top(), "CONTINUE");
    assertTrue(options().isDrawThree());
    assertEquals(1, (int) h.call(() -> board().getDrawCount()));
    // Vegas off mid-game, kept for the next game (304), then timed is stored but not applied (309).
    tapBox(VEGAS);
    tapButton(top(), "CONTINUE");
    assertFalse(options().isVegas());
    // Timed is stored in the options but the running board stays untimed.
    tapBox(TIMED);
    assertTrue(top() instanceof TimedModeNotAppliedDialog);
    assertTrue(options().isTimed());
    assertFalse(h.call(() -> board().isTimed()));
    tapButton(top(), "OK");
    assertTrue(top() == settings);
  }

  @Test
  public void settingsTogglesAreStoredAndReadBack() {
    startPastGuide();
    toolbar("SETTINGS");
    // options() returns the live object, so the four flags are read before any tap changes them.
    GameOptions before = options();
    boolean sound = before.isSoundEnabled(), hint = before.isAutoHint(),
        notify = before.isNotifications(), collect = before.isAutoComplete();
    // Each tap flips its box. Timed starts off in this game, so one tap turns it on.
    for (int id : new int[] {SOUND, AUTO_HINT, NOTIFICATIONS, AUTO_COLLECT, TIMED}) {
      tapBox(id);
    }
    // A separate SettingsPrefs loaded from the activity's storage proves the toggles were written
    // out, not just held in memory.
    GameOptions stored = new SettingsPrefs(h.controller.get());
    stored.load();
    assertEquals(!sound, stored.isSoundEnabled());
    assertEquals(!hint, stored.isAutoHint());
    assertEquals(!notify, stored.isNotifications());
    assertEquals(!collect, stored.isAutoComplete());
    assertTrue(stored.isTimed());
    // No move has been made yet, so timed applies to the running board as well.
    assertTrue(h.call(() -> board().isTimed()));
    assertTrue(logged("sound") && logged("auto_hint") && logged("timed_mode"));

    // Draw 3 mid-game asks whether to apply it now (301).
    h.run(() -> board().moveFromStock());
    tapBox(DRAW3);
    assertTrue(top() instanceof DrawModeDialog);
    tapButton(top(), "APPLY NOW");
    assertTrue(top() instanceof SettingsScreen);
    // The same SettingsPrefs is reloaded to pick up the draw-three write made by APPLY NOW.
    stored.load();
    assertTrue(stored.isDrawThree());
    assertEquals(3, (int) h.call(() -> board().getDrawCount()));
  }

  @Test
  public void settingsNoticesGuardVegasCumulativeAndTimed() {
    preset("statistics", "vegas_bank", 100);
    startPastGuide();
    // A move is made first, so later mode changes count as mid-game.
    h.run(() -> board().moveFromStock());
    toolbar("SETTINGS");
    // Cumulative is refused while the Vegas option is off.
    tapBox(CUMULATIVE);
    assertTrue(top() instanceof VegasCumulativeUnavailableDialog);
    tapButton(top(), "OK");
    tapBox(VEGAS);
    assertTrue(top() instanceof VegasModeApplyDialog);
    tapButton(top(), "CONTINUE");
    assertTrue(options().isVegas());
    // CONTINUE stores Vegas for the next game; the running board stays non-Vegas.
    assertFalse(h.call(() -> board().isVegas()));
    tapBox(TIMED);
    assertTrue(top() instanceof TimedModeUnavailableDialog);
    tapButton(top(), "OK");
    assertFalse(options().isTimed());

    // With the Vegas option now on, cumulative turns on without a notice; a second tap asks to
    // turn it off.
    tapBox(CUMULATIVE);
    assertTrue(options().isVegasCumulative());
    tapBox(CUMULATIVE);
    assertTrue(top() instanceof TurnOffVegasCumulativeDialog);
    tapButton(top(), "TURN OFF");
    assertFalse(options().isVegasCumulative());
    // Turning cumulative off clears the bank preset to 100 at the start.
    assertEquals(0, h.game.getStatistics().getVegasBank());
    assertTrue(top() instanceof SettingsScreen);

    // The Winning Game notice (303) belongs to the other edition's settings; it opens and closes.
    h.run(() -> h.game.openDialog(303));
    assertTrue(top() instanceof WinningGameUnavailableDialog);
    tapButton(top(), "OK");
    assertTrue(top() instanceof SettingsScreen);

    // In a daily challenge timed stays on (308) and Vegas asks for a new game (305).
    tapBox(VEGAS);
    assertFalse(options().isVegas());
    h.run(() -> h.game.startDailyChallenge(2026, 11, 15));
    toolbar("SETTINGS");
    tapBox(TIMED);
    assertTrue(top() instanceof DailyTimedModeDialog);
    tapButton(top(), "OK");
    tapBox(VEGAS);
    assertTrue(top() instanceof VegasModeNewGameDialog);
    tapButton(top(), "NEW GAME");
    // NEW GAME leaves the daily challenge and deals a Vegas game; the test waits for both.
    h.waitFor(() -> board().isVegas() && !h.game.isDailyChallenge(), 5000);
    assertTrue(options().isVegas());
  }

  @Test
  public void themePickerOverSettingsChangesCardsAndBackgroundAndClosesTopFirst() {
    startPastGuide();
    toolbar("SETTINGS");
    SettingsScreen settings = (SettingsScreen) top();
    // A touch on the settings left visible under a notice closes the notice.
    tapBox(CUMULATIVE);
    assertTrue(top() instanceof VegasCumulativeUnavailableDialog);
    // A point 40 units in from the left and 30 below the top of settings lies inside settings but
    // outside the smaller notice above it.
    Vector2 corner = h.call(() -> settings.localToStageCoordinates(new Vector2(40, settings.getHeight() - 30)));
    // The tap is sent to the dialog manager's stage at stage coordinates.
    h.tap(h.game.getDialogManager(), corner.x, corner.y);
    assertTrue(top() == settings);
    h.tap(nth(settings, ThemesButton.class, 0));
    ThemePickerScreen themes = (ThemePickerScreen) top();
    assertEquals(2, depth());
    Object background = h.call(() -> h.game.getAssets().getBackground());
    // Each option list is indexed from 0 in walk order; the expected stored values below match the
    // indices tapped.
    h.tap(nth(themes, CardFaceOption.class, 2));
    h.tap(nth(themes, CardBackOption.class, 3));
    h.tap(nth(themes, ThemeBgOption.class, 1));
    assertEquals(2, options().getCardFace());
    assertEquals(3, options().getCardBack());
    assertEquals(1, options().getBackground());
    // Choosing a background replaces the assets' background object, so the test compares identity,
    // not equality.
    assertNotSame(background, h.call(() -> h.game.getAssets().getBackground()));
    assertTrue(logged("card_face") && logged("card_back") && logged("background"));

    // BACK closes only the picker, leaving settings on top.
    back(h.game.getDialogManager());
    assertTrue(top() == settings);
    tapButton(settings, "HOW TO PLAY");
    assertTrue(top() instanceof ChallengeDialog);
    assertEquals(2, depth());
    h.tap(nth(top(), CloseButton.class, 0));
    assertTrue(top() == settings);
    // A touch outside every dialog closes the top one.
    Vector2 below = h.call(() -> settings.localToStageCoordinates(new Vector2(settings.getWidth() / 2, -20)));
    h.tap(h.game.getDialogManager(), below.x, below.y);
    assertEquals(0, depth());
    // With no dialog left, the current stage returns to the table.
    assertTrue(h.call(() -> h.game.getCurrentStage() == h.game.getGameScreen()));
  }

  @Test
  public void highScoresShowTheTableAndStatisticsResetClearsTheCounters() {
    // Seeded before start so the table and counters load them.
    preset("high_scores", "untimed_score_1", 1234);
    preset("statistics", "one_played", 5);
    preset("statistics", "one_won", 2);
    startPastGuide();
    toolbar("MENU");
    tapButton(top(), "HIGH SCORES");
    HighScoresScreen scores = (HighScoresScreen) top();
    assertEquals(1, depth());
    assertTrue(h.call(() -> find(scores, TextLabel.class, new ArrayList<>()).stream()
        .anyMatch(l -> l.isVisible() && l.getText().toString().equals("1. 1234"))));
    back(h.game.getDialogManager());

    toolbar("MENU");
    tapButton(top(), "STATISTICS");
    StatsScreen stats = (StatsScreen) top();
    tapButton(stats, "RESET");
    assertTrue(top() instanceof ResetStatsDialog);
    tapButton(top(), "RESET");
    // Confirming closes only the confirm dialog and leaves the statistics screen open.
    assertTrue(top() == stats);
    assertEquals(0, h.game.getStatistics().getOneCardPlayed());
    assertEquals(0, h.game.getStatistics().getOneCardWon());
  }

  @Test
  public void startGuideNoticesAndExit() {
    // Unlike startPastGuide, the guide is left open so it can be tested.
    h = GameHarness.start();
    h.waitFor(() -> h.game.getDialogManager().topDialog() instanceof InventoryScreen, 10000);
    // The mark is taken before any guide tap, so the guide's own PLAY event counts.
    mark = DoodleBI.getInstance().getEventParams().size();
    InventoryScreen guide = (InventoryScreen) top();
    // The second page button shows a page; afterwards one page is left unread.
    h.tap(nth(guide, PageButton.class, 1));
    assertEquals(1, (int) h.call(() -> {
      int left = 0;
      // The iterator has no size, so the pages are counted by stepping through them on the game's
      // thread.
      for (java.util.Iterator<String> pages = h.game.getDialogManager().getUnreadGuidePages(); pages.hasNext(); pages.next()) {
        left++;
      }
      return left;
    }));
    h.tap(nth(guide, CheckBox.class, 0));
    assertFalse(options().isStartTipEnabled());
    tapButton(guide, "PLAY");
    assertEquals(0, depth());
    assertTrue(logged("5-guide click play"));

    // No more moves (11): undo, or a new game.
    h.run(() -> board().moveFromStock());
    h.run(() -> h.game.openDialog(11));
    assertTrue(top() instanceof GuideDialog);
    tapButton(top(), "UNDO");
    // UNDO reverses the single stock move, so pile 12 is empty again.
    assertEquals(0, (int) h.call(() -> board().getPile(12).size()));
    assertEquals(0, depth());
    String before = h.call(() -> String.valueOf(board().saveState()));
    h.run(() -> h.game.openDialog(11));
    tapButton(top(), "NEW GAME");
    // Only the dialog count is awaited; the state comparison below shows a new deal happened.
    h.waitFor(() -> h.game.getDialogManager().dialogCount() == 0, 5000);
    assertFalse(before.equals(h.call(() -> String.valueOf(board().saveState()))));

    // Rate (12) records that the player rated; the tip (13) closes with OK.
    h.run(() -> h.game.openDialog(12));
    assertTrue(top() instanceof NoticeDialog);
    tapButton(top(), "RATE");
    assertTrue(h.game.getMiscStore().isRated());
    assertTrue(logged("rated"));
    assertEquals(0, depth());
    h.run(() -> h.game.openDialog(13));
    assertTrue(top() instanceof RewardDialog);
    tapButton(top(), "OK");
    assertEquals(0, depth());

    // Back on the table asks to exit (8); six taps on its hidden corner turn on the counters
    // dialog (99999); CANCEL stays, EXIT ends the game.
    back(h.game.getGameScreen());
    ExitConfirmDialog exit = (ExitConfirmDialog) top();
    // peek() returns the last child added, which these taps treat as the hidden corner.
    Actor corner = h.call(() -> exit.getChildren().peek());
    for (int i = 0; i < 6; i++) {
      h.tap(corner);
    }
    assertTrue(SolitaireScreen.loggingEnabled);
    tapButton(exit, "CANCEL");
    assertEquals(0, depth());
    h.run(() -> h.game.openDialog(99999));
    LogDialog counters = (LogDialog) top();
    // The counter is read from the shared game preferences before and after "+" to show one
    // increment.
    int won = h.call(() -> GamePrefs.getInstance().prefs.getInteger("won_total_num", 0));
    tapButton(counters, "+");
    assertEquals(won + 1, (int) h.call(() -> GamePrefs.getInstance().prefs.getInteger("won_total_num", 0)));
    h.tap(nth(counters, CloseButton.class, 0));
    // Back on the table opens the exit dialog again.
    back(h.game.getGameScreen());
    tapButton(top(), "EXIT");
    // EXIT ends the game's thread, which the test polls for up to 10 seconds while the looper
    // keeps running.
    long end = System.currentTimeMillis() + 10000;
    while (h.screen.getScreenThread().isAlive() && System.currentTimeMillis() < end) {
      h.idle(50);
    }
    assertFalse(h.screen.getScreenThread().isAlive());
  }
}
