package app.dialog;

import app.achievement.DailyRewardScreen;
import app.achievement.MissionService;
import app.daily.DailyModeDialog;
import app.game.SolitaireScreen;
import app.highscores.HighScoresScreen;
import app.slots.screen.ResultScreen;
import app.theme.ThemePickerScreen;
import app.ui.LevelManager;
import app.ui.LevelUpScreen;
import app.ui.LogDialog;
import app.ui.WinScreen;
import app.ui.stats.ResetStatsDialog;
import app.ui.stats.StatsScreen;
import settings.DrawModeDialog;
import settings.DrawModeNewGameDialog;
import settings.DailyTimedModeDialog;
import settings.SettingsScreen;
import settings.TimedModeNotAppliedDialog;
import settings.TimedModeUnavailableDialog;
import settings.TurnOffVegasCumulativeDialog;
import settings.VegasCumulativeUnavailableDialog;
import settings.VegasModeApplyDialog;
import settings.VegasModeNewGameDialog;
import settings.WinningGameUnavailableDialog;
import ui.CenteredStage;
import vegas.ResetConfirmDialog;
import vegas.RestartUnavailableDialog;
import vegas.VegasMenuScreen;
import ui.exit.ExitConfirmDialog;
import challenge.ChallengeDialog;
import inventory.InventoryScreen;
import guide.GuideDialog;
import notice.NoticeDialog;
import reward.RewardDialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Every dialog screen is a child of one MaskedGroup and is shown through dialogStack. Ids with no
 * screen open nothing, and unlisted ids throw. Queued ids in pendingIds are opened one at a time
 * from act.
 */
public class DialogManager extends CenteredStage implements EventListener {
    // Dialog IDs
    public static final int DIALOG_GAME_MENU = 1;
    public static final int DIALOG_DAILY = 2;
    public static final int DIALOG_SETTINGS = 3;
    public static final int DIALOG_THEMES = 4;
    public static final int DIALOG_STATISTICS = 5;
    public static final int DIALOG_HIGH_SCORES = 6;
    public static final int DIALOG_HOW_TO_PLAY = 7;
    public static final int DIALOG_EXIT = 8;
    public static final int DIALOG_START_GUIDE = 9;
    public static final int DIALOG_RESULT = 10;
    public static final int DIALOG_NO_MORE_MOVES = 11;
    public static final int DIALOG_RATE = 12;
    public static final int DIALOG_TIP = 13;
    public static final int DIALOG_RESET_STATS = 501;

    public static final int DIALOG_RESTART_UNAVAILABLE = 101;
    public static final int DIALOG_RESET_VEGAS_SCORE = 102;

    public static final int DIALOG_LOGS = 99999;

    public static final int DIALOG_DRAW_MODE = 301;
    public static final int DIALOG_DRAW_MODE_NEW_GAME = 302;
    public static final int DIALOG_WINNING_GAME_UNAVAILABLE = 303;
    public static final int DIALOG_VEGAS_MODE_APPLY = 304;
    public static final int DIALOG_VEGAS_MODE_NEW_GAME = 305;
    public static final int DIALOG_TURN_OFF_VEGAS_CUMULATIVE = 306;
    public static final int DIALOG_VEGAS_CUMULATIVE_UNAVAILABLE = 307;
    public static final int DIALOG_DAILY_TIMED_MODE = 308;
    public static final int DIALOG_TIMED_MODE_NOT_APPLIED = 309;
    public static final int DIALOG_TIMED_MODE_UNAVAILABLE = 310;

    /**
     * These three ids, like DIALOG_LOGS, create their screen on first request. Until LevelManager
     * or MissionService reports ready, getDialog returns null for them and openDialog does
     * nothing. All ids must stay distinct, because duplicate case labels in getDialog will not
     * compile.
     */
    public static final int DIALOG_WIN_BONUS = 12139;
    public static final int DIALOG_LEVEL_UP = 12140;
    public static final int DIALOG_MISSIONS = 12138;

