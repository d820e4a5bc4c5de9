/*
 * A two-button dialog for a draw-mode change, shown after the player has asked for one. Each
 * button handler derives the new value by negating the stored option. The first button stores the
 * change, applies it to the running board and updates the game menu. The second button only stores
 * the change and slides the menu's draw panel, so the current game keeps its draw count.
 */
package settings;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class DrawModeDialog extends MessageDialog {

    public DrawModeDialog(SolitaireScreen gameScreen) {
        super(gameScreen, "Do you want to apply the setting right now, or next time in new game?\nIf you " +
                "change the Draw mode during a game, it will be recorded as Draw 1 Card.", "APPLY NOW", "NEXT TIME");
    }

    @Override
    protected void onFirstButton() {
        // The stored option still holds the old mode, so negating it gives the mode the player
        // asked for. Example: stored false gives draw3 true, which becomes a board draw count of
        // 3.
        boolean draw3 = !game.getGameOptions().isDrawThree();

        game.getDialogManager().getSettingsScreen().setDraw3Cards(draw3);
        game.getDialogManager().getSettingsScreen().applyDraw3InGame(draw3);
        game.getDialogManager().getGameMenu().slideDrawPanel(draw3);
        game.getDialogManager().getGameMenu().setDrawMode(draw3);

        close();
    }

    @Override
    protected void onSecondButton() {
        // Only setDraw3Cards is called here, not applyDraw3InGame, so the board's draw count stays
        // as it was.
        boolean draw3 = !game.getGameOptions().isDrawThree();

        game.getDialogManager().getSettingsScreen().setDraw3Cards(draw3);
        game.getDialogManager().getGameMenu().slideDrawPanel(draw3);

        close();
    }
}
