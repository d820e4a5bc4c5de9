/*
 * A two-button dialog that offers to start a new game with the flipped draw mode or to keep
 * playing. Both buttons store the negated option and slide the menu's draw panel. Neither button
 * changes the current board's draw count.
 */
package settings;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class DrawModeNewGameDialog extends MessageDialog {

    public DrawModeNewGameDialog(SolitaireScreen gameScreen) {
        super(gameScreen, "Do you want to apply the setting and start a new game right now, or continue playing " +
                "and apply it in next game?", "NEW GAME", "CONTINUE");
    }

    @Override
    protected void onFirstButton() {
        // The stored option has not been flipped yet, so its negation is the requested mode.
        boolean draw3 = !game.getGameOptions().isDrawThree();

        game.getDialogManager().getSettingsScreen().setDraw3Cards(draw3);
        game.getDialogManager().getGameMenu().slideDrawPanel(draw3);

        // The board's draw count is not set here; the change is only stored before the new game
        // starts.
        game.startNewGame();
    }

    @Override
    protected void onSecondButton() {
        boolean draw3 = !game.getGameOptions().isDrawThree();

        game.getDialogManager().getSettingsScreen().setDraw3Cards(draw3);
        game.getDialogManager().getGameMenu().slideDrawPanel(draw3);

        close();
    }
}