    private SolitaireScreen game;
    private MaskedGroup dialogGroup;
    // Dialog stack
    private final Array<Dialog> dialogStack = new Array<Dialog>();
    /**
     * Ids wait here until dialogStack.size drops to zero and are opened in insertion order. The same
     * id may be queued more than once.
     */
    private final ArrayDeque<Integer> pendingIds = new ArrayDeque<Integer>();
    /**
     * handle checks this before acting on back or escape keys. disableInput and enableInput set it
     * together with the call on Gdx.input, but clearAll sets it without that call.
     */
    public boolean inputEnabled = true;
    // Dialogs
    private VegasMenuScreen gameMenu;
    private RestartUnavailableDialog restartUnavailableDialog;
    private ResetConfirmDialog resetConfirmDialog;
    private DailyModeDialog dailyDialog;
    private SettingsScreen settingsScreen;
    private DrawModeDialog drawModeDialog;
    private DrawModeNewGameDialog drawModeNewGameDialog;
    private WinningGameUnavailableDialog winningGameUnavailableDialog;
    private VegasModeApplyDialog vegasModeApplyDialog;
    private VegasModeNewGameDialog vegasModeNewGameDialog;
    private TurnOffVegasCumulativeDialog turnOffVegasCumulativeDialog;
    private VegasCumulativeUnavailableDialog vegasCumulativeUnavailableDialog;
    private DailyTimedModeDialog dailyTimedModeDialog;
    private TimedModeNotAppliedDialog timedModeNotAppliedDialog;
    private TimedModeUnavailableDialog timedModeUnavailableDialog;
    private ThemePickerScreen themePicker;
    private StatsScreen statsScreen;
    private ResetStatsDialog resetStatsDialog;
    private HighScoresScreen highScoresScreen;
    private ChallengeDialog howToPlayDialog;
    private ExitConfirmDialog exitConfirmDialog;
    private InventoryScreen startGuide;
    private ResultScreen resultScreen;
    private GuideDialog noMoreMovesDialog;
    private NoticeDialog rateDialog;
    private RewardDialog tipDialog;
    private DailyRewardScreen missionsScreen;
    private WinScreen winScreen;
    private LevelUpScreen levelUpScreen;

    private LogDialog logDialog;

    public DialogManager(SolitaireScreen game, Batch batch) {
        super(batch);
        this.game = game;

        dialogGroup = new MaskedGroup(game);
        addActor(dialogGroup);

        // Create base dialogs
        gameMenu = new VegasMenuScreen(game);
        dialogGroup.addActor(gameMenu);

        restartUnavailableDialog = new RestartUnavailableDialog(game);
        dialogGroup.addActor(restartUnavailableDialog);

        resetConfirmDialog = new ResetConfirmDialog(game);
        dialogGroup.addActor(resetConfirmDialog);

        dailyDialog = new DailyModeDialog(game);
        dialogGroup.addActor(dailyDialog);

        settingsScreen = new SettingsScreen(game);
        dialogGroup.addActor(settingsScreen);

        drawModeDialog = new DrawModeDialog(game);
        dialogGroup.addActor(drawModeDialog);

        drawModeNewGameDialog = new DrawModeNewGameDialog(game);
        dialogGroup.addActor(drawModeNewGameDialog);

        winningGameUnavailableDialog = new WinningGameUnavailableDialog(game);
        dialogGroup.addActor(winningGameUnavailableDialog);

        vegasModeApplyDialog = new VegasModeApplyDialog(game);
        dialogGroup.addActor(vegasModeApplyDialog);

        vegasModeNewGameDialog = new VegasModeNewGameDialog(game);
        dialogGroup.addActor(vegasModeNewGameDialog);

        turnOffVegasCumulativeDialog = new TurnOffVegasCumulativeDialog(game);
        dialogGroup.addActor(turnOffVegasCumulativeDialog);

        vegasCumulativeUnavailableDialog = new VegasCumulativeUnavailableDialog(game);
        dialogGroup.addActor(vegasCumulativeUnavailableDialog);

        dailyTimedModeDialog = new DailyTimedModeDialog(game);
        dialogGroup.addActor(dailyTimedModeDialog);

        timedModeNotAppliedDialog = new TimedModeNotAppliedDialog(game);
        dialogGroup.addActor(timedModeNotAppliedDialog);

        timedModeUnavailableDialog = new TimedModeUnavailableDialog(game);
        dialogGroup.addActor(timedModeUnavailableDialog);

        themePicker = new ThemePickerScreen(game);
        dialogGroup.addActor(themePicker);

        statsScreen = new StatsScreen(game);
        dialogGroup.addActor(statsScreen);

        resetStatsDialog = new ResetStatsDialog(game);
        dialogGroup.addActor(resetStatsDialog);

        highScoresScreen = new HighScoresScreen(game);
        dialogGroup.addActor(highScoresScreen);

        howToPlayDialog = new ChallengeDialog(game);
        dialogGroup.addActor(howToPlayDialog);

        exitConfirmDialog = new ExitConfirmDialog(game);
        dialogGroup.addActor(exitConfirmDialog);

        startGuide = new InventoryScreen(game);
        dialogGroup.addActor(startGuide);

        resultScreen = new ResultScreen(game);
        dialogGroup.addActor(resultScreen);

        noMoreMovesDialog = new GuideDialog(game);
        dialogGroup.addActor(noMoreMovesDialog);

        rateDialog = new NoticeDialog(game);
        dialogGroup.addActor(rateDialog);

        tipDialog = new RewardDialog(game);
        dialogGroup.addActor(tipDialog);

        // Created here only if the service is ready at construction time. Otherwise getDialog
        // creates it on first request, so these fields may stay null.
        if (MissionService.isReady()) {
            missionsScreen = new DailyRewardScreen(game);
            dialogGroup.addActor(missionsScreen);
        }

        if (LevelManager.isReady()) {
            winScreen = new WinScreen(game);
            dialogGroup.addActor(winScreen);
            levelUpScreen = new LevelUpScreen(game);
            dialogGroup.addActor(levelUpScreen);
        }

        // Built here only when logging is on and one of the two services is ready. DIALOG_LOGS can
        // still create it later with logging on alone.
        if (SolitaireScreen.loggingEnabled) {
            if (MissionService.isReady() || LevelManager.isReady()) {
                logDialog = new LogDialog(game);
                dialogGroup.addActor(logDialog);
            }
        }

        addListener(this);
    }

