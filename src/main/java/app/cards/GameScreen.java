/*
 * Runs the solitaire table as a stage that builds its actors in fixed layers and drives every
 * per-frame timer from act: the start tip, the hint auto-play window, auto-complete moves, the
 * two-stage win delay and a one-shot deal animation. handleLevelState is the point where a won or
 * stuck board is detected; it records results once per deal, starts auto-complete or shows its
 * button, and arms winDelay. While auto-play runs or winDelay is positive, the touch and key
 * overrides swallow input, and a release during the delay jumps straight to the win animation.
 * resetGame clears all per-deal flags so the next deal can be detected again.
 */
package app.cards;

import java.util.Locale;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import app.game.Game;
import app.game.Pile;
import app.game.SolitaireScreen;
import app.ui.LevelManager;
import banner.Banner;
import flow.ScreenFlow;
import app.achievement.MissionService;
import events.AchievementService;
import ui.UpdatableGroup;
import ui.CenteredStage;

/**
 * Registers itself as a listener on its own stage in the constructor, so handle receives the
 * scene2d input events that pass through.
 */
public class GameScreen extends CenteredStage implements EventListener {
    /**
     * Hint-engine counts at which a win takes the milestone path: showWinAnimation skips the score
     * result and onWinFinished records the milestone.
     */
    private static int[] winMilestones = {3, 10, 30, 100};
    private SolitaireScreen game;
    /**
     * Seconds left before the start tip dialog; resetGame sets it to 1 for a new deal and 0
     * otherwise.
     */
    private float startTipDelay;
    /**
     * While positive, all input is swallowed; handleLevelState sets 7 after a win,
     * showWinAnimation sets 3, and onWinFinished clears it.
     */
    private float winDelay;
    /**
     * Set in showWinAnimation from isWinMilestone and read later in onWinFinished, so both stages
     * of the win flow agree even if win times change in between.
     */
    private boolean milestoneWin;
    /**
     * Counts up while dealPending is set, until it passes dealDelay.
     */
    private float dealTimer;
    private float dealDelay;
    private boolean dealPending;
    /**
     * Seconds between auto-complete moves; starts at Tuning.autoMoveInterval and drops by 0.03
     * every fourth move, never below 0.02.
     */
    private float moveInterval;
    /**
     * Cached result of board.isAutoCompletable; handleLevelState reacts only when the board value
     * differs from it.
     */
    private boolean autoCompletable;
    /**
     * With lossHandled, makes the win or loss bookkeeping in handleLevelState run once per deal.
     */
    private boolean winHandled;
    private boolean lossHandled;
    /**
     * Moves since the last speed-up, so it stays between 0 and 3 after each move.
     */
    private int autoMoveCount;
    private boolean autoPlaying;
    /**
     * Shared by three modes: counted up to moveInterval during auto-complete, counted down between
     * hint moves, and held between 1.0 and 2.0 for the double-tap window.
     */
    private float autoTimer;
    private SolitaireBoard boardView;
    private WasteSprite stockTapArea;
    private CardDealer hintDisplay;
    /**
     * The banner visibility that the last layoutContent call was made for, so act lays out again
     * only on a change.
     */
    private boolean bannerLaidOut = false;
    /**
     * Holds the pile slots, board view, hint display and banner; onLayout moves it as a whole.
     */
    private final Group tableLayer;
    private final Group bottomLayer;
    private ModeLabel modeLabel;
    private AutoPlayButton autoPlayButton;
    private ScreenFlow statusBar;
    /**
     * Slot backgrounds indexed by pile index 0 to 12.
     */
    private StackActor[] stacks;
    /**
     * One row of Tuning.suitPermutations; entry i is the card id that starts foundation i when it
     * is empty.
     */
    private int[] suitOrder;
    /**
     * Parallel to suitOrder: foundation i is filled starting from suitOrder[i].
     */
    private Pile[] foundations;
    /**
     * Index into both foundations and suitOrder, set by pickSmallestFoundation.
     */
    private int foundationIndex;
    private SlotSprite background;
    private WinAnimation winAnimation;
    private Banner banner;

