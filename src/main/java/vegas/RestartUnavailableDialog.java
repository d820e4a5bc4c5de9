package vegas;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

/**
 * The vegas restart dialog when restart is unavailable.
 */
public class RestartUnavailableDialog extends MessageDialog {

  /**
   * Constructs a restart dialog with the given parameters.
   *
   * @param game          The Solitaire screen
   */
  public RestartUnavailableDialog(SolitaireScreen game) {
    // Informational only: a single OK button, with no button handling added here.
    super(game,
          "Restart is unavailable in Vegas Cumulative mode.",
          "OK");
  }

}
