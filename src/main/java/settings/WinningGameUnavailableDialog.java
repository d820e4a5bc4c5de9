/*
 * A one-button message dialog stating that Winning Game is unavailable while Vegas mode is
 * enabled.
 */
package settings;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class WinningGameUnavailableDialog extends MessageDialog {

    public WinningGameUnavailableDialog(SolitaireScreen solitaireScreen) {
        super(solitaireScreen, "Winning Game is unavailable when Vegas mode is enabled.", "OK");
    }
}
