/*
 * A one-button message dialog stating that timed mode will not be applied in Vegas mode.
 */
package settings;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class TimedModeNotAppliedDialog extends MessageDialog {

    public TimedModeNotAppliedDialog(SolitaireScreen solitaireScreen) {
        super(solitaireScreen, "Timed mode won't be applied in Vegas mode.", "OK");
    }
}
