package app.dialog;

import app.achievement.DailyRewardScreen;
import app.achievement.MissionService;
import app.daily.DailyModeDialog;
import app.game.GameSession;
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

import java.util.ArrayDeque;

/**
 * Every dialog screen is a child of one MaskedStage and is shown through dialogStack. Ids with no
 * screen open nothing, and unlisted ids throw. Queued ids in pendingIds are opened one at a time
 * from act.
 */
public class DialogManager extends CenteredStage implements q0.d_2 {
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

    private GameSession game;
    private MaskedStage stage;
    // Dialog stack
    private final u0.a_2 dialogStack = new u0.a_2();
    /**
     * Ids wait here until dialogStack.q drops to zero and are opened in insertion order. The same
     * id may be queued more than once.
     */
    private final ArrayDeque<Integer> pendingIds = new ArrayDeque<Integer>();
    /**
     * n checks this before acting on back or escape keys. disableInput and enableInput set it
     * together with the call on Z.f_2.d, but clearAll sets it without that call.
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

    public DialogManager(GameSession game, j0.e_2 batch) {
        super(batch);
        this.game = game;

        stage = new MaskedStage(game);
        setContent(stage);

        // Create base dialogs
        infoDialog = new VegasMenuScreen(game);
        stage.addChild(infoDialog);

        helpDialog = new RestartUnavailableDialog(game);
        stage.addChild(helpDialog);

        resetConfirmDialog = new ResetConfirmDialog(game);
        stage.addChild(resetConfirmDialog);

        settingsDialog = new DailyModeDialog(game);
        stage.addChild(settingsDialog);

        shopDialog = new SettingsScreen(game);
        stage.addChild(shopDialog);

        mailDialog = new DrawModeDialog(game);
        stage.addChild(mailDialog);

        friendsDialog = new DrawModeNewGameDialog(game);
        stage.addChild(friendsDialog);

        rankDialog = new WinningGameUnavailableDialog(game);
        stage.addChild(rankDialog);

        guildDialog = new VegasModeApplyDialog(game);
        stage.addChild(guildDialog);

        questDialog = new VegasModeNewGameDialog(game);
        stage.addChild(questDialog);

        achievementDialog = new TurnOffVegasCumulativeDialog(game);
        stage.addChild(achievementDialog);

        skillDialog = new VegasCumulativeUnavailableDialog(game);
        stage.addChild(skillDialog);

        equipDialog = new DailyTimedModeDialog(game);
        stage.addChild(equipDialog);

        petDialog = new TimedModeNotAppliedDialog(game);
        stage.addChild(petDialog);

        craftDialog = new TimedModeUnavailableDialog(game);
        stage.addChild(craftDialog);

        chatDialog = new ThemePickerScreen(game);
        stage.addChild(chatDialog);

        statusBar = new StatsScreen(game);
        stage.addChild(statusBar);

        tradeDialog = new ResetStatsDialog(game);
        stage.addChild(tradeDialog);

        bagDialog = new HighScoresScreen(game);
        stage.addChild(bagDialog);

        storageDialog = new ChallengeDialog(game);
        stage.addChild(storageDialog);

        mountDialog = new ExitConfirmDialog(game);
        stage.addChild(mountDialog);

        inventoryDialog = new InventoryScreen(game);
        stage.addChild(inventoryDialog);

        mapDialog = new ResultScreen(game);
        stage.addChild(mapDialog);

        guideDialog = new GuideDialog(game);
        stage.addChild(guideDialog);

        noticeDialog = new NoticeDialog(game);
        stage.addChild(noticeDialog);

        rewardDialog = new RewardDialog(game);
        stage.addChild(rewardDialog);

        // Created here only if the service is ready at construction time. Otherwise getDialog
        // creates it on first request, so these fields may stay null.
        if (MissionService.isReady()) {
            exchangeDialog = new DailyRewardScreen(game);
            stage.addChild(exchangeDialog);
        }

        if (LevelManager.isReady()) {
            soundDialog = new WinScreen(game);
            stage.addChild(soundDialog);
            graphicsDialog = new LevelUpScreen(game);
            stage.addChild(graphicsDialog);
        }

        // Built here only when logging is on and one of the two services is ready. DIALOG_LOGS can
        // still create it later with logging on alone.
        if (GameSession.loggingEnabled) {
            if (MissionService.isReady() || LevelManager.isReady()) {
                tutorialDialog = new LogDialog(game);
                stage.addChild(tutorialDialog);
            }
        }

        setInputHandler(this);
    }

    @Override
    public void onLayout() {
    }

    /**
     * Pushes without checking whether the screen is already stacked, so opening the same id twice
     * stacks it twice. reset runs before D0(true) and onShown. refreshVisibility then re-evaluates
     * every stacked screen.
     */
    public void openDialog(int id) {
        ScreenFlow dialogScreen = getDialog(id);
        if (dialogScreen == null) {
            return;
        }

        dialogStack.e(dialogScreen);
        dialogScreen.reset();
        dialogScreen.D0(true);
        dialogScreen.onShown();

        refreshVisibility();
    }

