/*
 * Offers one card-face style as a 64x96 tile that previews a single card drawn in that style,
 * reads as selected while the saved card-face option equals its index, and on tap saves the index
 * and logs the change.
 */
package app.theme;

import app.game.CellCodec;
import app.game.GameOptions;
import app.game.SolitaireScreen;
import com.badlogic.gdx.graphics.g2d.Batch;

public class CardFaceOption extends ThemeOption {

    private SolitaireScreen game;
    private int index;


    public CardFaceOption(SolitaireScreen game, int cardFaceIndex) {
        super(game);
        this.game = game;
        index = cardFaceIndex;
    }

    @Override
    protected void drawContent(Batch batch) {
        // Every face tile previews the same encoded card, built from 13 and 2, so the style index
        // is the only thing that differs between tiles.
        int previewCard = CellCodec.encode(13, 2);
        game.getGameScreen().getCardRenderer()
                .drawCardInStyle(batch, previewCard, index, getX(), getY(), 64, 96);
    }

    @Override
    public boolean isSelected() {
        return game.getGameOptions().getCardFace() == index;
    }

    @Override
    public boolean handleTap() {
        GameOptions options = game.getGameOptions();
        // Skips the write and the log when this face is already chosen, and returns true in both
        // cases.
        if (options.getCardFace() != index) {
           options.setCardFace(index);
           game.getEventLogger().logCardFaceSet();
        }
        return true;
    }
}