    public GameScreen(SolitaireScreen game, Batch batch) {
        super(batch);
        this.game = game;
        background = new SlotSprite(game);
        // Actors added straight to the stage draw in this order, so the background is below both
        // layers and winAnimation, added last, is on top.
        addActor(background);
        tableLayer = new UpdatableGroup();
        bottomLayer = new UpdatableGroup();
        // tableLayer must be on this stage before the loop below, because StackActor.update reads
        // getStage().
        addActor(tableLayer);
        addActor(bottomLayer);

        // Thirteen slots, one per pile index from 0 to 12.
        stacks = new StackActor[13];
        for (int i = 0; i < 13; i++) {
            StackActor stack = new StackActor(game, i);
            stacks[i] = stack;
            tableLayer.addActor(stack);
            stacks[i].update();
        }

        boardView = new SolitaireBoard(game);
        tableLayer.addActor(boardView);
        stockTapArea = new WasteSprite(game);
        tableLayer.addActor(stockTapArea);
        hintDisplay = new CardDealer(game);
        tableLayer.addActor(hintDisplay);
        banner = new Banner(game);
        tableLayer.addActor(banner);

        modeLabel = new ModeLabel(game);
        bottomLayer.addActor(modeLabel);
        autoPlayButton = new AutoPlayButton(game);
        bottomLayer.addActor(autoPlayButton);
        statusBar = new ScreenFlow(game);
        bottomLayer.addActor(statusBar);
        winAnimation = new WinAnimation(game);
        addActor(winAnimation);
        dealPending = false;
        dealTimer = 0.0F;
        // Added as a listener so handle can catch back and escape key releases.
        addListener(this);
    }

    /**
     * Runs when the post-win delay expires while winAnimation is hidden. The new 3-second
     * winDelay comes back through updateWinDelay, which then takes the onWinFinished branch once
     * the animation is visible.
     */
    private void showWinAnimation() {
        // Second stage of the win delay; when it runs out, updateWinDelay sees the animation
        // visible and calls onWinFinished.
        winDelay = 3.0F;
        game.getSoundPlayer().playButton();
        game.getSoundPlayer().playWin();
        winAnimation.setVisible(true);
        winAnimation.startWin();
        // Checked after handleLevelState has already incremented win times, so the count includes
        // this win: the third win gives 3 and matches.
        this.milestoneWin = this.isWinMilestone();
        if (!this.milestoneWin) {
            game.getSessionTimer().onGameWon();
        } else {
            game.logDealComplete(false);
        }

        // Hidden for the animation; resetGame shows it again for the next deal.
        this.statusBar.setStatusShown(false);
    }

    /**
     * Clearing winDelay reopens input, which touchDown, touchUp, touchDragged, keyUp and keyDown
     * swallow while it is positive. The hint level always ends at 10, whatever the earlier steps
     * set.
     */
    private void onWinFinished() {
        // Also stops updateWinDelay from firing again, since it only counts while the delay is
        // positive.
        this.winDelay = 0.0F;
        winAnimation.setVisible(false);
        if (this.milestoneWin) {
            this.game.openOrQueueDialog(12);
            this.game.getEventLogger().logRateShown(this.game.getMiscStore().getWinTimes());
        }

        if (LevelManager.isReady()) {
            this.game.openOrQueueDialog(12139);
        }

        if (MissionService.isReady() && MissionService.getInstance().getMissionManager().hasCompleteSlot() && MissionService.getInstance().getMissionManager().isActive()) {
            // Deactivated before the dialog is queued, so later wins skip this branch while
            // isActive stays false.
            MissionService.getInstance().getMissionManager().setActive(false);
            this.game.openOrQueueDialog(12138);
        }

        // Queued on every finished win, after whichever conditional dialogs above were queued.
        this.game.openOrQueueDialog(10);
    }

