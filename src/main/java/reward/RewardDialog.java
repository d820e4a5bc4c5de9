/*
 * A single-button MessageDialog with fixed tip text; OK has no handler here, so the superclass
 * decides what it does.
 */
package reward;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

/**
 * The tip shown when the host asks for one (PlatformHost.shouldShowTip).
 */
public class RewardDialog extends MessageDialog {

    public RewardDialog(SolitaireScreen game) {
        super(game, "Tip: stuck? Tap a card to move it to the best place it can go.", "OK");
    }
}
