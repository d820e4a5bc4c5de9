/*
 * A one-button message dialog stating that timed mode is unavailable while Vegas mode is enabled.
 */
package settings;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class TimedModeUnavailableDialog extends MessageDialog {

    public TimedModeUnavailableDialog(SolitaireScreen solitaireScreen) {
        super(solitaireScreen, "Timed mode is unavailable when Vegas mode is enabled.", "OK");
    }
}
