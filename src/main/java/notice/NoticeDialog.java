/*
 * A two-button MessageDialog. Only the first button is overridden here, so LATER keeps the
 * superclass's behaviour.
 */
package notice;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

/**
 * The rate prompt, queued at the win milestones until the player has rated.
 */
public class NoticeDialog extends MessageDialog {

    public NoticeDialog(SolitaireScreen game) {
        super(game, "Enjoying the game? Please take a moment to rate it.", "RATE", "LATER");
    }

    /**
     * Records the rating, so that no later milestone asks again.
     */
    @Override
    protected void onFirstButton() {
        game.getMiscStore().setRated(true);
        game.getEventLogger().logRated();
        close();
    }
}