    /**
     * Makes one auto-complete step and returns true only when a card moved; any state that cannot
     * continue ends auto-move through stopAutoMove or the win and stuck checks.
     */
    private boolean moveNextCard() {

        // A won board runs handleLevelState with effects; a stuck one opens dialog 11; in both
        // cases auto-play stops.
        if (this.game.getBoard().isWon() || this.game.getBoard().isStuck()) {
            this.autoPlaying = false;
            if (this.game.getBoard().isStuck()) {
                this.game.replaceDialog(11);
            } else {
                this.handleLevelState(true);
            }

            return false;
        } else if (!this.autoCompletable) {
            return false;
        } else if (this.foundationIndex < 0 || this.foundationIndex >= this.foundations.length) {
            this.stopAutoMove();
            return false;
        } else {
            Pile foundation = this.foundations[this.foundationIndex];
            // foundationIndex indexes both foundations and suitOrder, so it is checked against
            // each.
            if (this.foundationIndex >= this.suitOrder.length) {
                this.stopAutoMove();
                return false;
            } else {
                int cardId;
                if (foundation.size() > 0) {
                    // The next card for a foundation has the top card's id plus 4: a top card 5
                    // means looking for 9.
                    cardId = foundation.topCard() + 4;
                } else {
                    cardId = this.suitOrder[this.foundationIndex];
                }

                // Ids run from 0 to 51, so a top card of 49 gives 53 and auto-move stops.
                if (cardId >= 0 && cardId < 52) {
                    // A negative result means the card is on no pile, and auto-move stops.
                    int sourcePile = this.game.findPileOfCard(cardId);
                    if (sourcePile < 0) {
                        this.stopAutoMove();
                        return false;
                    } else {
                        this.game.getBoard().moveSingleCard(sourcePile, foundation.getIndex(), cardId);
                        ++this.autoMoveCount;
                        // every fourth move shortens the interval between moves
                        if (this.autoMoveCount % 4 == 0) {
                            this.autoMoveCount = 0;
                            // Starting from 0.1, the interval goes to 0.07, then 0.04, then holds
                            // at 0.02.
                            this.moveInterval = Math.max(0.02F, this.moveInterval - 0.03F);
                        }

                        // Targets the shortest foundation next, so the foundations grow evenly.
                        this.pickSmallestFoundation();
                        return true;
                    }
                } else {
                    this.stopAutoMove();
                    return false;
                }
            }
        }
    }

    /**
     * Ends auto-move without the win effects, because playEffects is false, then skips the win
     * delay.
     */
    private void stopAutoMove() {
        // Finishes the board first, so handleLevelState sees the finished state.
        this.game.getBoard().autoFinish();
        this.handleLevelState(false);
        this.skipWinDelay();
    }

    /**
     * Updates the auto-complete state and runs win or loss bookkeeping. winHandled and lossHandled
     * make each branch run once per deal until resetGame clears them. playEffects selects whether a
     * random win effect plays.
     */
    void handleLevelState(boolean playEffects) {
        // playEffects is true from moveNextCard's win path and false from stopAutoMove.
        Game board = this.game.getBoard();
        // Acts only when isAutoCompletable changes, so repeated calls don't pick targets again.
        if (game.getHost().getFeatureFlags().isAutoMoveEnabled() && this.autoCompletable != board.isAutoCompletable()) {
            this.autoCompletable = board.isAutoCompletable();
            if (this.autoCompletable && !this.winHandled) {
                if (this.game.getGameOptions().isAutoComplete()) {
                    // With the auto-complete option on, play starts at once; otherwise the button
                    // lets the player start it.
                    this.startAutoComplete();
                } else {
                    this.autoPlayButton.setVisible(true);
                }
            } else if (this.autoPlayButton.isVisible()) {
                this.autoPlayButton.setVisible(false);
            }
        }

        // The win branch is checked first, so a board reporting both won and stuck takes only this
        // branch.
        if (board.isWon() && !this.winHandled) {
            this.winHandled = true;
            // Statistics, high scores and level events are recorded before win times is
            // incremented below.
            this.game.getStatistics().record(board);
            this.game.getHighScores().addGame(board);
            this.logLevelCompleteByMode();
            if (game.isDailyChallenge()) {
                // Stored only when the score beats the value from getDailyBestScore.
                int score = board.getScore();
                if (score > game.getDailyBestScore()) {
                    game.setDailyBestScore(score);
                }
            }

            this.game.getSoundPlayer().stopAuto();
            // isWinMilestone reads this count later in showWinAnimation.
            this.game.getMiscStore().setWinTimes(game.getMiscStore().getWinTimes() + 1);
            if (playEffects) {
                // MathUtils.random(4) returns 0 to 4 inclusive, so each of the five effects can be
                // picked and the default is not reached.
                switch (MathUtils.random(4)) {
                    case 0:
                        boardView.cascadeFoundations();
                        break;
                    case 1:
                        boardView.danceTriangle();
                        break;
                    case 2:
                        boardView.danceStar();
                        break;
                    case 3:
                        boardView.danceCircle();
                        break;
                    case 4:
                        boardView.danceDiamond();
                        break;
                    default:
                }
            }

            // Seven seconds of blocked input before showWinAnimation. A release (touchUp) or key
            // release (keyUp) cuts it short through skipWinDelay.
            this.winDelay = 7.0F;
            this.game.getSessionTimer().countSession();
            this.game.getEventLogger().logGameWon();
            this.statusBar.setStatusShown(true);
            boardView.cancelFanAdjust();
            this.game.logFinishResult(0);
            if (game.getHost().getFeatureFlags().isStatsEnabled()) {
                // The total is always counted when stats are on; the three extra counters below
                // skip daily, restarted and replayed deals.
                GamePrefs.getInstance().incrementInt("won_total_num");
                if (!game.isDailyChallenge() && !game.getGameOptions().isRestartedDeal() && !this.game.getGameOptions().isReplayDeal()) {
                    GamePrefs.getInstance().incrementInt("cv_num");
                    GamePrefs.getInstance().incrementInt("draw_one_won_total_num");
                    GamePrefs.getInstance().putBoolean("last_game_state", true);
                }
            }

            if (MissionService.isReady() && MissionService.getInstance().hasActiveMissions()) {
                AchievementService.getInstance().post(null, MissionService.getInstance(), 0, 1);
            }

            // These three read won_total_num, so they run after the increment above and see the
            // count including this win.
            this.logWeeklyWin();
            this.logUsWinEvent();
            this.logWinEvent();
        } else if (board.isStuck() && !this.lossHandled) {
            // isStuck is true in this branch, so this sets lossHandled to true.
            this.lossHandled = board.isStuck();
            game.replaceDialog(11);
            this.boardView.cancelFanAdjust();
            this.game.logFinishResult(1);
            if (MissionService.isReady() && MissionService.getInstance().hasActiveMissions()) {
                AchievementService.getInstance().post(null, MissionService.getInstance(), 0, 0);
            }

            if (LevelManager.isReady()) {
                LevelManager.getInstance().onGameLost();
            }
        }

        // Runs on every call, whether or not the win or loss branches fired.
        this.hintDisplay.clearHints();
    }

