/*
 * Builds a 480x90 group with seven DialogButtons in a row and a centred readout above them, and
 * listens to its own events. Every frame, act rebuilds the readout from the board's score, elapsed
 * time and move count, between the cached level and streak badges. Those badges change only when
 * refreshLevelBadge or refreshWinBadge is called. A click arrives as a Frame event whose target is
 * a button, and that button's index picks the action in handle.
 */
package flow;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.achievement.MissionService;
import app.dialog.DialogButton;
import app.dialog.DialogManager;
import app.game.Game;
import app.game.SolitaireScreen;
import app.ui.LevelManager;
import assets.GameAssets;
import ui.Frame;
import ui.TextLabel;

/**
 * The table's status bar at the bottom of the screen: a readout of score, time and moves, and the
 * buttons for a new game, undo, hint, the game menu, settings, the daily challenge and the
 * missions. The lowest card row stays above it.
 */
public class ScreenFlow extends Group implements EventListener {
    /**
     * Each array index is also the index given to its DialogButton, which handle switches on, so
     * reordering this array changes which action a button runs.
     */
    private static final String[] BUTTON_TEXTS = {"NEW", "UNDO", "HINT", "MENU", "SETTINGS", "DAILY", "MISSIONS"};
    /**
     * Must match the position of "MISSIONS" in BUTTON_TEXTS.
     */
    private static final int BUTTON_MISSIONS = 6;

    private final SolitaireScreen game;
    private final DialogButton[] buttons = new DialogButton[BUTTON_TEXTS.length];
    private final TextLabel readout;
    /**
     * Readout prefix; it stays empty until refreshLevelBadge runs, because the constructor does
     * not call it.
     */
    private String levelBadge = "";
    /**
     * Readout suffix; it is empty while there is no streak.
     */
    private String winBadge = "";

    public ScreenFlow(SolitaireScreen game) {
        this.game = game;
        GameAssets assets = game.getAssets();
        // A fixed bar, 480 wide and 90 high, anchored at the parent's bottom-left corner.
        setBounds(0.0F, 0.0F, 480.0F, 90.0F);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new DialogButton(assets, BUTTON_TEXTS[i], i);
            // Buttons are 64 wide on a 68 step from x=4, so the last one (i=6) spans 412 to 476
            // and stays inside the 480 width.
            buttons[i].setPosition(4.0F + i * 68.0F, 6.0F);
            buttons[i].setHeight(44.0F);
            buttons[i].setWidth(64.0F);
            addActor(buttons[i]);
        }
        readout = new TextLabel("", assets.getScoreFont());
        readout.setBounds(0.0F, 58.0F, 480.0F, 28.0F);
        readout.setAlignment(1);
        readout.setTextHeight(18.0F);
        addActor(readout);
        addListener(this);
        refreshMissionBadge();
    }

    /**
     * Hidden while the win animation plays; shown again on the next deal.
     */
    public void setStatusShown(boolean shown) {
        setVisible(shown);
    }

    /**
     * Offers the missions button only while the missions screen can open, and marks it while a
     * mission reward waits to be claimed.
     */
    public void refreshMissionBadge() {
        buttons[BUTTON_MISSIONS].setVisible(MissionService.isReady());
        // When the service is not ready, the button is hidden and its text is plain; the trailing
        // "!" appears only while a mission slot is complete.
        boolean claimable = MissionService.isReady() && MissionService.getInstance().getMissionManager().hasCompleteSlot();
        buttons[BUTTON_MISSIONS].setText(claimable ? BUTTON_TEXTS[BUTTON_MISSIONS] + "!" : BUTTON_TEXTS[BUTTON_MISSIONS]);
    }

    /** Shows the player's level in the readout. */
    public void refreshLevelBadge() {
        // For example, level 3 gives "LV 3   ", with the spaces separating it from SCORE.
        levelBadge = LevelManager.isReady() ? "LV " + LevelManager.getInstance().getCurrentLevel() + "   " : "";
    }

    /** Shows the current winning streak in the readout. */
    public void refreshWinBadge() {
        int streak = MissionService.isReady() ? MissionService.getInstance().getMissionManager().getWinningStreak() : 0;
        // A streak of 0, or a mission service that is not ready, leaves the suffix empty.
        winBadge = streak > 0 ? "   STREAK " + streak : "";
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Game board = game.getBoard();
        int seconds = board.getElapsedTime();
        // Seconds are split into minutes:seconds, with the seconds padded to two digits, so 125
        // gives "2:05"; minutes are neither padded nor capped.
        String text = levelBadge + "SCORE " + board.getScore() + "   TIME " + seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60
                + "   MOVES " + board.getMoveCount() + winBadge;
        // The text is set only on change, because this runs every frame.
        if (!text.contentEquals(readout.getText())) {
            readout.setText(text);
        }
    }

    @Override
    public boolean handle(Event event) {
        // Other events, and Frame events from the readout or the group itself, fall through
        // unhandled.
        if (!(event instanceof Frame) || !(event.getTarget() instanceof DialogButton)) {
            return false;
        }
        Game board = game.getBoard();
        switch (((DialogButton) event.getTarget()).getButtonIndex()) {
            case 0:
                game.getSoundPlayer().playButton();
                game.startNewGame();
                break;
            case 1:
                // The undo is counted only when a move was actually taken back.
                if (board.undo()) {
                    board.countUndo();
                }
                break;
            case 2:
                game.getGameScreen().showHints();
                break;
            case 3:
                game.getSoundPlayer().playButton();
                game.openDialog(DialogManager.DIALOG_GAME_MENU);
                break;
            case 4:
                game.getSoundPlayer().playButton();
                game.openDialog(DialogManager.DIALOG_SETTINGS);
                break;
            case 5:
                game.getSoundPlayer().playButton();
                game.openDialog(DialogManager.DIALOG_DAILY);
                break;
            case 6:
                game.getSoundPlayer().playButton();
                game.openDialog(DialogManager.DIALOG_MISSIONS);
                break;
            default:
                return false;
        }
        return true;
    }
}
