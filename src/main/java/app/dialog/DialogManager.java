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
    private static final int DIALOG_HELP = 1;
    private static final int DIALOG_MAIN = 2;
    private static final int DIALOG_MODE = 3;
    private static final int DIALOG_THEME = 4;
    private static final int DIALOG_STATUS = 5;
    private static final int DIALOG_INVENTORY = 6;
    private static final int DIALOG_STORAGE = 7;
    private static final int DIALOG_MOUNT = 8;
    private static final int DIALOG_SYSTEM_BAG = 9;
    private static final int DIALOG_MAP = 10;
    private static final int DIALOG_GUIDE = 11;
    private static final int DIALOG_NOTICE = 12;
    private static final int DIALOG_REWARD = 13;
    private static final int DIALOG_RESET_STATS = 501;

    private static final int DIALOG_RESTART = 101;
    private static final int DIALOG_NEWGAME = 102;

    private static final int DIALOG_LOGS = 99999;

    private static final int DIALOG_MAIL = 301;
    private static final int DIALOG_FRIEND = 302;
    private static final int DIALOG_RANK = 303;
    private static final int DIALOG_GUILD = 304;
    private static final int DIALOG_QUEST = 305;
    private static final int DIALOG_ACHIEVEMENT = 306;
    private static final int DIALOG_SKILL = 307;
    private static final int DIALOG_EQUIP = 308;
    private static final int DIALOG_PET = 309;
    private static final int DIALOG_CRAFT = 310;

    /**
     * These three ids, like DIALOG_LOGS, create their screen on first request. Until LevelManager
     * or MissionService reports ready, getDialog returns null for them and openDialog does
     * nothing. All ids must stay distinct, because duplicate case labels in getDialog will not
     * compile.
     */
    private static final int DIALOG_LEVEL_UP     = 12139;
    private static final int DIALOG_LEVEL_REWARD = 12140;
    private static final int DIALOG_EXCHANGE     = 12138;

    private SolitaireScreen game;
    private MaskedGroup stage;
    // Dialog stack
    private final Array dialogStack = new Array();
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
    private VegasMenuScreen infoDialog;
    private RestartUnavailableDialog helpDialog;
    private ResetConfirmDialog resetConfirmDialog;
    private DailyModeDialog settingsDialog;
    private SettingsScreen shopDialog;
    private DrawModeDialog mailDialog;
    private DrawModeNewGameDialog friendsDialog;
    private WinningGameUnavailableDialog rankDialog;
    private VegasModeApplyDialog guildDialog;
    private VegasModeNewGameDialog questDialog;
    private TurnOffVegasCumulativeDialog achievementDialog;
    private VegasCumulativeUnavailableDialog skillDialog;
    private DailyTimedModeDialog equipDialog;
    private TimedModeNotAppliedDialog petDialog;
    private TimedModeUnavailableDialog craftDialog;
    private ThemePickerScreen chatDialog;
    private StatsScreen statusBar;
    private ResetStatsDialog tradeDialog;
    private HighScoresScreen bagDialog;
    private ChallengeDialog storageDialog;
    private ExitConfirmDialog mountDialog;
    private InventoryScreen inventoryDialog;
    private ResultScreen mapDialog;
    private GuideDialog guideDialog;
    private NoticeDialog noticeDialog;
    private RewardDialog rewardDialog;
    private DailyRewardScreen exchangeDialog;
    private WinScreen soundDialog;
    private LevelUpScreen graphicsDialog;

    private LogDialog tutorialDialog;

    public DialogManager(SolitaireScreen game, Batch batch) {
        super(batch);
        this.game = game;

        stage = new MaskedGroup(game);
        addActor(stage);

        // Create base dialogs
        infoDialog = new VegasMenuScreen(game);
        stage.addActor(infoDialog);

        helpDialog = new RestartUnavailableDialog(game);
        stage.addActor(helpDialog);

        resetConfirmDialog = new ResetConfirmDialog(game);
        stage.addActor(resetConfirmDialog);

        settingsDialog = new DailyModeDialog(game);
        stage.addActor(settingsDialog);

        shopDialog = new SettingsScreen(game);
        stage.addActor(shopDialog);

        mailDialog = new DrawModeDialog(game);
        stage.addActor(mailDialog);

        friendsDialog = new DrawModeNewGameDialog(game);
        stage.addActor(friendsDialog);

        rankDialog = new WinningGameUnavailableDialog(game);
        stage.addActor(rankDialog);

        guildDialog = new VegasModeApplyDialog(game);
        stage.addActor(guildDialog);

        questDialog = new VegasModeNewGameDialog(game);
        stage.addActor(questDialog);

        achievementDialog = new TurnOffVegasCumulativeDialog(game);
        stage.addActor(achievementDialog);

        skillDialog = new VegasCumulativeUnavailableDialog(game);
        stage.addActor(skillDialog);

        equipDialog = new DailyTimedModeDialog(game);
        stage.addActor(equipDialog);

        petDialog = new TimedModeNotAppliedDialog(game);
        stage.addActor(petDialog);

        craftDialog = new TimedModeUnavailableDialog(game);
        stage.addActor(craftDialog);

        chatDialog = new ThemePickerScreen(game);
        stage.addActor(chatDialog);

        statusBar = new StatsScreen(game);
        stage.addActor(statusBar);

        tradeDialog = new ResetStatsDialog(game);
        stage.addActor(tradeDialog);

        bagDialog = new HighScoresScreen(game);
        stage.addActor(bagDialog);

        storageDialog = new ChallengeDialog(game);
        stage.addActor(storageDialog);

        mountDialog = new ExitConfirmDialog(game);
        stage.addActor(mountDialog);

        inventoryDialog = new InventoryScreen(game);
        stage.addActor(inventoryDialog);

        mapDialog = new ResultScreen(game);
        stage.addActor(mapDialog);

        guideDialog = new GuideDialog(game);
        stage.addActor(guideDialog);

        noticeDialog = new NoticeDialog(game);
        stage.addActor(noticeDialog);

        rewardDialog = new RewardDialog(game);
        stage.addActor(rewardDialog);

        // Created here only if the service is ready at construction time. Otherwise getDialog
        // creates it on first request, so these fields may stay null.
        if (MissionService.isReady()) {
            exchangeDialog = new DailyRewardScreen(game);
            stage.addActor(exchangeDialog);
        }

        if (LevelManager.isReady()) {
            soundDialog = new WinScreen(game);
            stage.addActor(soundDialog);
            graphicsDialog = new LevelUpScreen(game);
            stage.addActor(graphicsDialog);
        }

        // Built here only when logging is on and one of the two services is ready. DIALOG_LOGS can
        // still create it later with logging on alone.
        if (SolitaireScreen.loggingEnabled) {
            if (MissionService.isReady() || LevelManager.isReady()) {
                tutorialDialog = new LogDialog(game);
                stage.addActor(tutorialDialog);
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
            dialog = (Dialog) dialogStack.pop();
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
            Dialog dialog = (Dialog) dialogStack.get(i);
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
        if (LevelManager.isReady() && LevelManager.getInstance().getProgress() != null) {
            LevelManager.getInstance().getProgress().refresh();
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
            return (Dialog) dialogStack.peek();
        }
        return null;
    }

    /**
     * Covers every child of stage, including screens that are not in dialogStack.
     */
    private void hideAll() {
        for (Actor w : stage.getChildren()) {
            w.setVisible(false);
        }
        if (LevelManager.isReady() && LevelManager.getInstance().getProgress() != null) {
            LevelManager.getInstance().getProgress().refresh();
        }
    }

    /**
     * exchangeDialog and graphicsDialog may be null, because they are created only when their
     * service is ready.
     */
    @Override
    public void dispose() {
        super.dispose();

        if (mapDialog != null) {
            mapDialog.dispose();
        }

        if (exchangeDialog != null) {
            exchangeDialog.dispose();
        }

        if (graphicsDialog != null) {
            graphicsDialog.dispose();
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
            case DIALOG_HELP:
                return infoDialog;
            case DIALOG_MAIN:
                return settingsDialog;
            case DIALOG_MODE:
                return shopDialog;
            case DIALOG_THEME:
                return chatDialog;
            case DIALOG_STATUS:
                return statusBar;
            case DIALOG_INVENTORY:
                return bagDialog;
            case DIALOG_STORAGE:
                return storageDialog;
            case DIALOG_MOUNT:
                return mountDialog;
            case DIALOG_SYSTEM_BAG:
                return inventoryDialog;
            case DIALOG_MAP:
                return mapDialog;
            case DIALOG_GUIDE:
                return guideDialog;
            case DIALOG_NOTICE:
                return noticeDialog;
            case DIALOG_MAIL:
                return mailDialog;
            case DIALOG_FRIEND:
                return friendsDialog;
            case DIALOG_RANK:
                return rankDialog;
            case DIALOG_GUILD:
                return guildDialog;
            case DIALOG_QUEST:
                return questDialog;
            case DIALOG_ACHIEVEMENT:
                return achievementDialog;
            case DIALOG_SKILL:
                return skillDialog;
            case DIALOG_EQUIP:
                return equipDialog;
            case DIALOG_PET:
                return petDialog;
            case DIALOG_CRAFT:
                return craftDialog;
            case DIALOG_RESTART:
                return helpDialog;
            case DIALOG_NEWGAME:
                return resetConfirmDialog;
            case DIALOG_LOGS:
                // A lazily created screen is also added to stage, so hideAll reaches it.
                if (tutorialDialog == null) {
                    if (SolitaireScreen.loggingEnabled) {
                        tutorialDialog = new LogDialog(game);
                        stage.addActor(tutorialDialog);
                    }
                }
                return tutorialDialog;
            case DIALOG_RESET_STATS:
                return tradeDialog;
            case DIALOG_REWARD:
                return rewardDialog;
            case DIALOG_LEVEL_UP:
                if (soundDialog == null) {
                    if (LevelManager.isReady()) {
                        soundDialog = new WinScreen(game);
                        stage.addActor(soundDialog);
                    }
                }
                return soundDialog;
            case DIALOG_LEVEL_REWARD:
                if (graphicsDialog == null) {
                    if (LevelManager.isReady()) {
                        graphicsDialog = new LevelUpScreen(game);
                        stage.addActor(graphicsDialog);
                    }
                }
                return graphicsDialog;
            case DIALOG_EXCHANGE:
                if (exchangeDialog == null) {
                    if (MissionService.isReady()) {
                        exchangeDialog = new DailyRewardScreen(game);
                        stage.addActor(exchangeDialog);
                    }
                }
                return exchangeDialog;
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

    public VegasMenuScreen getInfoDialog() {
        return infoDialog;
    }

    public InventoryScreen getInventoryDialog() {
        return inventoryDialog;
    }

    /**
     * The start guide's pages not yet read; none left means the guide was read to the end.
     */
    public Iterator<String> getEntries() {
        return inventoryDialog.getEntries();
    }

    public SettingsScreen getShopDialog() {
        return shopDialog;
    }

    public StatsScreen getStatusBar() {
        return statusBar;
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
                        Dialog dialogScreen = (Dialog) dialogStack.peek();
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
                if ((keycode == 4 || keycode == com.badlogic.gdx.Input.Keys.ESCAPE) && inputEnabled) {
                    // Same handling as a touchUp on the touch target, but skipped while
                    // inputEnabled is false. Touches are not gated by the flag.
                    if (dialogStack.size > 0) {
                        Dialog dialogScreen = (Dialog) dialogStack.peek();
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
     * id, this check may create that screen and add it to stage.
     */
    public boolean isTopDialog(int id) {
        if (dialogStack.size <= 0) {
            return false;
        }

        Dialog otherDialog = getDialog(id);
        return dialogStack.peek() == otherDialog;
    }
}