    private void resetAutoTimer() {
        // Opens the double-tap window: isAutoTimerInRange holds from 1.0 to 1.18, about 0.18
        // seconds, or roughly 11 frames at 60 frames per second.
        this.autoTimer = 1.0F;
    }

    private boolean isAutoTimerInRange() {
        return SolitaireScreen.autoPlayDoubleTap && this.autoTimer >= 1.0F && this.autoTimer <= 1.18F;
    }

    private void updateAutoTimer(float delta) {
        // Counts only from 1.0 up to 2.0; startAutoPlayIfPossible sets 0, which is below the
        // start, so the window stays shut during auto-play.
        if (!autoPlaying && SolitaireScreen.autoPlayDoubleTap && autoTimer >= 1.0F && this.autoTimer < 2.0F) {
            autoTimer += delta;
        }
    }

    private void updateStartTip(float delta) {
        // Fires once: after startTipDelay passes zero it stays non-positive until resetGame sets it
        // again.
        if (startTipDelay > 0.0F) {
            startTipDelay -= delta;
            // If the tip option is off, the delay still runs out, but no dialog opens.
            if (startTipDelay <= 0.0F && game.getGameOptions().isStartTipEnabled()) {
                this.game.replaceDialog(9);
            }
        }

    }

    /**
     * Auto-complete counts autoTimer up to moveInterval and moves one card; otherwise hint
     * auto-play counts it down and plays one hint every 0.1 seconds until no hint, a win or a
     * stuck board.
     */
    private void updateAutoMove(float delta) {

        if (!autoPlaying) {
            return;
        }

        if (game.getHost().getFeatureFlags().isAutoMoveEnabled() && autoCompletable) {
            // startAutoComplete sets autoTimer equal to moveInterval, so the first move comes on
            // the next frame.
            if (autoTimer >= moveInterval) {
                moveNextCard();
                autoTimer = 0.0F;
            } else {
                autoTimer += delta;
            }
        } else if ((autoTimer -= delta) <= 0.0F) {
            if (!game.getBoard().playHint()) {
                autoPlaying = false;
                this.game.getSoundPlayer().stopAuto();
                return;
            }

            if (game.getBoard().isWon()) {
                autoPlaying = false;
                this.game.getSoundPlayer().stopAuto();
                return;
            }

            if (game.getBoard().isStuck()) {
                autoPlaying = false;
                this.game.getSoundPlayer().stopAuto();
                return;
            }

            autoTimer = 0.1F;
        }

    }