    @Override
    public void onLayout() {
    }

    /**
     * Pushes without checking whether the screen is already stacked, so opening the same id twice
     * stacks it twice. reset runs before setVisible(true) and onShown. refreshVisibility then re-evaluates
     * every stacked screen.
     */
    public void openDialog(int id) {
        Dialog dialogScreen = getDialog(id);
        if (dialogScreen == null) {
            return;
        }

        dialogStack.add(dialogScreen);
        dialogScreen.reset();
        dialogScreen.setVisible(true);
        dialogScreen.onShown();

        refreshVisibility();
    }

    /**
     * Leaves the stack alone when it is empty. When the last dialog goes and an id is still
     * queued, hideDialogLayer is skipped and act opens the queued id on a later frame.
     */
    public void closeTopDialog() {
        Dialog dialog;

        // Pop and hide
        if (dialogStack.size > 0) {
            dialog = dialogStack.pop();
            dialog.setVisible(false);
        }

        // Refresh visibility if there are more dialogs
        if (dialogStack.size > 0) {
            refreshVisibility();
        }
        else {
            if (pendingIds.isEmpty()) {
                game.hideDialogLayer();
            }
        }
    }

    /**
     * Example: a top screen of 400x300 stays and sets the cover to 400x300. Below it, 300x500
     * exceeds the cover in height and stays, but its 300 width keeps the cover at 400x300. A
     * 350x250 screen below that gets setVisible(false). A 0x0 top screen also gets setVisible(false).
     */
    private void refreshVisibility() {
        // Walk down from the topmost dialog, hiding each one that is no larger
        // than the covering size found so far.
        float maxW = 0.0f;
        float maxH = 0.0f;
        for (int i = dialogStack.size - 1; i >= 0; --i) {
            Dialog dialog = dialogStack.get(i);
            float w = dialog.getWidth();
            float h = dialog.getHeight();
            if (w > maxW || h > maxH) {
                dialog.setVisible(true);
                if (w >= maxW && h >= maxH) {
                    maxW = w;
                    maxH = h;
                }
            }
            else {
                dialog.setVisible(false);
            }
        }
    }

    /**
     * Empties the stack and the queue without calling setVisible on any screen, unlike replaceWith, which
     * runs hideAll first.
     */
    public void clearAll() {
        dialogStack.clear();
        pendingIds.clear();
        inputEnabled = true;
        if (LevelManager.isReady() && LevelManager.getInstance().getLevelPanel() != null) {
            LevelManager.getInstance().getLevelPanel().refresh();
        }
    }

    public void disableInput() {
        Gdx.input.setInputProcessor(null);
        inputEnabled = false;
    }