    /**
     * Leaves the stack alone when it is empty. When the last dialog goes and an id is still
     * queued, refreshLayout is skipped and act opens the queued id on a later frame.
     */
    public void closeTopDialog() {
        ScreenFlow dialog;

        // Pop and hide
        if (dialogStack.q > 0) {
            dialog = (ScreenFlow) dialogStack.u();
            dialog.D0(false);
        }

        // Refresh visibility if there are more dialogs
        if (dialogStack.q > 0) {
            refreshVisibility();
        }
        else {
            if (pendingIds.isEmpty()) {
                game.refreshLayout();
            }
        }
    }

    /**
     * Example: a top screen of 400x300 stays and sets the cover to 400x300. Below it, 300x500
     * exceeds the cover in height and stays, but its 300 width keeps the cover at 400x300. A
     * 350x250 screen below that gets D0(false). A 0x0 top screen also gets D0(false).
     */
    private void refreshVisibility() {
        // Walk down from the topmost dialog, hiding each one that is no larger
        // than the covering size found so far.
        float maxW = 0.0f;
        float maxH = 0.0f;
        for (int i = dialogStack.q - 1; i >= 0; --i) {
            ScreenFlow dialog = (ScreenFlow) dialogStack.get(i);
            float w = dialog.a0();
            float h = dialog.P();
            if (w > maxW || h > maxH) {
                dialog.D0(true);
                if (w >= maxW && h >= maxH) {
                    maxW = w;
                    maxH = h;
                }
            }
            else {
                dialog.D0(false);
            }
        }
    }

    /**
     * Empties the stack and the queue without calling D0 on any screen, unlike replaceWith, which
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
        Z.f_2.d.c(null);
        inputEnabled = false;
    }

    public void enableInput() {
        Z.f_2.d.c(this);
        inputEnabled = true;
    }

    public ScreenFlow topDialog() {
        if (dialogStack.q > 0) {
            return (ScreenFlow) dialogStack.peek();
        }
        return null;
    }

    /**
     * Covers every child of stage, including screens that are not in dialogStack.
     */
    private void hideAll() {
        for (q0.b_2 w : stage.getChildren()) {
            w.D0(false);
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
        return dialogStack.q;
    }

    /**
     * For lazy ids this returns null when their condition is false. Unlisted ids throw
     * IllegalArgumentException, which reaches openDialog, act and isTopDialog.
     */
    private ScreenFlow getDialog(int id) {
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
                    if (GameSession.loggingEnabled) {
                        tutorialDialog = new LogDialog(game);
                        stage.addChild(tutorialDialog);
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
                        stage.addChild(soundDialog);
                    }
                }
                return soundDialog;
            case DIALOG_LEVEL_REWARD:
                if (graphicsDialog == null) {
                    if (LevelManager.isReady()) {
                        graphicsDialog = new LevelUpScreen(game);
                        stage.addChild(graphicsDialog);
                    }
                }
                return graphicsDialog;
            case DIALOG_EXCHANGE:
                if (exchangeDialog == null) {
                    if (MissionService.isReady()) {
                        exchangeDialog = new DailyRewardScreen(game);
                        stage.addChild(exchangeDialog);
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
        if (dialogStack.q > 0) {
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
     * hideAll runs before clear so previously stacked screens get D0(false). If the id resolves to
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

        if (dialogStack.q <= 0) {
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

    public SettingsScreen getShopDialog() {
        return shopDialog;
    }

    public StatsScreen getStatusBar() {
        return statusBar;
    }

    /**
     * A touchDown on getTouchTarget() is consumed so that the matching touchUp can close the top
     * dialog. With an empty stack, that touchUp runs refreshLayout instead. Touches on other
     * targets return false.
     */
    @Override
    public boolean n(q0.c_2 event) {
        if (event instanceof q0.f_2) {
            q0.f_2 inputEvent = (q0.f_2) event;
            if (inputEvent.v() == q0.f_2.a_2.touchDown) {
                if (inputEvent.d() == getTouchTarget()) {
                    // Swallow event
                    return true;
                }
            }
            else if (inputEvent.v() == q0.f_2.a_2.touchUp) {
                if (inputEvent.d() == getTouchTarget()) {
                    if (dialogStack.q > 0) {
                        ScreenFlow dialogScreen = (ScreenFlow) dialogStack.peek();
                        dialogScreen.close();
                    }
                    else {
                        game.refreshLayout();
                    }
                    return true;
                }
            }
            else if (inputEvent.v() == q0.f_2.a_2.keyUp) {
                int keycode = inputEvent.p();
                // back and escape keys
                if ((keycode == 4 || keycode == 131) && inputEnabled) {
                    // Same handling as a touchUp on the touch target, but skipped while
                    // inputEnabled is false. Touches are not gated by the flag.
                    if (dialogStack.q > 0) {
                        ScreenFlow dialogScreen = (ScreenFlow) dialogStack.peek();
                        dialogScreen.close();
                    }
                    else {
                        game.refreshLayout();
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
        if (dialogStack.q <= 0) {
            return false;
        }

        ScreenFlow otherDialog = getDialog(id);
        return dialogStack.peek() == otherDialog;
    }
}
