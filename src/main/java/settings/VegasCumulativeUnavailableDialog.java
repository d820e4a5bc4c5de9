/*
 * A one-button message dialog stating that Vegas Cumulative is unavailable while Vegas mode is
 * disabled.
 */
package settings;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class VegasCumulativeUnavailableDialog extends MessageDialog {

    public VegasCumulativeUnavailableDialog(SolitaireScreen solitaireScreen) {
        super(solitaireScreen, "Vegas Cumulative mode is unavailable when Vegas mode is disabled.", "OK");
    }
}
