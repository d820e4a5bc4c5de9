/*
 * A two-button dialog offering to leave the Daily Challenge for a new game with Vegas flipped, or
 * to continue. Both buttons store the negated Vegas option. The first then starts a new game; the
 * second only closes.
 */
package settings;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class VegasModeNewGameDialog extends MessageDialog {

    public VegasModeNewGameDialog(SolitaireScreen gameScreen) {
        super(gameScreen, "Do you want to start a new game in Vegas mode right now, or continue the Daily Challenge and apply the setting in next game?", "NEW GAME", "CONTINUE");
    }

    @Override
    protected void onFirstButton() {
        // Negates the stored option because it has not been changed yet; setVegas also refreshes
        // the dependent boxes.
        boolean vegas = !game.getGameOptions().isVegas();

        game.getDialogManager().getSettingsScreen().setVegas(vegas);

        game.startNewGame();
    }

    @Override
    protected void onSecondButton() {
        // The option is stored but the board is not touched, so the running Daily Challenge keeps
        // its Vegas state.
        boolean vegas = !game.getGameOptions().isVegas();

        game.getDialogManager().getSettingsScreen().setVegas(vegas);

        close();
    }
}
