/*
 * A two-button MessageDialog: the first button starts a new deal and the second tries one undo,
 * both on the game held by the superclass.
 */
package guide;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

/**
 * Shown when the board has no more moves: start a new game, or take the last move back.
 */
public class GuideDialog extends MessageDialog {

    public GuideDialog(SolitaireScreen game) {
        super(game, "No more moves. Start a new game, or undo the last move?", "NEW GAME", "UNDO");
    }

    @Override
    protected void onFirstButton() {
        // Starting a deal drops the dialog layer.
        game.startNewGame();
    }

    /**
     * Undoes one move when the game has one to take back, then closes.
     */
    @Override
    protected void onSecondButton() {
        // countUndo runs only when undo returned true, so a failed attempt is not counted; the
        // dialog closes either way.
        if (game.getBoard().undo()) {
            game.getBoard().countUndo();
        }
        close();
    }
}
