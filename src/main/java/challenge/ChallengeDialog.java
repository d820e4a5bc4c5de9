package challenge;

import app.dialog.LargeDialog;
import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.utils.Align;
import ui.TextLabel;

/**
 * How to play: the rules of the game, opened from the settings.
 */
public class ChallengeDialog extends LargeDialog {

    private static final String RULES =
            "Move all 52 cards to the four foundations, one for each suit, from Ace up to King.\n\n"
            + "On the seven tableau columns, cards are built down in alternating colours. A run of "
            + "face-up cards moves as one, and only a King may fill an empty column. Turned-down "
            + "cards are turned up when they are uncovered.\n\n"
            + "Tap the stock to draw one or three cards, as set in the settings. When the stock is "
            + "empty, tap it to turn the waste over again.\n\n"
            + "Tap a card to move it to the best place it can go, or drag it where you want it. "
            + "Undo takes the last move back, and Hint shows a possible move.\n\n"
            + "In Vegas mode each game costs 52 and each card on a foundation pays 5, with a limited "
            + "number of passes through the stock.";

    public ChallengeDialog(SolitaireScreen game) {
        super(game);

        GameAssets assets = game.getAssets();

        // The title sits in the 56 high band at the top, clear of the close button.
        TextLabel title = new TextLabel("HOW TO PLAY", assets.getFont2());
        title.setBounds(70, getHeight() - 39, getWidth() - 140, 22);
        title.setTextHeight(22);
        title.setAlignment(Align.center);
        addActor(title);

        TextLabel rules = new TextLabel(RULES, assets.getFont1());
        rules.setBounds(28, 28, getWidth() - 56, getHeight() - 100);
        rules.setTextHeight(14);
        rules.setWrap(true);
        rules.setAlignment(Align.topLeft);
        addActor(rules);
    }
}
