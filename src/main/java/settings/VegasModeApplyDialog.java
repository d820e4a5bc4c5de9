/*
 * A two-button dialog for a Vegas change in a game that cannot take it directly. Both buttons
 * store the negated option through the settings screen. The first then starts a new game; the
 * second closes, leaving the current board's Vegas state unchanged.
 */
package settings;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class VegasModeApplyDialog extends MessageDialog {

    public VegasModeApplyDialog(SolitaireScreen gameScreen) {
        super(gameScreen, "Do you want to apply the setting and start a new game right now, or continue playing and apply it in next game?",
                "NEW GAME", "CONTINUE");
    }

    @Override
    protected void onFirstButton() {
        // The stored option still has the old value, so its negation is the requested one.
        // setVegas does not call applyVegasInGame.
        boolean vegas = !game.getGameOptions().isVegas();

        game.getDialogManager().getSettingsScreen().setVegas(vegas);

        game.startNewGame();
    }

    @Override
    protected void onSecondButton() {
        // Same stored change as the first button; only the board keeps its current Vegas state.
        boolean vegas = !game.getGameOptions().isVegas();

        game.getDialogManager().getSettingsScreen().setVegas(vegas);

        close();
    }
}
