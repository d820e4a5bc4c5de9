/*
 * Exit confirmation dialog whose first button clears the logging flag and quits the app. It also
 * adds a hidden 50x50 area near the top-left corner that toggles SolitaireScreen logging.
 */
package ui.exit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game.SolitaireScreen;

import app.dialog.MessageDialog;

public class ExitConfirmDialog extends MessageDialog {

    /**
     * Never reset, so after the sixth tap each further tap toggles logging again.
     */
    private int tapCount = 0;

    public ExitConfirmDialog(SolitaireScreen game) {
        super(game, "Do you want to exit?", "EXIT", "CANCEL");

        final Actor invisibleButton = new Actor();
        invisibleButton.setSize(50, 50);
        // Placed 12 units from the left edge and 6 below the top, using the dialog's own height.
        invisibleButton.setPosition(12, getHeight() - invisibleButton.getHeight() - 6);
        addActor(invisibleButton);

        // Six taps on the hidden button toggle logging
        invisibleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                tapCount++;
                if (tapCount >= 6) {
                    SolitaireScreen.loggingEnabled = !SolitaireScreen.loggingEnabled;
                    if (SolitaireScreen.loggingEnabled) {
                        // The board state is logged only on a toggle that turns logging on.
                        Gdx.app.log("ExitConfirmDialog", String.valueOf(game.getBoard().saveState()));
                    }
                }
            }
        });
    }

    @Override
    protected void onFirstButton() {
        SolitaireScreen.loggingEnabled = false;
        Gdx.app.exit();
    }
}
