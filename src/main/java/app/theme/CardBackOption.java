/*
 * Offers one card-back style as a tappable 64x96 tile: it draws that back through the game's card
 * renderer, reads as selected while the saved card-back option equals its index, and on tap stores
 * the index.
 */
package app.theme;

import app.game.GameOptions;
import app.game.SolitaireScreen;
import com.badlogic.gdx.graphics.g2d.Batch;

public class CardBackOption extends ThemeOption {


    private SolitaireScreen game;
    private int index;


    public CardBackOption(SolitaireScreen game, int cardBackIndex) {
        super(game);
        this.game = game;
        index = cardBackIndex;
    }

    @Override
    protected void drawContent(Batch batch) {
        game.getGameScreen().getCardRenderer().drawBackInStyle(
                batch, index, getX(), getY(), 64, 96);
    }

    @Override
    public boolean isSelected() {
        return game.getGameOptions().getCardBack() == index;
    }

    @Override
    public boolean handleTap() {
        GameOptions options = game.getGameOptions();
        // Tapping the back that is already chosen neither rewrites the option nor logs an event,
        // and the tap counts as handled either way.
        if (options.getCardBack() != index) {
           options.setCardBack(index);
           game.getEventLogger().logCardBackSet();
        }
        return true;
    }
}