    public void enableInput() {
        Gdx.input.setInputProcessor(this);
        inputEnabled = true;
    }

    public Dialog topDialog() {
        if (dialogStack.size > 0) {
            return dialogStack.peek();
        }
        return null;
    }

    /**
     * Covers every child of dialogGroup, including screens that are not in dialogStack.
     */
    private void hideAll() {
        for (Actor w : dialogGroup.getChildren()) {
            w.setVisible(false);
        }
        if (LevelManager.isReady() && LevelManager.getInstance().getLevelPanel() != null) {
            LevelManager.getInstance().getLevelPanel().refresh();
        }
    }

    /**
     * missionsScreen and levelUpScreen may be null, because they are created only when their
     * service is ready.
     */
    @Override
    public void dispose() {
        super.dispose();

        if (resultScreen != null) {
            resultScreen.dispose();
        }

        if (missionsScreen != null) {
            missionsScreen.dispose();
        }

        if (levelUpScreen != null) {
            levelUpScreen.dispose();
        }
    }

    public int dialogCount() {
        return dialogStack.size;
    }

    /**
     * For lazy ids this returns null when their condition is false. Unlisted ids throw
     * IllegalArgumentException, which reaches openDialog, act and isTopDialog.
     */
    private Dialog getDialog(int id) {
        switch (id) {
            case DIALOG_GAME_MENU:
                return gameMenu;
            case DIALOG_DAILY:
                return dailyDialog;
            case DIALOG_SETTINGS:
                return settingsScreen;
            case DIALOG_THEMES:
                return themePicker;
            case DIALOG_STATISTICS:
                return statsScreen;
            case DIALOG_HIGH_SCORES:
                return highScoresScreen;
            case DIALOG_HOW_TO_PLAY:
                return howToPlayDialog;
            case DIALOG_EXIT:
                return exitConfirmDialog;
            case DIALOG_START_GUIDE:
                return startGuide;
            case DIALOG_RESULT:
                return resultScreen;
            case DIALOG_NO_MORE_MOVES:
                return noMoreMovesDialog;
            case DIALOG_RATE:
                return rateDialog;
            case DIALOG_DRAW_MODE:
                return drawModeDialog;
            case DIALOG_DRAW_MODE_NEW_GAME:
                return drawModeNewGameDialog;
            case DIALOG_WINNING_GAME_UNAVAILABLE:
                return winningGameUnavailableDialog;
            case DIALOG_VEGAS_MODE_APPLY:
                return vegasModeApplyDialog;
            case DIALOG_VEGAS_MODE_NEW_GAME:
                return vegasModeNewGameDialog;
            case DIALOG_TURN_OFF_VEGAS_CUMULATIVE:
                return turnOffVegasCumulativeDialog;
            case DIALOG_VEGAS_CUMULATIVE_UNAVAILABLE:
                return vegasCumulativeUnavailableDialog;
            case DIALOG_DAILY_TIMED_MODE:
                return dailyTimedModeDialog;
            case DIALOG_TIMED_MODE_NOT_APPLIED:
                return timedModeNotAppliedDialog;
            case DIALOG_TIMED_MODE_UNAVAILABLE:
                return timedModeUnavailableDialog;
            case DIALOG_RESTART_UNAVAILABLE:
                return restartUnavailableDialog;
            case DIALOG_RESET_VEGAS_SCORE:
                return resetConfirmDialog;
            case DIALOG_LOGS:
                // A lazily created screen is also added to dialogGroup, so hideAll reaches it.
                if (logDialog == null) {
                    if (SolitaireScreen.loggingEnabled) {
                        logDialog = new LogDialog(game);
                        dialogGroup.addActor(logDialog);
                    }
                }
                return logDialog;
            case DIALOG_RESET_STATS:
                return resetStatsDialog;
            case DIALOG_TIP:
                return tipDialog;
            case DIALOG_WIN_BONUS:
                if (winScreen == null) {
                    if (LevelManager.isReady()) {
                        winScreen = new WinScreen(game);
                        dialogGroup.addActor(winScreen);
                    }
                }
                return winScreen;
            case DIALOG_LEVEL_UP:
                if (levelUpScreen == null) {
                    if (LevelManager.isReady()) {
                        levelUpScreen = new LevelUpScreen(game);
                        dialogGroup.addActor(levelUpScreen);
                    }
                }
                return levelUpScreen;
            case DIALOG_MISSIONS:
                if (missionsScreen == null) {
                    if (MissionService.isReady()) {
                        missionsScreen = new DailyRewardScreen(game);
                        dialogGroup.addActor(missionsScreen);
                    }
                }
                return missionsScreen;
            default:
                throw new IllegalArgumentException("Unknown dialog: " + id);
        }
    }

