/*
 * Runs the game as one libGDX Screen that stacks the card table and an optional dialog layer as
 * stages. Each frame every stage acts, then all draw bottom to top, so dialogs appear over the
 * table. Dialog requests first bring the dialog layer onto the stack, and hideDialogLayer drops
 * back to the table and empties the dialogs; both move input to the stage on top. show and resume
 * also drive the daily-streak and mission services, and dispose tears down both stages and those
 * shared services.
 */
package app.game;

import app.achievement.MissionService;
import app.cards.GameScreen;
import app.cards.GamePrefs;
import app.dialog.DialogManager;
import app.ui.LevelManager;
import events.AchievementService;
import game.ui.DailyStreak;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

/**
 * stageStack always holds the card table at the bottom. The dialog layer is either on top of
 * it or absent, and its top entry is the current screen.
 */
public class GameScreenManager implements Screen {
    /**
     * Reused every frame for the update snapshot, so render() allocates no new list.
     */
    private final Array stageSnapshot = new Array(4);
    private SolitaireScreen game;
    private GameScreen gameScreen;
    private DialogManager dialogManager;
    private Array stageStack;
    private int screenWidth;
    private int screenHeight;

    public GameScreenManager(SolitaireScreen game, Batch batch) {
        this.game = game;
        this.screenWidth = Gdx.graphics.getWidth();
        this.screenHeight = Gdx.graphics.getHeight();
        this.gameScreen = new GameScreen(game,  batch);
        this.dialogManager = new DialogManager(game,  batch);
        this.stageStack = new Array();
        this.stageStack.add(this.gameScreen);
    }

    private void clearCache() {
    }

    /**
     * Resets the stored every_day_complete_first_game value to 0, but only once LevelManager
     * reports ready; show() schedules it as the one-shot "level" task.
     */
    private static void checkFirstGameEvent() {
        if (LevelManager.isReady()) {
            GamePrefs.getInstance().putInt("every_day_complete_first_game", 0);
        }
    }

    /**
     * Runs only with the host's feature flag on and a MissionService instance present: it
     * refreshes the mission manager, announces a round start when missions are active, then
     * refreshes the mission, level and win badges in the status bar.
     */
    private void showMissionEvents() {
        if (this.game.getHost().getFeatureFlags().isEnabled() && MissionService.getInstance() != null) {
            if (MissionService.getInstance().getMissionManager() != null) {
                MissionService.getInstance().getMissionManager().refresh();
            }
            if (MissionService.isReady() && MissionService.getInstance().hasActiveMissions()) {
                MissionService.getInstance().notifyRoundStarted();
            }
            if (MissionService.isReady() && this.gameScreen != null) {
                this.gameScreen.getStatusBar().refreshMissionBadge();
                this.gameScreen.getStatusBar().refreshLevelBadge();
                this.gameScreen.getStatusBar().refreshWinBadge();
            }
        }
    }

    private void showLevelTwoEvents() {
        if (this.game.getHost().getFeatureFlags().isEnabled() && LevelManager.getInstance() != null) {
            LevelManager.getInstance().refreshLevelInfo();
        }
    }

    @Override
    public void resume() {
        // Nothing on the stages changes here; only DailyStreak's new-day callbacks are fired.
        DailyStreak.getInstance().fireNewDayCallbacks();
    }

    @Override
    public void pause() {
    }

    public void openDialog(int id) {
        // A dialog layer raised just now gets replaceWith for the id, while one already on top
        // gets openDialog.
        if (currentStage() != this.dialogManager) {
            showDialogLayer();
            this.dialogManager.replaceWith(id);
            return;
        }
        this.dialogManager.openDialog(id);
    }

    @Override
    public void resize(int width, int height) {
        // The new size is not used here; each stage lays itself out again.
        this.gameScreen.layoutContent();
        this.dialogManager.layoutContent();
    }

