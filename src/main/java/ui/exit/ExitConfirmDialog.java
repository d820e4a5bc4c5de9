package ui.exit;

import scene.Button;
import scene.ClickEvent;

import listeners.ClickListener;

import app.game.SolitaireScreen;

import app.dialog.MessageDialog;

import engine.GameLoader;

public class ExitConfirmDialog extends MessageDialog {

    private int tapCount = 0;

    public ExitConfirmDialog(SolitaireScreen game) {
        super(game, "Do you want to exit?", "EXIT", "CANCEL");

        final Button invisibleButton = new Button();
        invisibleButton.setSize(50, 50);
        invisibleButton.setPosition(12, getHeight() - invisibleButton.getHeight() - 6);
        addActor(invisibleButton);

        // Six taps on the hidden button toggle logging
        invisibleButton.addListener(new ClickListener() {
            @Override
            public void k(ClickEvent e, float x, float y) {
                tapCount++;
                // tapCount is never reset, so after the sixth tap every further tap toggles
                // logging again.
                if (tapCount >= 6) {
                    SolitaireScreen.loggingEnabled = !SolitaireScreen.loggingEnabled;
                    // Game state is logged only when logging is switched on, not when it is
                    // switched off.
                    if (SolitaireScreen.loggingEnabled) {
                        game.getGameSession().loadGameState().logState();
                    }
                }
            }
        });
    }

    @Override
    protected void onFirstButton() {
        SolitaireScreen.loggingEnabled = false;
        GameLoader.app.exit();
    }
}