    /**
     * The id is not checked against getDialog here. A bad queued id throws later, inside act.
     */
    public void openOrQueue(int id) {
        if (dialogStack.size > 0) {
            pendingIds.addLast(id);
        }
        else {
            replaceWith(id);
        }
    }

    /**
     * ArrayDeque has no remove(int), so the id is boxed and only its first queued occurrence is
     * removed. Nothing happens if the id was never queued or has already been opened.
     */
    public void cancelQueued(int id) {
        pendingIds.remove(id);
    }

    /**
     * hideAll runs before clear so previously stacked screens get setVisible(false). If the id resolves to
     * null, everything ends hidden and the stack stays empty.
     */
    public void replaceWith(int id) {
        hideAll();
        dialogStack.clear();
        openDialog(id);
    }

    /**
     * Opens at most one queued id per frame. If that id resolves to null it is dropped, and the
     * next id waits for the next frame.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (dialogStack.size <= 0) {
            if (!pendingIds.isEmpty()) {
                int nextId = pendingIds.removeFirst();
                openDialog(nextId);
            }
        }
    }

    /**
     * Only pointer 0 reaches super. Other pointers return false and are left to other handlers.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pointer != 0) {
            return false;
        }

        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer != 0) {
            return false;
        }

        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer != 0) {
            return false;
        }

        return super.touchDragged(screenX, screenY, pointer);
    }

    public VegasMenuScreen getGameMenu() {
        return gameMenu;
    }

    public InventoryScreen getStartGuide() {
        return startGuide;
    }

    /**
     * The start guide's pages not yet read; none left means the guide was read to the end.
     */
    public Iterator<String> getUnreadGuidePages() {
        return startGuide.getUnreadPages();
    }

    public SettingsScreen getSettingsScreen() {
        return settingsScreen;
    }

    public StatsScreen getStatsScreen() {
        return statsScreen;
    }

    /**
     * A touchDown on getRoot() is consumed so that the matching touchUp can close the top
     * dialog. With an empty stack, that touchUp runs hideDialogLayer instead. Touches on other
     * targets return false.
     */
    @Override
    public boolean handle(Event event) {
        if (event instanceof InputEvent) {
            InputEvent inputEvent = (InputEvent) event;
            if (inputEvent.getType() == InputEvent.Type.touchDown) {
                if (inputEvent.getTarget() == getRoot()) {
                    // Swallow event; the touch focus brings this listener the matching touchUp
                    addTouchFocus(this, inputEvent.getListenerActor(), inputEvent.getTarget(), inputEvent.getPointer(), inputEvent.getButton());
                    return true;
                }
            }
            else if (inputEvent.getType() == InputEvent.Type.touchUp) {
                if (inputEvent.getTarget() == getRoot()) {
                    if (dialogStack.size > 0) {
                        Dialog dialogScreen = dialogStack.peek();
                        dialogScreen.close();
                    }
                    else {
                        game.hideDialogLayer();
                    }
                    return true;
                }
            }
            else if (inputEvent.getType() == InputEvent.Type.keyUp) {
                int keycode = inputEvent.getKeyCode();
                // back and escape keys
                if ((keycode == com.badlogic.gdx.Input.Keys.BACK || keycode == com.badlogic.gdx.Input.Keys.ESCAPE) && inputEnabled) {
                    // Same handling as a touchUp on the touch target, but skipped while
                    // inputEnabled is false. Touches are not gated by the flag.
                    if (dialogStack.size > 0) {
                        Dialog dialogScreen = dialogStack.peek();
                        dialogScreen.close();
                    }
                    else {
                        game.hideDialogLayer();
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * getDialog runs only with a non-empty stack, so an unknown id throws only then. For a lazy
     * id, this check may create that screen and add it to dialogGroup.
     */
    public boolean isTopDialog(int id) {
        if (dialogStack.size <= 0) {
            return false;
        }

        Dialog otherDialog = getDialog(id);
        return dialogStack.peek() == otherDialog;
    }
}