    /**
     * Two stages share winDelay: the first expiry shows the animation, and the second, after its 3
     * seconds, finishes the win.
     */
    private void updateWinDelay(float delta) {
        if (this.winDelay > 0.0F) {
            this.winDelay -= delta;
            if (this.winDelay <= 0.0F) {
                if (!this.winAnimation.isVisible()) {
                    this.showWinAnimation();
                } else {
                    this.onWinFinished();
                }
            }
        }

    }

    private void startAutoComplete() {
        autoPlaying = true;
        // Equal to moveInterval below, so updateAutoMove moves a card on its first check.
        this.autoTimer = Tuning.autoMoveInterval;
        int[][] permutations = Tuning.suitPermutations;
        // MathUtils.random(0, n - 1) includes both ends, so any permutation can be chosen.
        suitOrder = permutations[MathUtils.random(0, permutations.length - 1)];
        foundations = game.getBoard().findFoundationPiles(suitOrder);
        pickSmallestFoundation();
        moveInterval = Tuning.autoMoveInterval;
        autoMoveCount = 0;
    }

    /**
     * Strict comparison keeps the lowest index among ties: sizes 3, 1, 1, 4 give index 1.
     * foundations must hold at least one pile.
     */
    private void pickSmallestFoundation() {
        foundationIndex = 0;
        int minSize = foundations[0].size();
        for (int i = 1; i < foundations.length; i++) {
            if (foundations[i].size() < minSize) {
                foundationIndex = i;
                minSize = foundations[i].size();
            }
        }
    }

    /**
     * Skips the rest of the win delay, and does nothing once winAnimation is visible.
     */
    private void skipWinDelay() {
        // Clears running actions and removes the board view's children before resetBoard, so the
        // win effects stop before the animation starts.
        if (!this.winAnimation.isVisible()) {
            for (Actor card : boardView.getChildren()) {
                card.clearActions();
            }
            boardView.clearChildren();
            boardView.resetBoard();
            showWinAnimation();
        }
    }


    /**
     * True once the table has taken in the board's win, so that the session's one win
     * interstitial may follow.
     */
    public boolean shouldShowWinAd() {
        // Needs both flags, so a win the table has not yet handled does not count.
        return this.winHandled && this.game.getBoard().isWon();
    }

    /**
     * The player is back after a long break, and an interstitial follows: the hints on show are
     * taken down and the idle hint count starts over.
     */
    public void onResumeAfterBreak() {
        this.hintDisplay.clearHints();
    }