    @Override
    public void dispose() {
        // Both stages are disposed first, then each shared singleton only if its instance exists.
        this.gameScreen.dispose();
        this.dialogManager.dispose();
        if (DailyStreak.getInstance() != null) {
            DailyStreak.getInstance().dispose();
        }
        if (AchievementService.getInstance() != null) {
            AchievementService.getInstance().dispose();
        }
        // Turning logging off stops render() calling clearCache() after everything is disposed.
        SolitaireScreen.loggingEnabled = false;
        if (MissionService.getInstance() != null) {
            MissionService.getInstance().dispose();
        }
        if (LevelManager.getInstance() != null) {
            LevelManager.getInstance().dispose();
        }
        if (GamePrefs.getInstance() != null) {
            GamePrefs.getInstance().dispose();
        }
        System.out.println("dispose all.");
    }

    @Override
    public void render(float delta) {
        // Without a GL context the whole frame, act included, is skipped.
        if (Gdx.gl != null) {
            // Update from a snapshot so screens may change the stack while updating.
            this.stageSnapshot.clear();
            this.stageSnapshot.addAll(this.stageStack);
            Iterator it = this.stageSnapshot.iterator();
            while (it.hasNext()) {
                Stage screen = (Stage) it.next();
                screen.act();
            }
            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            // The colour buffer is cleared to transparent black before any screen draws.
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // draw walks the live stack, not the snapshot, so a stage pushed or removed during act
            // already counts in this frame's draw; the order is bottom to top, which puts dialogs
            // over the table.
            it = this.stageStack.iterator();
            while (it.hasNext()) {
                Stage screen = (Stage) it.next();
                screen.draw();
            }
            if (SolitaireScreen.loggingEnabled) {
                clearCache();
            }
        }
    }

    public Stage currentStage() {
        // The stack is never empty in this class, because every rebuild puts the card table back
        // first, so peek always has a stage to return.
        return (Stage) this.stageStack.peek();
    }

    public DialogManager getDialogManager() {
        return this.dialogManager;
    }

    public GameScreen getGameScreen() {
        return this.gameScreen;
    }

    public void openOrQueueDialog(int id) {
        if (currentStage() != this.dialogManager) {
            showDialogLayer();
        }
        // openOrQueue is used here, while replaceDialog replaces the current content instead.
        this.dialogManager.openOrQueue(id);
    }

    public void replaceDialog(int id) {
        if (currentStage() != this.dialogManager) {
            showDialogLayer();
        }
        this.dialogManager.replaceWith(id);
    }

    @Override
    public void hide() {
        // No stage takes touch or key input while this screen is hidden; show() restores it.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void show() {
        // Input goes to the top stage, so a dialog layer still open keeps input when the screen
        // returns.
        Gdx.input.setInputProcessor(currentStage());
        this.game.getSessionTimer().countSession();
        if (MissionService.isReady() && MissionService.getInstance().hasActiveMissions()) {
            MissionService.getInstance().notifyRoundStarted();
        }
        // The three one-shot tasks are keyed "level", "mission" and "level2"; new-day callbacks
        // fire after the first is scheduled and before the other two.
        DailyStreak.getInstance().scheduleOnce("level", () -> GameScreenManager.checkFirstGameEvent());
        DailyStreak.getInstance().fireNewDayCallbacks();
        DailyStreak.getInstance().scheduleOnce("mission", () -> this.showMissionEvents());
        DailyStreak.getInstance().scheduleOnce("level2", () -> this.showLevelTwoEvents());
    }

    /**
     * Does nothing when the stack already holds two stages; every rebuild leaves one or two, so
     * size 2 means the dialog layer is already on top.
     */
    public void showDialogLayer() {
        // This rebuilds the stack as exactly the card table under the dialogs and drops anything
        // else that was on it.
        if (this.stageStack.size != 2) {
            this.stageStack.clear();
            this.stageStack.add(this.gameScreen);
            this.stageStack.add(this.dialogManager);
            // Input follows the dialogs, so taps stop reaching the card table while they are
            // shown.
            Gdx.input.setInputProcessor(this.dialogManager);
        }
    }

    public void hideDialogLayer() {
        // Does nothing when only the card table is stacked. Otherwise the table becomes the only
        // stage and takes input, and the dialog manager then clears every dialog so none is left
        // for the next showDialogLayer.
        if (this.stageStack.size != 1) {
            this.stageStack.clear();
            this.stageStack.add(this.gameScreen);
            Gdx.input.setInputProcessor(this.gameScreen);
            this.dialogManager.clearAll();
        }
    }
}
