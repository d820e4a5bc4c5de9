/*
 * Runs a solitaire game's lifecycle on libGDX. create() builds the renderer, assets, loading
 * screen and timers, and restores recent deal ids. loadGameState() loads assets, the screen
 * manager, the seed table and, when the feature flag is on, the level deal lists, the daily
 * history and the fixed deal pool. onScreenChanged() then swaps to the game screen and either
 * restores the saved board or starts a game. Each new game picks a deal (from a level list, the
 * fixed pool or a seed), resets the board and game screen, and logs analytics; pause() writes the
 * board and the deal bookkeeping back out. The board, currentDeal, recentDeals and GamePrefs
 * values are shared across all of these, so create, loadGameState and onScreenChanged must run in
 * that order.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ArrayMap;
import com.esotericsoftware.spine.SkeletonRenderer;

import app.achievement.MissionService;
import app.cards.GamePrefs;
import app.cards.GameScreen;
import app.cards.Tuning;
import app.deals.DealHistoryEntry;
import app.deals.DealLevel;
import app.deals.DealListCodec;
import app.deals.DealRecord;
import app.deals.SavedGame;
import app.dialog.DialogManager;
import app.game.GameStatsProto.Stats;
import app.ui.LevelManager;
import assets.GameAssets;
import events.AchievementService;
import game.ui.DailyStreak;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class SolitaireScreen extends com.badlogic.gdx.Game {
  private final PlatformHost host;
  /**
   * Set true only by trackFirstRunAndSignIn, when no firstVersionCode is stored and the install
   * looks fresh; disableWinAveragesAndFlush acts only while it is true.
   */
  private boolean firstVersionMigration = false;
  /**
   * Created in onScreenChanged, so anything that reads the board needs that call first.
   */
  private Game board;
  /**
   * Restored by loadSavedGame and written by saveGame only when true; true for winning and
   * tutorial deals.
   */
  private boolean winningDeal;
  /**
   * The daily date is set by startDailyChallenge or a restored save, and it keys both the deal
   * history in pickDeal and the seed for mode 2 in startDealByMode.
   */
  private int dailyYear;
  private int dailyMonth;
  private int dailyDay;
  private boolean dailyChallenge;
  private SeedTable seedTable;
  /**
   * True from loadGameState until showInterstitialAd clears it once the minimum loading time has
   * passed.
   */
  private boolean loading;
  private GameAssets assets;
  private PauseMenu soundPlayer;
  private LoadingScreen loadingScreen;
  private GameScreenManager screenManager;
  private SessionTimer sessionTimer;
  private EventLogger eventLogger;
  private SpriteBatch batch;
  /**
   * Indexed by level minus one; null unless the feature flag is on and loading succeeded, which is
   * why the deal starters check it.
   */
  private List dealLevels;
  /**
   * Fixed pool read from replace.dat; deal codes starting with D and the random pool picks index
   * its first 608 entries.
   */
  private List fixedDeals;
  /**
   * Kept in step with savedGame's history list, so lookups and the file written by saveOnExit
   * agree.
   */
  private List dealHistory;
  /**
   * Written to nowDaily.dat by saveOnExit, but only when it holds at least one history entry.
   */
  private SavedGame.Builder savedGame = SavedGame.newBuilder();
  /**
   * -1 until setAbTestGroup assigns a group.
   */
  private int abTestGroup = -1;
  private boolean inputLocked = false;
  private float bannerHeight = 1.2138F;
  /**
   * Both tables map a level from 1 to 10 to how many of that level's deals random picks may draw
   * from; pickLevelDeal and pickDeal draw indexes 0 to count minus 1.
   */
  private final ArrayMap dealCountsDefault = new ArrayMap();
  public final ArrayMap dealCountsAlt;
  /**
   * Starts as dealCountsAlt; loadGameState switches to dealCountsDefault unless bug mode is on,
   * and findDealByCode prefers these counts over the DealLevel's own count.
   */
  public ArrayMap dealCounts;
  /**
   * Holds up to 30 deal ids, oldest first. Each pick method redraws while the chosen id is already
   * here, so a deal isn't repeated within the last 30 games.
   */
  private final ArrayDeque recentDeals = new ArrayDeque();
  /**
   * False means that average is still owed. updateWinAverages logs it and then sets the flag back
   * to true.
   */
  public boolean logThreeDayAverage = true;
  public boolean logFiveDayAverage = true;
  public boolean logSevenDayAverage = true;
  /**
   * Mirrors the has_degrade preference. Once it is true, a later level drop doesn't rewrite the
   * preference, and pickLevelDeal's early-promotion rule stops applying.
   */
  private boolean hasDegraded;
  private int lastFromPile = -1;
  private int lastToPile = -1;
  public int moveCount = 0;
  /**
   * Null after a seed-based deal. When it is set, its id is saved as now_seed_id and reported as
   * deal_id.
   */
  public DealRecord currentDeal;
  public static boolean loggingEnabled;
  /**
   * create sets this to false; dispose, pause, resize and render do nothing while it is true.
   */
  public static boolean disposed;
  public static SkeletonRenderer skeletonRenderer;
  /** Turns on the double-tap window for auto-play. */
  public static boolean autoPlayDoubleTap;

  /**
   * Fills the two level-to-count tables for levels 1 to 10 and starts with the alternate table;
   * loadGameState makes the final choice.
   */
  public SolitaireScreen(PlatformHost host) {
    this.dealCountsDefault.put(1, 1999);
    this.dealCountsDefault.put(2, 2000);
    this.dealCountsDefault.put(3, 2000);
    this.dealCountsDefault.put(4, 1466);
    this.dealCountsDefault.put(5, 2000);
    this.dealCountsDefault.put(6, 2000);
    this.dealCountsDefault.put(7, 2000);
    this.dealCountsDefault.put(8, 1849);
    this.dealCountsDefault.put(9, 1484);
    this.dealCountsDefault.put(10, 1111);
    this.dealCountsAlt = new ArrayMap();
    this.dealCountsAlt.put(1, 261);
    this.dealCountsAlt.put(2, 328);
    this.dealCountsAlt.put(3, 268);
    this.dealCountsAlt.put(4, 267);
    this.dealCountsAlt.put(5, 272);
    this.dealCountsAlt.put(6, 278);
    this.dealCountsAlt.put(7, 278);
    this.dealCountsAlt.put(8, 275);
    this.dealCountsAlt.put(9, 271);
    this.dealCountsAlt.put(10, 271);
    this.dealCounts = this.dealCountsAlt;
    this.firstVersionMigration = false;
    this.host = host;
  }

  public DailyCounter getDailyCounter() {
    return this.host.getDailyCounter();
  }

  public GameOptions getGameOptions() {
    return this.host.getGameOptions();
  }

  public GameAssets getAssets() {
    return this.assets;
  }

  public PauseMenu getSoundPlayer() {
    return this.soundPlayer;
  }

  public Preferences getMiscStore() {
    return this.host.getMiscStore();
  }

  public SessionTracker getSessionTracker() {
    return this.host.getSessionTracker();
  }

  public int getDailyYear() {
    return this.dailyYear;
  }

  public int getDailyMonth() {
    return this.dailyMonth;
  }

  public int getDailyDay() {
    return this.dailyDay;
  }

  public Game getBoard() {
    return this.board;
  }

  /**
   * Delegates to the screen manager, which exists only after loadGameState.
   */
  public DialogManager getDialogManager() {
    return this.screenManager.getDialogManager();
  }

  public SessionTimer getSessionTimer() {
    return this.sessionTimer;
  }

  public void hideDialogLayer() {
    this.screenManager.hideDialogLayer();
  }

  public ScoreTable getHighScores() {
    return this.host.getHighScores();
  }

  public EventLogger getEventLogger() {
    return this.eventLogger;
  }

  /**
   * Returns null before loadGameState creates the screen manager.
   */
  public GameScreen getGameScreen() {
    GameScreenManager controller = this.screenManager;
    return controller == null ? null : controller.getGameScreen();
  }

  public GameCounters getStatistics() {
    return this.host.getStatistics();
  }

  public int getAbTestGroup() {
    return this.abTestGroup;
  }

  public void setAbTestGroup(int abTestGroup) {
    this.abTestGroup = abTestGroup;
  }

  public Stage getCurrentStage() {
    return this.screenManager.currentStage();
  }

  public void replaceDialog(int id) {
    this.screenManager.replaceDialog(id);
  }

  /**
   * Runs only during a first-version migration. It sets all three flags to false, so
   * updateWinAverages logs each average once later, and it persists them at once.
   */
  public void disableWinAveragesAndFlush() {
    if (!this.firstVersionMigration) {
      return;
    }
    this.logThreeDayAverage = false;
    this.logFiveDayAverage = false;
    this.logSevenDayAverage = false;
    this.saveWinAverageFlags();
  }

  public boolean isInputLocked() {
    return this.inputLocked;
  }

  public void setInputLocked(boolean inputLocked) {
    this.inputLocked = inputLocked;
  }

  public boolean isDailyChallenge() {
    return this.dailyChallenge;
  }

  public boolean isWinningDeal() {
    return this.winningDeal;
  }

  /**
   * True while the loading screen is current or the load is still running; pause() skips saving then.
   */
  public boolean isLoading() {
    return this.getScreen() == this.loadingScreen || this.loading;
  }

  public boolean isBannerVisible() {
    return false;
  }

  /**
   * Returns 0 while the banner shows, which with the shown isBannerVisible is never, so it
   * otherwise returns moveCount.
   */
  public float getVisibleMoveCount() {
    return this.isBannerVisible() ? 0.0F : (float)this.moveCount;
  }

  public float getBannerHeight() {
    // 1.2138F marks the height as not yet computed, and a tolerance is used because it is a float.
    // Screens taller than 5:3 fit 480 across, others fit 800 high. For example, 1080x1920 gives
    // 480/1080 ≈ 0.444, and 1080x1620 gives 800/1620 ≈ 0.494, each then multiplied by the host's
    // banner height in pixels.
    if (Math.abs(this.bannerHeight - 1.2138F) < 0.001F) {
      float width = (float)Gdx.graphics.getWidth();
      float height = (float)Gdx.graphics.getHeight();
      float ratio;
      if (height / width < 1.6666666F) {
        ratio = 800.0F / height;
      } else {
        ratio = 480.0F / width;
      }

      // The result is cached, so later resizes keep the first value.
      this.bannerHeight = this.host.getBannerHeight() * ratio;
    }

    return this.bannerHeight;
  }

  public PlatformHost getHost() {
    return this.host;
  }

  /**
   * Closes the tip dialog only once the game screen exists; before loadGameState this does
   * nothing.
   */
  public void flushSession() {
    if (this.getGameScreen() != null) {
      this.getGameScreen().closeTipDialog();
    }
  }

  /**
   * Sums the sizes of piles 8 to 11 and caps the total at 1. For example, sizes 0, 3, 0 and 1 give
   * 4, which returns 1, and all-empty piles return 0.
   */
  public int anyFoundationFilled() {
    int total = 0;

    for(int pileIndex = 8; pileIndex <= 11; ++pileIndex) {
      Pile pile = this.board.getPile(pileIndex);
      total += pile.size();
    }

    return total < 1 ? total : 1;
  }

  /**
   * start_gameType combines the mode (Vegas from the board, normal, or daily) with the draw count
   * from the options. A plain draw-one game with the feature flag on also records finish_gameLevel
   * from now_difficulty_level.
   */
  private void logStartAnalytics() {
    boolean drawThree = this.getGameOptions().isDrawThree();
    if (!this.isDailyChallenge()) {
      if (this.board.isVegas()) {
        if (drawThree) {
          this.host.putString("start_gameType", "vegas_D3");
        } else {
          this.host.putString("start_gameType", "vegas_D1");
        }
      } else if (drawThree) {
        this.host.putString("start_gameType", "normalDeal_D3");
      } else {
        this.host.putString("start_gameType", "normalDeal_D1");
      }

      if (this.getHost().getFeatureFlags().isEnabled() && !this.isDailyChallenge() && !this.getGameOptions().isDrawThree() && !this.getGameOptions().isVegas()) {
        this.host.putString("finish_gameLevel", "level_" + GamePrefs.getInstance().getInt("now_difficulty_level", 1));
      }
    } else if (drawThree) {
      this.host.putString("start_gameType", "dailyChallenge_D3");
    } else {
      this.host.putString("start_gameType", "dailyChallenge_D1");
    }

    this.host.putString("start_drawMode", drawThree ? "draw3" : "draw1");
  }

  /**
   * Scheduled from create. It does nothing before day 4. Each owed average is the total win count
   * divided by 3, 5 or 7 and floored. For example, on day 6 with 20 wins and both flags owed,
   * averageGameCount_3d gets play6 and averageGameCount_5d gets play4, while the 7-day average
   * waits until after day 7.
   */
  public void updateWinAverages() {
    int dayNumber = DailyStreak.getInstance().getDayNumber();
    if (dayNumber >= 4) {
      this.logThreeDayAverage = GamePrefs.getInstance().getBoolean("log_three_day_average_win", true);
      this.logFiveDayAverage = GamePrefs.getInstance().getBoolean("log_five_day_average_win", true);
      this.logSevenDayAverage = GamePrefs.getInstance().getBoolean("log_seven_day_average_win", true);
      int wonTotal = GamePrefs.getInstance().getInt("won_total_num", 0);
      if (!this.logThreeDayAverage) {
        this.logThreeDayAverage = true;
        // For example, 20 wins gives 20 / 3 ≈ 6.67 before MathUtils.floor is applied.
        this.logPlayBucket("averageGameCount_3d", MathUtils.floor((float)wonTotal / 3.0F));
      }

      if (dayNumber > 5 && !this.logFiveDayAverage) {
        this.logFiveDayAverage = true;
        this.logPlayBucket("averageGameCount_5d", MathUtils.floor((float)wonTotal / 5.0F));
      }

      if (dayNumber > 7 && !this.logSevenDayAverage) {
        this.logSevenDayAverage = true;
        this.logPlayBucket("averageGameCount_7d", MathUtils.floor((float)wonTotal / 7.0F));
      }

      this.saveWinAverageFlags();
    }
  }

  /**
   * Writes all three flags and flushes at once, so a crash won't log an average twice.
   */
  private void saveWinAverageFlags() {
    com.badlogic.gdx.Preferences prefs = GamePrefs.getInstance().prefs;
    prefs.putBoolean("log_three_day_average_win", this.logThreeDayAverage);
    prefs.putBoolean("log_five_day_average_win", this.logFiveDayAverage);
    prefs.putBoolean("log_seven_day_average_win", this.logSevenDayAverage);
    prefs.flush();
  }

  /**
   * For example, 0 gives playbelow1, 7 gives play7 and 16 gives playabove15.
   */
  private void logPlayBucket(String key, int count) {
    if (count < 1) {
      this.getHost().putString(key, "playbelow1");
    } else if (count > 15) {
      this.getHost().putString(key, "playabove15");
    } else {
      this.getHost().putString(key, "play" + count);
    }

  }

  /**
   * firstVersionCode is written only while it is still 0, so the first launch decides it for good.
   * A fresh install stores 46 and starts the migration, and any other install stores 20. firstTime
   * is likewise set once, to the current millis.
   */
  public void trackFirstRunAndSignIn() {
    this.firstVersionMigration = false;
    if (GamePrefs.getInstance().getInt("firstVersionCode", 0) == 0) {
      if (this.isFreshInstall()) {
        GamePrefs.getInstance().putInt("firstVersionCode", 46);
        this.firstVersionMigration = true;
        this.disableWinAveragesAndFlush();
      } else {
        GamePrefs.getInstance().putInt("firstVersionCode", 20);
      }
    }

    if (GamePrefs.getInstance().getLong("firstTime", 0L) == 0L) {
      GamePrefs.getInstance().putLong("firstTime", System.currentTimeMillis());
    }

    long dayStart = Tuning.launchDayStart;
    // A sign-in day is counted only when Tuning.launchDayStart is later than the one recorded.
    // LogIn stays "third" from the third day on.
    if (dayStart > GamePrefs.getInstance().getLong("lastPlayDayZero", 0L)) {
      GamePrefs.getInstance().putLong("lastPlayDayZero", dayStart);
      // The counter is read back after the increment, so the first counted day gives first, the
      // second gives second, and every later day gives third.
      GamePrefs.getInstance().putInt("signInGameDays", GamePrefs.getInstance().getInt("signInGameDays", 0) + 1);
      if (GamePrefs.getInstance().getInt("signInGameDays", 0) == 1) {
        this.getHost().setPreference("LogIn", "first");
        this.getHost().setUserProperty("LogIn", "first");
      } else if (GamePrefs.getInstance().getInt("signInGameDays", 0) == 2) {
        this.getHost().setPreference("LogIn", "second");
        this.getHost().setUserProperty("LogIn", "second");
      } else {
        this.getHost().setPreference("LogIn", "third");
        this.getHost().setUserProperty("LogIn", "third");
      }
    }

  }

  /**
   * True only when wins, undo and hint counts, the combined allWon result, and the one-card,
   * three-card and Vegas win counts are all zero.
   */
  public boolean isFreshInstall() {
    if (this.getStatistics().getTotalWins() != 0) {
      return false;
    } else if (this.getStatistics().getUndoCount() != 0) {
      return false;
    } else if (this.getStatistics().getHintCount() != 0) {
      return false;
    } else if (GamePrefs.getInstance().allWon(this.getStatistics().getOneCardWon(), this.getStatistics().getThreeCardWon(), this.getStatistics().getVegasWon()) != 0) {
      return false;
    } else if (this.getStatistics().getOneCardWon() != 0) {
      return false;
    } else if (this.getStatistics().getThreeCardWon() != 0) {
      return false;
    } else {
      return this.getStatistics().getVegasWon() == 0;
    }
  }

  // Maps a deal code's prefix letter and digit to a difficulty level from 1 to 10.
  private int levelOfCode(String code) {
    if (code.length() < 2) {
      return 1;
    } else {
      char prefix = code.charAt(0);
      int base;
      if (prefix == 'E') {
        base = 2;
      } else if (prefix == 'H') {
        base = 8;
      } else if (prefix == 'M') {
        base = 5;
      } else {
        base = 1;
      }

      // Subtracting 49 turns the digit character into its offset from '1'. For example, "H3" gives
      // 8 + 2 = 10, "E1" gives 2, "M9" gives 13, which is clamped to 10, and any other prefix with
      // '1' gives 1.
      int level = base + (code.charAt(1) - 49);
      return Math.min(10, Math.max(level, 1));
    }
  }

  /**
   * Codes shorter than 6 characters fall back to "B10001", which resolves to level 1, number 1,
   * index 0. The number is parsed from the third character on, so a non-digit there makes parseInt
   * throw. The result is null when the number falls outside its list's range.
   */
  private DealRecord findDealByCode(String code) {
    if (code.length() < 6) {
      code = "B10001";
    }

    if (code.charAt(0) == 'D') {
      int number = Integer.parseInt(code.substring(2));
      // Numbers above 608 return null; the rest are shifted to zero-based indexes and clamped into
      // the pool.
      return number > 608 ? null : (DealRecord)this.fixedDeals.get(MathUtils.clamp(number - 1, 0, 607));
    } else {
      int level = this.levelOfCode(code);
      int number = Integer.parseInt(code.substring(2));
      if (level >= 1 && level <= this.dealLevels.size()) {
        int dealCount = ((DealLevel)this.dealLevels.get(level - 1)).getDealsCount();
        if (this.dealCounts.containsKey(level)) {
          dealCount = (Integer)this.dealCounts.get(level);
        }

        if (number >= 1 && number <= dealCount) {
          DealLevel dealLevel = (DealLevel)this.dealLevels.get(level - 1);
          return dealLevel.getDeals(MathUtils.clamp(number - 1, 0, dealCount - 1));
        } else {
          return null;
        }
      } else {
        return null;
      }
    }
  }

  /**
   * Chooses the daily deal. A key found in the history that still resolves reuses its deal without
   * adding a new history entry. Otherwise a new deal is drawn, either from the fixed pool or from
   * the current level, and recorded under the key. Any old entries for an unresolvable id are
   * removed first from both savedGame and dealHistory.
   */
  private void pickDeal(boolean fromPool) {
    // The year, month and day are joined with no separator.
    String key = "" + this.dailyYear + this.dailyMonth + this.dailyDay;
    String dealId = null;
    Iterator historyIterator = this.dealHistory.iterator();

    while(historyIterator.hasNext()) {
      DealHistoryEntry entry = (DealHistoryEntry)historyIterator.next();
      // A key already in the history maps back to its deal id, so the same date parts reproduce
      // the same deal.
      if (key.equals(entry.getKey())) {
        dealId = entry.getDealId();
        break;
      }
    }

    this.currentDeal = null;
    if (dealId != null) {
      this.currentDeal = this.findDealByCode(dealId);
    }

    if (this.currentDeal == null) {
      if (fromPool) {
        do {
          int index = MathUtils.random.nextInt(608);
          this.currentDeal = (DealRecord)this.fixedDeals.get(index);
        } while(this.recentDeals.contains(this.currentDeal.getId()));
      } else {
        com.badlogic.gdx.Preferences prefs = GamePrefs.getInstance().prefs;
        int previousLevel = prefs.getInteger("now_difficulty_level", 1);
        int replays = prefs.getInteger("replay_num", 0);
        int level = previousLevel;
        // dailyChallenge still holds the previous game's value here, because startDailyChallenge
        // sets it to true only after this call. So only an abandoned, played, non-daily game drops
        // the level and resets cv_num.
        if (this.board.getMoveCount() > 0 && !this.dailyChallenge && !this.board.isWon()) {
          prefs.putInteger("cv_num", 0);
          if (previousLevel > 1) {
            level = previousLevel - 1;
          }
        }

        // Each replay drops one level beyond the first. For example, level 5 with 2 replays gives
        // max(5 - 2 - 1, 1) = 2, and the replay count is cleared.
        if (replays > 0) {
          level = Math.max(level - replays - 1, 1);
          prefs.putInteger("cv_num", 0);
          prefs.putInteger("replay_num", 0);
        }

        if (level < previousLevel && !this.hasDegraded) {
          prefs.putBoolean("has_degrade", true);
          this.hasDegraded = true;
        }

        prefs.putInteger("now_difficulty_level", level);
        prefs.flush();

        // nextInt is bounded by the level's count, so only indexes 0 to count minus 1 of that
        // level are drawn.
        do {
          int index = MathUtils.random.nextInt((Integer)this.dealCounts.get(Integer.valueOf(level)));
          DealLevel dealLevel = (DealLevel)this.dealLevels.get(level - 1);
          this.currentDeal = dealLevel.getDeals(index);
        } while(this.recentDeals.contains(this.currentDeal.getId()));
      }

      if (dealId != null) {
        List savedHistory = this.savedGame.getHistoryList();

        // Runs from the end of the list so that removing an entry doesn't shift the indexes that
        // are still to be checked.
        for(int index = savedHistory.size() - 1; index >= 0; --index) {
          if (dealId.equals(((DealHistoryEntry)savedHistory.get(index)).getDealId())) {
            this.savedGame.removeHistory(index);
          }
        }

        Iterator entryIterator = this.dealHistory.iterator();

        while(entryIterator.hasNext()) {
          if (dealId.equals(((DealHistoryEntry)entryIterator.next()).getDealId())) {
            entryIterator.remove();
          }
        }
      }

      DealHistoryEntry.Builder entryBuilder = DealHistoryEntry.newBuilder();
      entryBuilder.setKey(key);
      entryBuilder.setDealId(this.currentDeal.getId());
      this.savedGame.addHistory(entryBuilder);
      this.dealHistory.add(entryBuilder.build());
    }

    // A reused deal may already be in recentDeals. Adding it only when absent avoids duplicates,
    // and dropping the oldest keeps the size at 30.
    if (!this.recentDeals.contains(this.currentDeal.getId())) {
      if (this.recentDeals.size() >= 30) {
        this.recentDeals.removeFirst();
      }

      this.recentDeals.add(this.currentDeal.getId());
    }

    // Copies the deal's card values into an int array for the stock; board.newGame, called later
    // by the starter, deals from it.
    int cardCount = this.currentDeal.getCardsList().size();
    int[] cards = new int[cardCount];

    for(int index = 0; index < cardCount; ++index) {
      cards[index] = this.currentDeal.getCards(index);
    }

    this.board.getStock().setCards(cards);
  }

  /**
   * Returns false when the host has no saved stream, or when parsing or restoring throws; in that
   * case host.onGameOver also runs. With the feature flag on, currentDeal is rebuilt holding only
   * the id saved as now_seed_id, so later logging can still report it.
   */
  private boolean loadSavedGame() {
    InputStream stream = null;

    try {
      stream = this.host.openInputStream();
      if (stream == null) {
        return false;
      }

      if (this.host.getFeatureFlags().isEnabled()) {
        DealRecord.Builder dealBuilder = DealRecord.newBuilder();
        dealBuilder.setId(GamePrefs.getInstance().getString("now_seed_id", ""));
        this.currentDeal = dealBuilder.build();
      }

      Stats stats = Stats.parseFrom(stream);
      // The board state is loaded before the flags and date, and resetGame(false) then redraws the
      // restored board instead of dealing anew.
      this.board.loadState(stats.getKlondike());
      this.winningDeal = stats.getWinningGame();
      this.dailyChallenge = stats.getDailyChallenge();
      this.dailyYear = stats.getYear();
      this.dailyMonth = stats.getMonth();
      this.dailyDay = stats.getDay();
      this.board.setScoreOffset(this.getStatistics().getVegasBank());
      this.hideDialogLayer();
      this.getGameScreen().resetGame(false);
      if (this.getHost().getFeatureFlags().shouldRestartAfterAd()) {
        this.screenManager.getGameScreen().restartAutoMove();
      }
    } catch (IOException e) {
      this.host.onGameOver();
      e.printStackTrace();
      return false;
    } catch (RuntimeException e) {
      this.host.onGameOver();
      e.printStackTrace();
      return false;
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException ignored) {
        }
      }

    }

    return true;
  }

  /**
   * Adjusts the difficulty from the previous game, then draws a level deal. A played, non-daily
   * game that was lost drops one level; a win rises one level when the player hasn't degraded and
   * has at most 10 draw-one wins, or when cv_num is at least 5. Either change resets cv_num. For
   * example, level 4, won, with 3 draw-one wins and no degrade, gives level 5.
   */
  private void pickLevelDeal() {
    com.badlogic.gdx.Preferences prefs = GamePrefs.getInstance().prefs;
    int previousLevel = prefs.getInteger("now_difficulty_level", 1);
    int replays = prefs.getInteger("replay_num", 0);
    // This is read before startRandomDeal and startWinningDeal reset last_game_state to false, so it
    // still holds the previous game's result.
    boolean lastGameWon = prefs.getBoolean("last_game_state", false);
    int level = previousLevel;
    if (this.board.getMoveCount() > 0 && !this.dailyChallenge) {
      int winsInRow = prefs.getInteger("cv_num", 0);
      if (!lastGameWon) {
        if (previousLevel > 1) {
          level = previousLevel - 1;
        }

        prefs.putInteger("cv_num", 0);
      } else if (!this.hasDegraded && prefs.getInteger("draw_one_won_total_num", 0) <= 10 || winsInRow >= 5) {
        if (previousLevel < 10) {
          level = previousLevel + 1;
        }

        prefs.putInteger("cv_num", 0);
      }
    }

    if (replays > 0) {
      level = Math.max(level - replays - 1, 1);
      prefs.putInteger("cv_num", 0);
      prefs.putInteger("replay_num", 0);
    }

    if (level < previousLevel && !this.hasDegraded) {
      prefs.putBoolean("has_degrade", true);
      this.hasDegraded = true;
    }

    prefs.putInteger("now_difficulty_level", level);
    prefs.flush();

    do {
      int index = MathUtils.random.nextInt((Integer)this.dealCounts.get(Integer.valueOf(level)));
      this.currentDeal = ((DealLevel)this.dealLevels.get(level - 1)).getDeals(index);
    } while(this.recentDeals.contains(this.currentDeal.getId()));

    // The redraw loop guarantees the id is new, so it is always appended after trimming to 30.
    if (this.recentDeals.size() >= 30) {
      this.recentDeals.removeFirst();
    }

    this.recentDeals.add(this.currentDeal.getId());
    int cardCount = this.currentDeal.getCardsList().size();
    int[] cards = new int[cardCount];

    for(int index = 0; index < cardCount; ++index) {
      cards[index] = this.currentDeal.getCards(index);
    }

    this.board.getStock().setCards(cards);
  }

  /**
   * Draws uniformly from the first 608 pool entries, redrawing recent ids, and loads the cards
   * into the stock.
   */
  private void dealFromList() {
    do {
      int index = MathUtils.random.nextInt(608);
      this.currentDeal = (DealRecord)this.fixedDeals.get(index);
    } while(this.recentDeals.contains(this.currentDeal.getId()));

    if (this.recentDeals.size() >= 30) {
      this.recentDeals.removeFirst();
    }

    this.recentDeals.add(this.currentDeal.getId());
    int cardCount = this.currentDeal.getCardsList().size();
    int[] cards = new int[cardCount];

    for(int index = 0; index < cardCount; ++index) {
      cards[index] = this.currentDeal.getCards(index);
    }

    this.board.getStock().setCards(cards);
  }

  /**
   * Returns the seed it fed to the board's shuffler.
   */
  private int startDealByMode(int mode) {
    int seed;
    if (mode == 0) {
      // Mode 0 gives easy seeds until the win count reaches 10, and mode 1 always gives easy seeds.
      // Any other mode derives the seed from the daily date.
      if (this.getMiscStore().getWinTimes() < 10) {
        seed = this.seedTable.nextEasySeed();
      } else {
        seed = this.seedTable.nextSeed();
      }
    } else if (mode == 1) {
      seed = this.seedTable.nextEasySeed();
    } else {
      seed = this.seedTable.getSeedAt(this.dailyYear, this.dailyMonth, this.dailyDay);
    }

    this.board.getShuffler().setSeed(seed);
    this.board.dealFromSeed();
    // Clearing the deal means saveGame skips now_seed_id and logDealComplete leaves out deal_id
    // for seeded games.
    if (this.currentDeal != null) {
      this.currentDeal = null;
    }

    return seed;
  }

  public boolean hasMoves() {
    return this.moveCount > 0;
  }

  /**
   * Must run before a deal is picked and before board.newGame, because it reads the outgoing
   * game's won state. An unwon game is recorded as unfinished, counts a round and logs a start
   * with the restart flag; the snapshot is taken in either case.
   */
  private void recordPreviousGame(boolean restart) {
    if (!this.board.isWon()) {
      this.getStatistics().recordUnfinished(this.board);
      this.getSessionTimer().countCompletedRound();
      this.getEventLogger().logGameStarted(restart);
    }

    this.getSessionTracker().snapshot();
  }

  /**
   * Each release method disposes the object once and nulls the field, so calling it again does
   * nothing.
   */
  private void releaseAssets() {
    GameAssets assets = this.assets;
    if (assets != null) {
      assets.dispose();
      this.assets = null;
    }

  }

  private void releaseScreenManager() {
    GameScreenManager controller = this.screenManager;
    if (controller != null) {
      controller.dispose();
      this.screenManager = null;
    }

  }

  private void releaseLoadingScreen() {
    LoadingScreen screen = this.loadingScreen;
    if (screen != null) {
      screen.dispose();
      this.loadingScreen = null;
    }

  }

  /**
   * Writes the board as a protobuf Stats message to the host's stream, and the stream is closed in
   * any case.
   */
  private void saveGame() {
    OutputStream stream = null;

    try {
      stream = this.host.openOutputStream();
      if (this.host.getFeatureFlags().isEnabled() && this.currentDeal != null) {
        GamePrefs.getInstance().putString("now_seed_id", this.currentDeal.getId());
      }

      Stats.Builder statsBuilder = Stats.newBuilder();
      statsBuilder.setKlondike(this.board.saveState());
      boolean winning = this.winningDeal;
      // Flags are set only when true, and the date only for daily games, matching what
      // loadSavedGame reads. An IOException is printed and the save is lost.
      if (winning) {
        statsBuilder.setWinningGame(winning);
      }

      boolean daily = this.dailyChallenge;
      if (daily) {
        statsBuilder.setDailyChallenge(daily);
        statsBuilder.setYear(this.dailyYear);
        statsBuilder.setMonth(this.dailyMonth);
        statsBuilder.setDay(this.dailyDay);
      }

      Stats stats = statsBuilder.build();
      stats.writeTo(stream);
      stream.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException ignored) {
        }
      }

    }

  }

  private void saveOnExit() {
    com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
    // Every id, including the last, is followed by a space, because create() splits only at spaces.
    Iterator dealIterator = this.recentDeals.iterator();

    while(dealIterator.hasNext()) {
      String dealId = (String)dealIterator.next();
      builder.append(dealId).append(" ");
    }

    GamePrefs.getInstance().putString("save_before_game", builder.toString());
    // The history file is created if it is missing and written only when history exists; otherwise
    // any earlier file is left as it is.
    if (this.savedGame.getHistoryCount() > 0) {
      File file = new File(Gdx.files.getLocalStoragePath() + "nowDaily.dat");
      BufferedOutputStream stream = null;

      try {
        if (file.exists() || file.createNewFile()) {
          stream = new BufferedOutputStream(new FileOutputStream(file));
          this.savedGame.build().writeTo(stream);
        }
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (stream != null) {
          try {
            stream.flush();
            stream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

      }
    }

    // Missions and levels are saved only once their services report that they are ready.
    if (MissionService.isReady()) {
      MissionService.getInstance().getMissionManager().saveMissions();
    }

    if (LevelManager.isReady()) {
      LevelManager.getInstance().save();
    }

  }

  /**
   * Valid only during a daily challenge; it reads the stored value for the current daily date.
   */
  public int getDailyBestScore() {
    if (!this.isDailyChallenge()) {
      throw new IllegalStateException();
    } else {
      return this.getDailyCounter().getDayCount(this.dailyYear, this.dailyMonth, this.dailyDay);
    }
  }

  /**
   * Like the getter, it throws outside a daily challenge and stores the value under the current
   * date.
   */
  public void setDailyBestScore(int result) {
    if (!this.isDailyChallenge()) {
      throw new IllegalStateException();
    } else {
      this.getDailyCounter().setDayCount(this.dailyYear, this.dailyMonth, this.dailyDay, result);
    }
  }

  public InputStream openLevelDealsStream() {
    // Bug mode reads waste_bug.dat, which matches the alternate count table that loadGameState
    // picks in that mode.
    return new BufferedInputStream(Gdx.files.internal(this.getHost().getFeatureFlags().isBugMode() ? "waste_bug.dat" : "waste.dat").read());
  }

  public InputStream openDealPoolStream() {
    return new BufferedInputStream(Gdx.files.internal("replace.dat").read());
  }

  public InputStream openDealHistoryStream() {
    // Returns null when no history file exists; loadGameState then starts with an empty history.
    FileHandle handle = Gdx.files.local("nowDaily.dat");
    return handle.exists() ? new BufferedInputStream(handle.read()) : null;
  }

  public void deleteDealHistory() {
    FileHandle handle = Gdx.files.local("nowDaily.dat");
    if (handle.exists()) {
      handle.delete();
    }

  }

  public void openDialog(int id) {
    this.screenManager.openDialog(id);
  }

  public void openOrQueueDialog(int id) {
    this.screenManager.openOrQueueDialog(id);
  }

  /**
   * deal_type is chosen in the order Vegas, then daily, then draw three, then normal. Streak and
   * install days are capped at 61, so 90 days reports 61. is_restart is true while replay_num is
   * positive.
   */
  public void logDealComplete(boolean adShown) {
    boolean drawThree = this.getGameOptions().isDrawThree();
    HashMap params = new HashMap();
    com.badlogic.gdx.Preferences prefs = GamePrefs.getInstance().prefs;
    params.put("deal_level", prefs.getInteger("now_difficulty_level", 1));
    DealRecord deal = this.currentDeal;
    if (deal != null) {
      params.put("deal_id", deal.getId());
    }

    params.put("time", this.board.getElapsedTime());
    params.put("score", this.board.getScore());
    params.put("moves", this.board.getMoveCount());
    params.put("is_ad_show", adShown);
    params.put("is_restart", prefs.getInteger("replay_num", 0) > 0);
    params.put("is_undo_used", this.board.isUndoUsed());
    params.put("is_hint_used", this.board.isHintUsed());
    if (this.board.isVegas()) {
      params.put("deal_type", "vegas");
    } else if (this.isDailyChallenge()) {
      params.put("deal_type", "daily");
    } else if (drawThree) {
      params.put("deal_type", "draw3");
    } else {
      params.put("deal_type", "normal");
    }

    params.put("play_streak_days", Math.min(DailyStreak.getInstance().getStreakDays(), 61));
    params.put("install_days", Math.min(DailyStreak.getInstance().getDaysSinceFirstLogin(), 61));
    this.host.trackEvent("deal_complete", params);
  }

  /**
   * Acts only while the loading screen exists; releasing it at the end makes later calls do
   * nothing. A new board is created before loadSavedGame needs it. Without a save, a flagged
   * install with no wins gets the tutorial, and any other install gets a normal new game.
   */
  public void onScreenChanged() {
    if (this.loadingScreen != null) {
      System.out.println("BannerKit change game screen");
      this.board = new Game();
      this.setScreen(this.screenManager);
      if (!this.loadSavedGame()) {
        if (this.host.getFeatureFlags().isEnabled() && GamePrefs.getInstance().getInt("won_total_num", 0) <= 0) {
          this.startTutorialGame();
        } else {
          this.startNewGame();
        }
      }

      this.releaseLoadingScreen();
      this.eventLogger.logEnterGame();
    }
  }

  public void muteAndHideAds() {
    LoadingScreen screen = this.loadingScreen;
    if (screen != null) {
      screen.setFadeDuration(0.0F);
    }

    // getGameScreen is null before the screen manager exists, and that case is ignored here.
    try {
      this.getGameScreen().setDealDelay(0.0F);
    } catch (Exception ignored) {
    }

  }

  /**
   * The date is stored before the pick, because pickDeal keys the history on it and mode 2 seeds
   * from it. Draw three with a pool uses pool deals; otherwise level deals are used if loaded, or
   * else a date-derived seed. The game is always timed and never Vegas.
   */
  public void startDailyChallenge(int year, int month, int day) {
    this.recordPreviousGame(false);
    GamePrefs.getInstance().putBoolean("last_game_state", false);
    this.dailyYear = year;
    this.dailyMonth = month;
    this.dailyDay = day;
    if (this.getGameOptions().isDrawThree() && this.fixedDeals != null) {
      this.pickDeal(true);
    } else if (this.dealLevels != null) {
      this.pickDeal(false);
    } else {
      this.startDealByMode(2);
    }

    this.board.newGame();
    this.board.setDrawCount(this.getGameOptions().isDrawThree() ? 3 : 1);
    this.board.setTimed(true);
    this.board.setVegas(false);
    this.board.setVegasCumulative(this.getGameOptions().isVegasCumulative());
    this.board.setScoreOffset(this.getStatistics().getVegasBank());
    this.winningDeal = false;
    this.dailyChallenge = true;
    this.hideDialogLayer();
    // The deal delay is 0.5 seconds unless a restart skip is set, and it is forced to 0 when ads
    // aren't allowed or no interstitial is ready.
    this.getGameScreen().setDealDelay(this.sessionTimer.isRestartSkipped() ? 0.0F : 0.5F);
    if (!this.sessionTimer.isAdAllowed() || !this.getHost().isInterstitialReady()) {
      this.getGameScreen().setDealDelay(0.0F);
    }

    this.getGameScreen().setDealPending(true);
    this.getGameScreen().resetGame(true);
    this.sessionTimer.onGameStart(false);
    this.logStartAnalytics();
  }

  /**
   * Lays out a fixed card order, which differs in bug mode, as a timed-per-options draw-one
   * winning deal. The deal is recorded under a fixed id, with only the id, in both recentDeals and
   * currentDeal. It skips recordPreviousGame and the deal delay setup.
   */
  public void startTutorialGame() {
    if (this.getHost().getFeatureFlags().isBugMode()) {
      this.board.getStock().setCards(new int[]{50, 38, 32, 12, 43, 9, 39, 36, 40, 4, 24, 6, 22, 17, 28, 14, 5, 21, 41, 0, 3, 46, 48, 10, 51, 2, 45, 47, 1, 33, 13, 25, 20, 42, 11, 27, 7, 26, 49, 19, 34, 8, 18, 15, 30, 23, 44, 35, 31, 29, 37, 16});
    } else {
      this.board.getStock().setCards(new int[]{49, 13, 29, 27, 18, 7, 11, 26, 31, 25, 37, 9, 14, 47, 44, 5, 3, 19, 35, 38, 23, 43, 2, 15, 22, 39, 20, 0, 40, 33, 6, 34, 28, 32, 1, 4, 16, 36, 24, 51, 8, 42, 21, 10, 46, 45, 12, 41, 17, 30, 48, 50});
    }

    this.board.newGame();
    this.board.setDrawCount(1);
    this.board.setTimed(this.getGameOptions().isTimed());
    this.winningDeal = true;
    this.hideDialogLayer();
    this.getGameScreen().setDealPending(true);
    this.getGameScreen().resetGame(true);
    this.recentDeals.add("B10414");
    DealRecord.Builder dealBuilder = DealRecord.newBuilder();
    dealBuilder.setId("B10414");
    this.currentDeal = dealBuilder.build();
  }

  /**
   * Winning-deal mode or a random deal; afterwards the level streak is reset when LevelManager is
   * ready and the board is unwon, not cumulative Vegas and has moves.
   */
  public void startNewGame() {
    if (this.getGameOptions().isWinningGame()) {
      this.startWinningDeal();
    } else {
      this.startRandomDeal();
    }
    if (LevelManager.isReady() && !this.board.isWon() && !this.board.isVegasCumulative() && this.board.getMoveCount() > 0) {
      LevelManager.getInstance().resetStreak();
    }

  }

  /**
   * Picks the deal source in this order: Vegas uses a seed (mode 0); draw three with a pool uses
   * the pool; loaded levels use pickLevelDeal; otherwise a seed. last_game_state is cleared only
   * after the pick, which pickLevelDeal reads.
   */
  public void startRandomDeal() {
    this.recordPreviousGame(false);
    if (this.getGameOptions().isVegas()) {
      this.startDealByMode(0);
    } else if (this.getGameOptions().isDrawThree() && this.fixedDeals != null) {
      this.dealFromList();
    } else if (this.dealLevels != null) {
      this.pickLevelDeal();
    } else {
      this.startDealByMode(0);
    }

    GamePrefs.getInstance().putBoolean("last_game_state", false);
    this.board.newGame();
    this.board.setDrawCount(this.getGameOptions().isDrawThree() ? 3 : 1);
    this.board.setTimed(this.getGameOptions().isTimed());
    this.board.setVegas(this.getGameOptions().isVegas());
    this.board.setVegasCumulative(this.getGameOptions().isVegasCumulative());
    this.board.setScoreOffset(this.getStatistics().getVegasBank());
    this.winningDeal = false;
    this.dailyChallenge = false;
    this.hideDialogLayer();
    this.getGameScreen().setDealDelay(this.sessionTimer.isRestartSkipped() ? 0.0F : 0.5F);
    if (!this.sessionTimer.isAdAllowed() || !this.getHost().isInterstitialReady()) {
      this.getGameScreen().setDealDelay(0.0F);
    }

    this.getGameScreen().setDealPending(true);
    this.getGameScreen().resetGame(true);
    this.sessionTimer.onGameStart(false);
    this.logStartAnalytics();
  }

  /**
   * Vegas has no winning-deal variant and falls back to a random deal. Otherwise this matches
   * startRandomDeal, but the seed uses mode 1 (easy seeds only) and Vegas is forced off.
   */
  public void startWinningDeal() {
    if (this.getGameOptions().isVegas()) {
      this.startRandomDeal();
      return;
    }

    this.recordPreviousGame(false);
    if (this.getGameOptions().isDrawThree() && this.fixedDeals != null) {
      this.dealFromList();
    } else if (this.dealLevels != null) {
      this.pickLevelDeal();
    } else {
      this.startDealByMode(1);
    }

    GamePrefs.getInstance().putBoolean("last_game_state", false);
    this.board.newGame();
    this.board.setDrawCount(this.getGameOptions().isDrawThree() ? 3 : 1);
    this.board.setTimed(this.getGameOptions().isTimed());
    this.board.setVegas(false);
    this.board.setVegasCumulative(this.getGameOptions().isVegasCumulative());
    this.board.setScoreOffset(this.getStatistics().getVegasBank());
    // Unlike startRandomDeal, this marks the game as a winning deal.
    this.winningDeal = true;
    this.dailyChallenge = false;
    this.hideDialogLayer();
    this.getGameScreen().setDealDelay(this.sessionTimer.isRestartSkipped() ? 0.0F : 0.5F);
    if (!this.sessionTimer.isAdAllowed() || !this.getHost().isInterstitialReady()) {
      this.getGameScreen().setDealDelay(0.0F);
    }

    this.getGameScreen().setDealPending(true);
    this.getGameScreen().resetGame(true);
    this.sessionTimer.onGameStart(false);
    this.logStartAnalytics();
  }

  public void showInterstitialAd() {
    if (this.loading) {
      // Keeps the loading screen up for at least 4.5 seconds. loading clears only after that,
      // which ends the hold in isLoading.
      if (this.loadingScreen.getElapsed() < 4.5F) {
        this.loadingScreen.setMinTime(4.5F);
      } else {
        this.loading = false;
        System.out.println("BannerKit show ads");
        // Marks the app start on the session timer and lets the loading screen finish, which leads
        // to onScreenChanged.
        this.sessionTimer.onAppStart();
        this.loadingScreen.setFinished(true);
      }
    }
  }

  /**
   * Scans piles 0 to 12 in order and returns the first that holds the card, or -1 when no pile
   * holds it.
   */
  public int findPileOfCard(int card) {
    for(int pileIndex = 0; pileIndex <= 12; ++pileIndex) {
      Pile pile = this.board.getPile(pileIndex);

      for(int position = 0; position < pile.size(); ++position) {
        if (card == pile.cardAt(position)) {
          return pileIndex;
        }
      }
    }

    return -1;
  }

  /**
   * Replays the same stock, since no new deal is picked before board.newGame. It logs a restart
   * result and tells the session timer that this start is a restart.
   */
  public void restartGame() {
    this.recordPreviousGame(true);
    this.logFinishResult(2);
    this.board.newGame();
    this.board.setScoreOffset(this.getStatistics().getVegasBank());
    this.hideDialogLayer();
    this.getGameScreen().setDealDelay(this.sessionTimer.isRestartSkipped() ? 0.0F : 0.5F);
    if (!this.sessionTimer.isAdAllowed() || !this.getHost().isInterstitialReady()) {
      this.getGameScreen().setDealDelay(0.0F);
    }

    this.getGameScreen().setDealPending(true);
    this.getGameScreen().resetGame(true);
    this.sessionTimer.onGameStart(true);
    this.logStartAnalytics();
  }

  /**
   * 0 is a win and also records finish_gameType; 1 is a loss and 2 a restart. Other values write
   * nothing.
   */
  public void logFinishResult(int result) {
    if (result == 0) {
      boolean drawThree = this.getGameOptions().isDrawThree();
      if (!this.isDailyChallenge()) {
        if (this.board.isVegas()) {
          if (drawThree) {
            this.host.putString("finish_gameType", "vegas_D3");
          } else {
            this.host.putString("finish_gameType", "vegas_D1");
          }
        } else if (drawThree) {
          this.host.putString("finish_gameType", "normalDeal_D3");
        } else {
          this.host.putString("finish_gameType", "normalDeal_D1");
        }

        if (this.getHost().getFeatureFlags().isEnabled() && !this.isDailyChallenge() && !this.getGameOptions().isDrawThree() && !this.getGameOptions().isVegas()) {
          this.host.putString("finish_gameLevel", "level_" + GamePrefs.getInstance().getInt("now_difficulty_level", 1));
        }
      } else if (drawThree) {
        this.host.putString("finish_gameType", "dailyChallenge_D3");
      } else {
        this.host.putString("finish_gameType", "dailyChallenge_D1");
      }
    }

    if (result != 0) {
      if (result != 1) {
        if (result == 2) {
          this.host.putString("finish_result", "restart");
        }
      } else {
        this.host.putString("finish_result", "lose");
      }
    } else {
      this.host.putString("finish_result", "win");
    }

  }

  /**
   * Any Exception or Error is printed. A throw stops the remaining releases for that call.
   */
  @Override
  public void dispose() {
    if (!disposed) {
      try {
        super.dispose();
        this.getSessionTracker().onStop();
        this.batch.dispose();
        this.releaseLoadingScreen();
        this.releaseScreenManager();
        this.releaseAssets();
        skeletonRenderer = null;
      } catch (Exception | Error e) {
        e.printStackTrace();
      }

    }
  }

  @Override
  public void resume() {
    super.resume();
    this.getSessionTracker().onResume();
    this.sessionTimer.onForeground();
  }

  /**
   * The recent deals and daily history are persisted only with the feature flag on.
   */
  @Override
  public void pause() {
    if (!disposed) {
      super.pause();
      // Nothing is saved while the loading screen shows or the load runs. A won game is ended rather
      // than saved, so it isn't restored.
      if (!this.isLoading()) {
        if (!this.board.isWon()) {
          this.saveGame();
        } else {
          this.host.onGameOver();
        }
      }

      this.getSessionTracker().onPause();
      this.sessionTimer.onPause();
      if (this.host.getFeatureFlags().isEnabled()) {
        this.saveOnExit();
      }
    }
  }

  @Override
  public void resize(int width, int height) {
    if (!disposed) {
      super.resize(width, height);
    }
  }

  /**
   * Disposes any existing singletons first, so that a re-created app starts them fresh. It then
   * shows the loading screen, records first-run and sign-in data, and with the feature flag on
   * restores the degrade flag and recent deal ids. The services are initialized last.
   */
  @Override
  public void create() {
    if (DailyStreak.getInstance() != null) {
      DailyStreak.getInstance().dispose();
    }

    if (AchievementService.getInstance() != null) {
      AchievementService.getInstance().dispose();
    }

    if (MissionService.getInstance() != null) {
      MissionService.getInstance().dispose();
    }

    if (LevelManager.getInstance() != null) {
      LevelManager.getInstance().dispose();
    }

    Gdx.input.setCatchKey(Input.Keys.BACK, true);
    this.getSessionTracker().onStart(this);
    this.getGameOptions().load();
    skeletonRenderer = new SkeletonRenderer();
    this.batch = new SpriteBatch();
    this.assets = new GameAssets(this);
    this.assets.changeBackground();
    this.loadingScreen = new LoadingScreen(this, this.batch);
    this.setScreen(this.loadingScreen);
    this.sessionTimer = new SessionTimer(this);
    this.eventLogger = new EventLogger(this);
    this.trackFirstRunAndSignIn();
    if (this.host.getFeatureFlags().isEnabled()) {
      this.hasDegraded = GamePrefs.getInstance().getBoolean("has_degrade", false);
      String saved = GamePrefs.getInstance().getString("save_before_game", "");
      if (!saved.isEmpty()) {
        int start = 0;
        int length = saved.length();

        // Recent deal ids are stored separated by spaces.
        for(int position = 0; position < length; ++position) {
          if (saved.charAt(position) == ' ') {
            this.recentDeals.add(saved.substring(start, position));
            start = position + 1;
          }
        }
      }
    }

    disposed = false;
    // updateWinAverages runs at most once through this schedule, under the given key.
    DailyStreak.getInstance().scheduleOnce("LogEventTotalDayWinNum", this::updateWinAverages);
    MissionService.init(this);
    LevelManager.init(this);
  }

  /**
   * Synchronized so that a frame doesn't overlap other synchronized calls on this object. The
   * sound player is updated only once loadGameState has created it.
   */
  @Override
  public synchronized void render() {
    if (!disposed) {
      super.render();
      PauseMenu player = this.soundPlayer;
      if (player != null) {
        player.update();
      }

      this.sessionTimer.accumulatePlayTime();
    }
  }

  public void loadGameState() {
    // Set first so that isLoading stays true and pause() won't save a half-loaded game.
    this.loading = true;
    this.assets.loadAssets();
    this.soundPlayer = new PauseMenu(this);
    if (this.host.getFeatureFlags().isTestMode()) {
      if (MissionService.getInstance() != null && MissionService.getInstance().getMissionManager() != null) {
        MissionService.getInstance().getMissionManager().loadMissions();
      }

      if (LevelManager.getInstance() != null) {
        LevelManager.getInstance().loadLevels();
      }
    }

    this.screenManager = new GameScreenManager(this, this.batch);
    this.getMiscStore().loadBasics();
    this.getMiscStore().loadDay1Stats();
    this.getHighScores().loadAll();
    this.seedTable = new SeedTable();
    this.seedTable.load();
    // With the feature flag on, the level lists, the daily history and the fixed pool are read in
    // that order. An IOException stops the rest, leaving later lists null, and the deal starters
    // fall back to the other sources.
    if (this.host.getFeatureFlags().isEnabled()) {
      InputStream wasteStream = null;
      InputStream dailyStream = null;
      InputStream replaceStream = null;

      try {
        wasteStream = this.openLevelDealsStream();
        this.dealLevels = DealListCodec.parseFrom(wasteStream).getLevelsList();
        dailyStream = this.openDealHistoryStream();
        if (dailyStream != null) {
          SavedGame saved = SavedGame.parseFrom(dailyStream);
          this.dealHistory = new ArrayList(saved.getHistoryList());
          this.savedGame = SavedGame.newBuilder(saved);
        } else {
          this.dealHistory = new ArrayList();
          this.savedGame = SavedGame.newBuilder();
        }

        replaceStream = this.openDealPoolStream();
        this.fixedDeals = DealLevel.parseFrom(replaceStream).getDealsList();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        // A null history here means reading failed before the history was loaded. The local file
        // is deleted and empty history structures are created, so pickDeal and saveOnExit always
        // have lists.
        if (this.dealHistory == null) {
          this.deleteDealHistory();
          this.dealHistory = new ArrayList();
          this.savedGame = SavedGame.newBuilder();
        }

        try {
          if (wasteStream != null) {
            wasteStream.close();
          }

          if (dailyStream != null) {
            dailyStream.close();
          }

          if (replaceStream != null) {
            replaceStream.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }

        // Set in finally so a count table is chosen even after a failed read; bug mode pairs the
        // alternate counts with waste_bug.dat.
        this.dealCounts = this.getHost().getFeatureFlags().isBugMode() ? this.dealCountsAlt : this.dealCountsDefault;
      }
    }
  }
}
