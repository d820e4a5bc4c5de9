package vegas;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

/**
 * The vegas dialog confirming a reset of the cumulative score.
 */
public class ResetConfirmDialog extends MessageDialog {

  /**
   * Constructs a reset dialog with the given parameters.
   *
   * @param game          The Solitaire screen
   */
  public ResetConfirmDialog(SolitaireScreen game) {
    super(game,
          "Do you really want to reset Vegas Cumulative score?",
          "RESET", "CANCEL");
  }

  /**
   * Handles the first button click.
   */
  @Override
  protected void onFirstButton() {
    // Zeroes both the cumulative counter and the board score, then refreshes the layout so the
    // display shows 0.
    game.getStatistics().setVegasBank(0);
    game.getBoard().setScoreOffset(0);
    game.hideDialogLayer();
  }

}
