/*
 * An AUTO button that starts hidden and asks the game screen to begin auto-play when it is tapped.
 */
package app.cards;

import app.dialog.DialogButton;
import app.game.SolitaireScreen;

/**
 * Shown while auto-complete is possible and the auto-complete option is off; a tap starts
 * auto-play.
 */
public class AutoPlayButton extends DialogButton {
    private final SolitaireScreen game;

    public AutoPlayButton(SolitaireScreen game) {
        super(game.getAssets(), "AUTO", 0);
        this.game = game;
        setPosition(326.0F, 100.0F);
        setHeight(40.0F);
        setWidth(140.0F);
        setVisible(false);
    }

    @Override
    public boolean handleTap() {
        // The button hides only when auto-play really started, and the tap is always consumed
        // because true is returned.
        if (this.game.getGameScreen().startAutoPlayIfPossible()) {
            setVisible(false);
        }
        return true;
    }
}
