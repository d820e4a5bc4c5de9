/*
 * A one-button message dialog stating that timed mode stays enabled in Daily Challenge mode.
 */
package settings;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class DailyTimedModeDialog extends MessageDialog {

    public DailyTimedModeDialog(SolitaireScreen solitaireScreen) {
        super(solitaireScreen, "Timed mode is always enabled in Daily Challenge mode.", "OK");
    }
}
