/*
 * Turns game and UI happenings into analytics events, and most of them are sent once or only at
 * milestone counts. Logging for the end of a game starts at logGameStarted, when an unfinished
 * deal is left, or at logGameWon. Both run logGameFinished, which splits Vegas games from scored
 * games, bumps per-mode counters through countEvent and, for non-Vegas games, reports win rates
 * after the played and won counters are bumped. Newbie steps numbered 1 to 12 are spread over
 * several methods and gated by shared stored flags, so the order of calls decides which steps
 * appear.
 */
package app.game;

/**
 * Analytics events go through getHost(). Counters and once-only flags live in the Preferences from
 * getMiscStore(), so they persist with that store.
 */
public class EventLogger {
  /**
   * Counter values at which countEvent reports. Every counter it handles uses this list, wins
   * included.
   */
  private static int[] playMilestones = { 1, 2, 3, 5, 10, 20, 30, 50, 100, 200, 300, 500,
      1000, 2000, 3000, 5000, 10000, 20000, 30000, 50000 };

  /**
   * Win counts at which logWinRates reports the rate by wins.
   */
  private static int[] winMilestones = { 10, 20, 30, 50, 100, 200, 300, 500, 1000, 2000 };

  /**
   * Games-played counts at which logWinRates reports the rate by games.
   */
  private static int[] rateMilestones = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000 };

  /**
   * Supplies the board, options, dialog manager, store and host that every method reads.
   */
  private SolitaireScreen context;

  public EventLogger(SolitaireScreen context) {
    this.context = context;
  }

  /**
   * Runs once per finished game, from logGameStarted or logGameWon. It both updates stored
   * counters and sends events, so calling it twice for one game counts that game twice.
   */
  private void logGameFinished() {
    Game board = context.getBoard();
    boolean isVegas = board.isVegas();

    // Non-Vegas games get win counters, win rates and per-mode counters. Vegas games get score
    // events instead. Both paths then count the sound setting.
    if (!isVegas) {
      boolean isWon = board.isWon();
      countEvent("games_played", "game", "games_played");
      if (isWon) {
        countEvent("games_won", "game", "games_win");
      }

      // Must follow the two countEvent calls above, because it reads games_played and games_won
      // and the current game has to be included. Example: after this game makes 10 played and 3
      // won, the rate sent is 30.
      logWinRates(isWon);

      // Exactly one of the daily, winning-deal or random counters is bumped for each game.
      if (!context.isDailyChallenge()) {
        if (!context.isWinningDeal()) {
          countEvent("random_game_played", "random", "random_played");
          if (isWon) {
            countEvent("random_game_won", "random", "random_win");
          }
        } else {
          // The flag is stored on the first winning deal whether or not it was won.
          // first_winning_win is therefore sent only if that very first such game was a win.
          if (!context.getMiscStore().getBoolean("first_winning_game_logged", false)) {
            context.getMiscStore().putBoolean("first_winning_game_logged", true);
            if (isWon) {
              context.getHost().trackEventWithParams("winning", "winning", "first_winning_win");
            }
          }
          countEvent("winning_game_played", "winning", "winning_played");
          if (isWon) {
            countEvent("winning_game_won", "winning", "winning_win");
          }
        }
      } else {
        // Same once-only rule as for winning deals: if the first daily challenge is lost,
        // first_daily_win is never sent.
        if (!context.getMiscStore().getBoolean("first_daily_challenge_logged", false)) {
          context.getMiscStore().putBoolean("first_daily_challenge_logged", true);
          if (isWon) {
            context.getHost().trackEventWithParams("daily", "daily", "first_daily_win");
          }
        }
        countEvent("daily_game_played", "daily", "daily_played");
        if (isWon) {
          countEvent("daily_game_won", "daily", "daily_win");
        }
      }

      // Any draw count other than 3 is counted as draw one.
      if (board.getDrawCount() == 3) {
        countEvent("draw_three_played", "settings", "draw_three_played");
      } else {
        countEvent("draw_one_played", "settings", "draw_one_played");
      }
    } else {
      // isVegas
      int score = board.getVegasTotal();
      // This is read from getVegasTotal before the cumulative branch reuses score for getScore. A Vegas
      // game counts as won when this total is positive.
      boolean shouldLogScore = score > 0;
      // The Vegas total is sent on every Vegas game, not only at milestones.
      context.getHost().trackEventWithParams("vegas", "vegas_score",
          String.valueOf(board.getVegasTotal()));
      if (board.isVegasCumulative()) {
        // From here score holds the cumulative score, clamped to plus or minus 5000, which caps
        // each direction at 50 steps of 100.
        score = board.getScore();
        if (score > 5000)
          score = 5000;
        else if (score < -5000)
          score = -5000;

        // Log every 100-point step reached since the last logged one
        int lastPositiveStep = context.getMiscStore().getInt("vegas_cumulative_score_positive_logged", 0);
        // Sends each multiple of 100 above the stored step, up to score, and then stores the last
        // one sent. Trace with stored 0 and score 350: it sends 100 and 200, then sends 300, after
        // which lastPositiveStep reaches 400, which exceeds 350. 300 is stored, so a later game
        // starts from there. Adding 200 to the previous step is the same test as asking whether
        // the next step would pass score.
        if (lastPositiveStep + 100 <= score) {
          while (true) {
            int nextPositive = lastPositiveStep + 100;
            context.getHost().trackEventWithParams("vegas", "vegas_cumulative_score", String.valueOf(nextPositive));
            lastPositiveStep += 200;
            if (lastPositiveStep > score) {
              context.getMiscStore().putInt("vegas_cumulative_score_positive_logged", nextPositive);
              break;
            }
            lastPositiveStep = nextPositive;
          }
        }

        int lastNegativeStep = context.getMiscStore().getInt("vegas_cumulative_score_negative_logged", 0);
        // Mirror of the loop above for falling scores. With stored 0 and score -250 it sends -100
        // and -200, then stores -200.
        if (lastNegativeStep - 100 >= score) {
          while (true) {
            int nextNegative = lastNegativeStep - 100;
            context.getHost().trackEventWithParams("vegas", "vegas_cumulative_score", String.valueOf(nextNegative));
            lastNegativeStep -= 200;
            if (lastNegativeStep < score) {
              context.getMiscStore().putInt("vegas_cumulative_score_negative_logged", nextNegative);
              break;
            }
            lastNegativeStep = nextNegative;
          }
        }
      }
      countEvent("vegas_mode_played", "vegas", "vegas_played");
      if (shouldLogScore) {
        countEvent("vegas_mode_won", "vegas", "vegas_win");
      }
    }

    // Counted for every finished game, Vegas or not.
    if (context.getGameOptions().isSoundEnabled()) {
      countEvent("sound_on_played", "settings", "sound_on_played");
    } else {
      countEvent("sound_off_played", "settings", "sound_off_played");
    }
  }

  /**
   * Reads the counter, adds one and writes it back under the same key. For example, when games_won
   * reaches 5 this sends game, games_win and games_win_5 as its three values.
   */
  private void countEvent(String key, String category, String actionPrefix) {
    // Increments the counter and logs it when it reaches a milestone
    int newValue = context.getMiscStore().getInt(key, 0) + 1;
    context.getMiscStore().putInt(key, newValue);

    boolean isMilestone = false;
    for (int i = 0; i < playMilestones.length; i++) {
      if (newValue == playMilestones[i]) {
        isMilestone = true;
        break;
      }
    }
    if (isMilestone) {
      context.getHost().trackEventWithParams(category, actionPrefix, actionPrefix + "_" + newValue);
    }
  }

  /**
   * The flag is stored before the event is sent, so each setting event goes out at most once while
   * the flag stays stored.
   */
  private void logSettingOnce(String key, String action) {
    if (!context.getMiscStore().getBoolean(key, false)) {
      context.getMiscStore().putBoolean(key, true);
      context.getHost().trackEventWithParams("settings", "settings", action);
    }
  }

  private void logWinRates(boolean isWon) {
    int gamePlayed = context.getMiscStore().getInt("games_played", 0);
    int gamesWon = context.getMiscStore().getInt("games_won", 0);
    int winRate;

    // The percentage is an integer and is truncated: 2 wins in 3 games gives 66. Zero games gives
    // 0 instead of dividing by zero.
    if (gamePlayed > 0)
      winRate = gamesWon * 100 / gamePlayed;
    else
      winRate = 0;

    boolean hitNumber = false;
    for (int i = 0; i < rateMilestones.length; i++) {
      if (gamePlayed == rateMilestones[i]) {
        hitNumber = true;
        break;
      }
    }
    if (hitNumber)
      context.getHost().trackEventWithParams("win_rate_by_games", String.valueOf(gamePlayed),
          String.valueOf(winRate));

    // The by-wins report is checked only when this game was a win, so it fires on the game that
    // lifts games_won to a milestone.
    if (isWon) {
      hitNumber = false;
      for (int i = 0; i < winMilestones.length; i++) {
        if (gamesWon == winMilestones[i]) {
          hitNumber = true;
          break;
        }
      }
      if (hitNumber)
        context.getHost().trackEventWithParams("win_rate_by_wins", String.valueOf(gamesWon),
            String.valueOf(winRate));
    }
  }

  /**
   * Shares high_scores_dialog_logged with the game and settings variants, so only whichever of the
   * three runs first sends events.
   */
  public void logHighScoresDialog() {
    if (!context.getMiscStore().getBoolean("high_scores_dialog_logged", false)) {
      context.getMiscStore().putBoolean("high_scores_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "high scores");
      context.getHost().trackEventWithParams("newbie", "dialog", "high scores win");
    }
  }

  public void logHowToPlayDialog() {
    if (!context.getMiscStore().getBoolean("how_to_play_dialog_logged", false)) {
      context.getMiscStore().putBoolean("how_to_play_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "how to play");
    }
  }

  public void logNewGameAd() {
    context.getHost().trackEventWithParams("ad", "interstitial", "show_new_game");
  }

  public void logPauseAd() {
    context.getHost().trackEventWithParams("ad", "interstitial", "show_pause");
  }

  public void logStartAd() {
    context.getHost().trackEventWithParams("ad", "interstitial", "show_start");
  }

  public void logWinAd() {
    context.getHost().trackEventWithParams("ad", "interstitial", "show_win");
  }

  /**
   * Sent every time, with the count placed in the label, for example show_3.
   */
  public void logRateShown(int times) {
    context.getHost().trackEventWithParams("rate", "rate", "show_" + times);
  }

  public void logSettingsDialog() {
    if (!context.getMiscStore().getBoolean("settings_dialog_logged", false)) {
      context.getMiscStore().putBoolean("settings_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "settings");
    }
  }

  /**
   * The three statistics variants share statistics_dialog_logged, so only the first one reached
   * sends its events.
   */
  public void logStatisticsGameDialog() {
    if (!context.getMiscStore().getBoolean("statistics_dialog_logged", false)) {
      context.getMiscStore().putBoolean("statistics_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "statistics");
      context.getHost().trackEventWithParams("newbie", "dialog", "statistics game");
    }
  }

  public void logStatisticsSettingsDialog() {
    if (!context.getMiscStore().getBoolean("statistics_dialog_logged", false)) {
      context.getMiscStore().putBoolean("statistics_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "statistics");
      context.getHost().trackEventWithParams("newbie", "dialog", "statistics settings");
    }
  }

  public void logStatisticsWinDialog() {
    if (!context.getMiscStore().getBoolean("statistics_dialog_logged", false)) {
      context.getMiscStore().putBoolean("statistics_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "statistics");
      context.getHost().trackEventWithParams("newbie", "dialog", "statistics win");
    }
  }

  public void logThemesDialog() {
    if (!context.getMiscStore().getBoolean("themes_dialog_logged", false)) {
      context.getMiscStore().putBoolean("themes_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "themes");
    }
  }

  /**
   * Step 6 is sent at most once, and only until logGameStarted or logGameWon sets
   * newbie_first_game_logged.
   */
  public void logUndoNewbieStep() {
    if (!context.getMiscStore().getBoolean("newbie_first_game_logged", false)) {
      if (!context.getMiscStore().getBoolean("newbie_undo_logged", false)) {
        context.getMiscStore().putBoolean("newbie_undo_logged", true);
        context.getHost().trackEventWithParams("newbie", "newbie", "6-undo");
      }
    }
  }

  /**
   * Only a deal that has moves and was not won counts as finished here. Won games go through
   * logGameWon, and untouched deals are not counted. When isStuck is true, the events
   * labelled lose are chosen.
   */
  public void logGameStarted(boolean isRestart) {
    Game game = context.getBoard();
    if (game.getMoveCount() != 0 && !game.isWon()) {
      // Whether this is the first logged game decides among newbie steps 9 to 12. Setting the flag
      // also closes the undo and hint steps.
      if (!context.getMiscStore().getBoolean("newbie_first_game_logged", false)) {
        context.getMiscStore().putBoolean("newbie_first_game_logged", true);
        if (!game.isStuck()) {
          if (isRestart) {
            context.getHost().trackEventWithParams("newbie", "newbie", "12-game restart");
          } else
            context.getHost().trackEventWithParams("newbie", "newbie", "11-game new game");
        } else if (isRestart) {
          context.getHost().trackEventWithParams("newbie", "newbie", "10-game lose restart");
        } else
          context.getHost().trackEventWithParams("newbie", "newbie", "9-game lose new game");
      }
      this.logGameFinished();
    }
  }

  public void logGameWon() {
    // Sets the same first-game flag as logGameStarted, so a first game that is won sends step 8
    // and none of steps 9 to 12.
    if (!context.getMiscStore().getBoolean("newbie_first_game_logged", false)) {
      context.getMiscStore().putBoolean("newbie_first_game_logged", true);
      context.getHost().trackEventWithParams("newbie", "newbie", "8-game win");
    }
    if (!context.getMiscStore().getBoolean("newbie_first_won_game_logged", false)) {
      context.getMiscStore().putBoolean("newbie_first_won_game_logged", true);
      Game board = context.getBoard();
      // Elapsed time is reported in buckets ten units wide.
      int startTime = board.getElapsedTime();
      if (startTime <= 0) {
        startTime = 1;
      }
      // Rounds up to a multiple of 10. For example, 23 gives 30 and exactly 30 stays 30. A time of
      // 0 is first raised to 1, so it lands in the 10 bucket.
      startTime = (startTime + 9) / 10 * 10;
      // The subtraction runs before the string joins because + evaluates left to right, so 30
      // gives the label 21-30.
      context.getHost().trackEventWithParams("newbie", "first_game_time", startTime - 9 + "-" + startTime);
      int moves = board.getMoveCount();
      context.getHost().trackEventWithParams("newbie", "first_game_moves", String.valueOf(moves));
    }
    this.logGameFinished();
  }

  public void logGuideClickPlay() {
    // Checks the close flag without setting it, so this is sent on every click until
    // logGuideClosed runs.
    if (!context.getMiscStore().getBoolean("newbie_guide_close_logged", false)) {
      context.getHost().trackEventWithParams("newbie", "newbie", "5-guide click play");
    }
  }

  public void logGuideClosed() {
    if (!context.getMiscStore().getBoolean("newbie_guide_close_logged", false)) {
      context.getMiscStore().putBoolean("newbie_guide_close_logged", true);
      context.getHost().trackEventWithParams("newbie", "newbie", "2-guide close");
      // Step 3 is sent when the start tip option is off at the moment the guide closes.
      if (!context.getGameOptions().isStartTipEnabled()) {
        context.getHost().trackEventWithParams("newbie", "newbie", "3-guide don't show");
      }
      // Step 4 is sent when the guide's getUnreadPages() yields no element.
      if (!context.getDialogManager().getStartGuide().getUnreadPages().hasNext()) {
        context.getHost().trackEventWithParams("newbie", "newbie", "4-guide read all");
      }
    }
  }

  public void logHintNewbieStep() {
    if (!context.getMiscStore().getBoolean("newbie_first_game_logged", false)) {
      if (!context.getMiscStore().getBoolean("newbie_hint_logged", false)) {
        context.getMiscStore().putBoolean("newbie_hint_logged", true);
        context.getHost().trackEventWithParams("newbie", "newbie", "7-hint");
      }
    }
  }

  public void logEnterGame() {
    if (!context.getMiscStore().getBoolean("newbie_enter_game_logged", false)) {
      context.getMiscStore().putBoolean("newbie_enter_game_logged", true);
      context.getHost().trackEventWithParams("newbie", "newbie", "1-enter game");
    }
  }

  public void logRated() {
    context.getHost().trackEventWithParams("rate", "rate", "rated");
  }

  public void logAutoHintSet() {
    logSettingOnce("set_auto_hint_logged", "auto_hint");
  }

  public void logBackgroundSet() {
    logSettingOnce("set_background_logged", "background");
  }

  public void logCardBackSet() {
    logSettingOnce("set_card_back_logged", "card_back");
  }

  public void logCardFaceSet() {
    logSettingOnce("set_card_face_logged", "card_face");
  }

  public void logDrawThreeSet() {
    logSettingOnce("set_draw_three_logged", "draw_three");
  }

  public void logNotificationsSet() {
    logSettingOnce("set_notifications_logged", "notifications");
  }

  public void logSoundSet() {
    logSettingOnce("set_sound_logged", "sound");
  }

  public void logTimedModeSet() {
    logSettingOnce("set_timed_mode_logged", "timed_mode");
  }

  public void logVegasCumulativeSet() {
    logSettingOnce("set_vegas_cumulative_logged", "vegas_cumulative");
  }

  public void logVegasModeSet() {
    logSettingOnce("set_vegas_mode_logged", "vegas_mode");
  }

  public void logWinningGameSet() {
    logSettingOnce("set_winning_game_logged", "winning_game");
  }

  public void logDailyChallengeDialog() {
    if (!context.getMiscStore().getBoolean("daily_challenge_dialog_logged", false)) {
      context.getMiscStore().putBoolean("daily_challenge_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "daily challenge");
    }
  }

  public void logGameDialog() {
    if (!context.getMiscStore().getBoolean("game_dialog_logged", false)) {
      context.getMiscStore().putBoolean("game_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "game");
    }
  }

  public void logHighScoresGameDialog() {
    if (!context.getMiscStore().getBoolean("high_scores_dialog_logged", false)) {
      context.getMiscStore().putBoolean("high_scores_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "high scores");
      context.getHost().trackEventWithParams("newbie", "dialog", "high scores game");
    }
  }

  public void logHighScoresSettingsDialog() {
    if (!context.getMiscStore().getBoolean("high_scores_dialog_logged", false)) {
      context.getMiscStore().putBoolean("high_scores_dialog_logged", true);
      context.getHost().trackEventWithParams("newbie", "dialog", "high scores");
      context.getHost().trackEventWithParams("newbie", "dialog", "high scores settings");
    }
  }
}
