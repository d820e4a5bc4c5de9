/*
 * Confirms a full statistics reset: the first button resets the counters, refreshes every stats
 * tab to show the cleared values, then closes.
 */
package app.ui.stats;

import app.dialog.MessageDialog;
import app.game.SolitaireScreen;

public class ResetStatsDialog extends MessageDialog {
	
	public ResetStatsDialog(SolitaireScreen screen) {
		super(screen, "Do you really want to reset ALL statistics?", "RESET", "CANCEL");
	}

	@Override
	protected void onFirstButton() {
		game.getStatistics().reset();
		game.getDialogManager().getStatsScreen().updateAllStats();
		this.close();
	}
}