    public void closeTipDialog() {

        try {
            // Any exception from the dialog manager is caught and ignored.
            if (game.getDialogManager().isTopDialog(13)) {
                game.getDialogManager().closeTopDialog();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Returns true to swallow input during auto-play. With autoPlayDoubleTap set and no auto-complete possible,
     * auto-play is cancelled and the input passes on.
     */
    private boolean handleLockedInput() {
        // Outside double-tap mode, any input during auto-play is swallowed; in double-tap mode,
        // hint auto-play is cancelled with a click sound.
        if (!autoPlaying) {
            return false;
        } else if (SolitaireScreen.autoPlayDoubleTap && !game.getBoard().isAutoCompletable()) {
            autoPlaying = false;
            game.getSoundPlayer().playButton();
            return false;
        } else {
            return true;
        }
    }

    /**
     * False once the misc store records a rating. Otherwise true only on an exact match, so counts
     * between milestones never qualify.
     */
    private boolean isWinMilestone() {
        // A recorded rating turns off every milestone: the 10th win is a milestone, the 11th is
        // not.
        if (game.getMiscStore().isRated()) {
            return false;
        }

        int winTimes = game.getMiscStore().getWinTimes();
        for (int milestone : winMilestones) {
            if (winTimes == milestone) {
                return true;
            }
        }

        return false;
    }

    public void logWeeklyWin() {
        // A missing login time defaults to now, so the result is 0 hours.
        long timePlaying = System.currentTimeMillis() - GamePrefs.getInstance().getLong("game_login_time", System.currentTimeMillis());
        double hoursPlaying = timePlaying;
        hoursPlaying /= 3600000.0;
        // Partial hours round up: 30 minutes gives 1, and only 0 to 168 hours, seven days, log the
        // event.
        int hours = (int) Math.ceil(hoursPlaying);
        if (hours >= 0 && hours <= 168) {
            int totalWon = GamePrefs.getInstance().getInt("won_total_num", 0);
            for (int won : Tuning.weeklyWinSteps) {
                if (totalWon == won) {
                    // With 5 wins, if 5 is in the steps, the event is af_7d_win5.
                    this.game.getHost().logEvent("af_7d_win" + totalWon);
                    return;
                }
            }
        }
    }

    public void logUsWinEvent() {
        // The default locale's country code is compared ignoring case; any other country logs
        // nothing.
        String country = Locale.getDefault().getCountry();
        if (!"US".equalsIgnoreCase(country)) {
            return;
        }

        GamePrefs prefs = GamePrefs.getInstance();
        int totalWon = prefs.getInt("won_total_num", 0);
        for (int won : Tuning.usWinSteps) {
            if (totalWon == won) {
                // Ten wins, if listed, give af_10win_us.
                this.game.getHost().logEvent("af_" + totalWon + "win_us");
                return;
            }
        }

    }

    public void logWinEvent() {
        GamePrefs prefs = GamePrefs.getInstance();
        int totalWon = prefs.getInt("won_total_num", 0);
        for (int step : Tuning.winSteps) {
            if (totalWon == step) {
                // Ten wins, if listed, give af_10win.
                this.game.getHost().logEvent("af_" + totalWon + "win");
                return;
            }
        }

    }

    public void logLevelComplete() {
        String eventName;
        // A count above 20 is grouped as 20+; 7 gives level_complete_7, sent to both trackEvent
        // and reportEvent.
        if (GamePrefs.getInstance().allWon(0, 0, 0) > 20) {
            eventName = "level_complete_" + "20+";
        } else {
            eventName = "level_complete_" + GamePrefs.getInstance().allWon(0, 0, 0);
        }

        this.game.getHost().trackEvent("level", eventName);
        this.game.getHost().reportEvent("level", eventName);
    }

    public void logLevelCompleteByMode() {
        Game board = this.game.getBoard();
        // Vegas is checked first, then draw three with no draw change; all other deals count as
        // normal, and each group also sends logLevelComplete.
        if (board.isVegas()) {
            String eventName;
            // Counts above 10 are grouped as 10+; for example 4 gives level_vegas_complete_4.
            if (GamePrefs.getInstance().vegasWon(0) > 10) {
                eventName = "level_vegas_complete_" + "10+";
            } else {
                eventName = "level_vegas_complete_" + GamePrefs.getInstance().vegasWon(0);
            }

            this.game.getHost().trackEvent("level", eventName);
            this.game.getHost().reportEvent("level", eventName);
            this.logLevelComplete();
        } else if (board.getDrawCount() == 3 && !board.isDrawChanged()) {
            String eventName;
            if (GamePrefs.getInstance().drawThreeWon(0) > 10) {
                eventName = "level_draw3cards_complete_" + "10+";
            } else {
                eventName = "level_draw3cards_complete_" + GamePrefs.getInstance().drawThreeWon(0);
            }

            this.game.getHost().trackEvent("level", eventName);
            this.game.getHost().reportEvent("level", eventName);
            this.logLevelComplete();
        } else {
            String eventName;
            if (GamePrefs.getInstance().drawOneWon(0) > 10) {
                eventName = "level_normal_complete_" + "10+";
            } else {
                eventName = "level_normal_complete_" + GamePrefs.getInstance().drawOneWon(0);
            }

            this.game.getHost().trackEvent("level", eventName);
            this.game.getHost().reportEvent("level", eventName);
            this.logLevelComplete();
        }

    }

    @Override
    public void onLayout() {
        // The table drops by the banner height when the banner is shown, and the bottom layer
        // takes game.getVisibleMoveCount() as its base y.
        this.tableLayer.setY(-this.getBannerHeight() + this.getOffsetY());
        this.bottomLayer.setY(this.game.getVisibleMoveCount() - this.getOffsetY());
    }

    @Override
    public void layoutContent() {
        super.layoutContent();
        // CardMotions reads these static fields, so they are set on every layout, including the
        // re-layouts act triggers when the banner's visibility changes.
        CardMotions.bounceMargin = this.getOffsetX();
        CardMotions.offsetY = this.getOffsetY();
        CardMotions.tableOffsetY = this.getBannerHeight() - this.getOffsetY();
        // The status bar's origin is taken into table-layer coordinates, giving the floor line
        // CardMotions uses.
        Vector2 coord = this.stagePoint(this.statusBar, this.tableLayer, new Vector2(0.0F, 0.0F));
        CardMotions.floorY = coord.y;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the animation's texture atlas after the stage's own resources.
        this.winAnimation.dispose();
    }

    /**
     * The banner band pushes the table down only while the banner is shown.
     */
    private float getBannerHeight() {
        return this.game.isBannerVisible() ? this.game.getBannerHeight() : 0.0F;
    }

    public Vector2 stagePoint(Actor actor, Actor dest, Vector2 pt) {
        // pt is converted in place, first to stage and then to dest's local coordinates, and the
        // same vector is returned.
        actor.localToStageCoordinates(pt);
        return dest.stageToLocalCoordinates(pt);
    }

    public Group getTableLayer() {
        return this.tableLayer;
    }

    
    public CardRenderer getCardRenderer() {
        return this.boardView.getRenderer();
    }

    public SolitaireBoard getBoardView() {
    	return boardView;
    }
    
    public ScreenFlow getStatusBar() {
        return this.statusBar;
    }

    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    public void updateAutoMoveAvailable() {
        // Once true, autoCompletable stays true here; auto-complete starts only if it is not
        // already running.
        if (this.autoCompletable || this.game.getBoard().isAutoCompletable()) {
            this.autoCompletable = true;
            if (this.game.getGameOptions().isAutoComplete()) {
                if (!this.autoPlaying) {
                    this.startAutoComplete();
                }

                this.autoPlayButton.setVisible(false);
            } else {
                this.autoPlayButton.setVisible(true);
            }
        }

    }

    public void restartAutoMove() {

        // Only reveals the button; it never starts auto-play, and it acts only when the flag was
        // false and the option is off.
        if (!this.autoCompletable && this.game.getBoard().isAutoCompletable() && !this.game.getGameOptions().isAutoComplete()) {
            this.autoCompletable = true;
            this.autoPlayButton.setVisible(true);
        }

    }

    public void showTipIfDue() {
        if (this.getGame().getHost().shouldShowTip()) {
            this.game.openDialog(13);
        }

    }

    public void skipWinAnimation() {
        // Does nothing before the animation is shown.
        if (this.winAnimation.isVisible()) {
            this.onWinFinished();
        }

    }

    /**
     * Returns true when auto-play starts, or when the autoPlayDoubleTap path opens the second-call window. A
     * lost board sets offset 11 and returns false.
     */
    public boolean startAutoPlayIfPossible() {
        // A second call inside the double-tap window starts auto-play even when the board is not
        // auto-completable.
        if (!this.game.getBoard().isWon() && (this.game.getBoard().isAutoCompletable() || this.isAutoTimerInRange())) {
            this.autoPlaying = true;
            // startAutoComplete then replaces this with the move interval; without the feature
            // flag, 0 makes hint auto-play act on the next frame.
            this.autoTimer = 0.0F;
            if (this.game.getHost().getFeatureFlags().isAutoMoveEnabled()) {
                this.startAutoComplete();
            }

            return true;
        } else {
            if (SolitaireScreen.autoPlayDoubleTap) {
                if (this.game.getBoard().isStuck()) {
                    game.replaceDialog(11);
                    return false;
                }

                // One hint is played; unless it wins the board, the double-tap window opens so a
                // quick second call starts auto-play.
                if (this.game.getBoard().playHint()) {
                    if (!this.game.getBoard().isWon()) {
                        this.resetAutoTimer();
                    }

                    return true;
                }
            }

            return false;
        }
    }

    public boolean showHints() {
        // A stuck board opens dialog 11 in place of hints.
        if (this.game.getBoard().isStuck()) {
            this.game.replaceDialog(11);
            return false;
        } else {
            // The board records a used hint only when a hint was actually shown.
            boolean shown = this.hintDisplay.showHints();
            if (shown) {
                this.game.getBoard().setHintUsed(true);
            }

            return shown;
        }
    }

    public PileRenderer getOutlineRenderer() {
        return this.hintDisplay.getOutlineRenderer();
    }

    public void setDealPending(boolean enabled) {
        this.dealPending = enabled;
    }

    public void setDealDelay(float seconds) {
        this.dealDelay = seconds;
    }

    /**
     * With newDeal, fresh cards are dealt and the start tip waits one second. Otherwise
     * startTipDelay is zero and the start tip never fires.
     */
    public void resetGame(boolean newDeal) {
        // Resets every per-deal flag, so handleLevelState can detect the next win or loss.
        this.boardView.newGame();
        this.hintDisplay.clearHints();
        this.winAnimation.setVisible(false);
        this.statusBar.setStatusShown(true);
        this.winHandled = false;
        this.lossHandled = false;
        this.autoCompletable = false;
        this.autoPlaying = false;
        this.autoTimer = 0.0F;
        this.winDelay = 0.0F;
        this.milestoneWin = false;
        this.game.getSoundPlayer().playButton();
        if (newDeal) {
            // Only a new deal gathers the cards and posts the new-deal mission event.
            this.boardView.gatherDealCards();
            this.startTipDelay = 1.0F;
            if (MissionService.isReady() && MissionService.getInstance().hasActiveMissions()) {
                AchievementService.getInstance().post(null, MissionService.getInstance(), 7, 1);
            }
        } else {
            this.startTipDelay = 0.0F;
        }

    }

    public boolean isBusy() {
        // True while cards are being dragged or the stock tap area is tapped.
        return this.boardView.hasDraggedCards() || this.stockTapArea.isTapped();
    }

    public StackActor getStack(int index) {
        // index must be 0 to 12.
        return this.stacks[index];
    }

    public SolitaireScreen getGame() {
        return this.game;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the first pointer is handled; other touches return false and pass on.
        if (pointer != 0) {
            return false;
        } else if (this.handleLockedInput()) {
            return true;
        } else if (this.winDelay > 0.0F) {
            return true;
        } else {
            return super.touchDown(screenX, screenY, pointer, button);
        }
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer != 0) {
            return false;
        } else if (this.handleLockedInput()) {
            return true;
        } else if (this.winDelay > 0.0F) {
            // A tap during the win delay skips straight to the win animation; touchDown swallowed
            // the press.
            this.skipWinDelay();
            return true;
        } else {
            return super.touchUp(screenX, screenY, pointer, button);
        }
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer != 0) {
            return false;
        } else if (this.handleLockedInput()) {
            return true;
        } else if (this.winDelay > 0.0F) {
            return true;
        } else {
            return super.touchDragged(screenX, screenY, pointer);
        }
    }

    @Override
    public boolean handle(Event event) {
        // keyUp returns before super.keyUp during auto-play or the win delay, so the back key
        // reaches this handler only outside them.
        if (event instanceof InputEvent) {
            InputEvent keyEvent = (InputEvent) event;
            if (keyEvent.getType() == InputEvent.Type.keyUp) {
                int keyCode = keyEvent.getKeyCode();
                // back or escape key
                if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
                    this.game.replaceDialog(8);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (this.handleLockedInput()) {
            return true;
        } else if (this.winDelay > 0.0F) {
            this.skipWinDelay();
            return true;
        } else {
            return super.keyUp(keycode);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        if (this.handleLockedInput()) {
            return true;
        } else if (this.winDelay > 0.0F) {
            return true;
        } else {
            return super.keyDown(keycode);
        }
    }
    
    @Override
    public void act(float delta) {
        boolean bannerShown = this.game.isBannerVisible();
        // Lays out again only when banner visibility changes, so CardMotions and the layers follow
        // the banner.
        if (bannerShown) {
            if (!this.bannerLaidOut) {
                this.bannerLaidOut = true;
                this.layoutContent();
            }
        } else if (this.bannerLaidOut) {
            this.bannerLaidOut = false;
            this.layoutContent();
        }

        boolean isCurrent = this.game.getCurrentStage() == this;
        // The board is told whether this stage is current, so its timer can follow the active
        // screen.
        this.game.getBoard().advanceTimer(isCurrent);
        // Actors update before the screen's own timers run.
        super.act(delta);
        this.updateStartTip(delta);
        this.updateAutoTimer(delta);
        this.updateAutoMove(delta);
        this.updateWinDelay(delta);
        // A one-shot deal: once the delay passes, the flag clears and the timer resets.
        if (this.dealPending) {
            this.dealTimer += delta;
            // Fires once; setDealPending must arm it again.
            if (this.dealTimer > this.dealDelay) {
                this.dealPending = false;
                this.dealTimer = 0.0F;
                this.boardView.animateDeal();
                this.game.getSoundPlayer().playDeal();
            }
        }

        // Play time and mission checks run every frame, even during auto-play or the win delay.
        this.game.getSessionTimer().accumulatePlayTime();
        if (MissionService.isReady() && MissionService.getInstance().hasActiveMissions()) {
            MissionService.getInstance().checkMissions();
        }

    }
}
