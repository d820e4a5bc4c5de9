/*
 * A confirmation dialog for turning Vegas Cumulative off, which resets the cumulative score. Only
 * the first button is overridden here.
 */
package settings;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class TurnOffVegasCumulativeDialog extends MessageDialog {

    public TurnOffVegasCumulativeDialog(SolitaireScreen gameScreen) {
        super(gameScreen, "You are turning off Vegas Cumulative which means the cumulative score will be reset.",
                "TURN OFF", "CANCEL");
    }

    @Override
    protected void onFirstButton() {
        // The order matters: setVegasCumulative(false) zeroes the Vegas bank first, so the board's
        // score offset, read from the bank next, becomes 0.
        game.getDialogManager().getSettingsScreen().setVegasCumulative(false);
        game.getDialogManager().getSettingsScreen().applyVegasCumulativeInGame(false);
        close();
    }
}
