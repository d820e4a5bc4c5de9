package app.theme;

import app.game.CardCodec;
import app.game.GameOptions;
import app.game.SolitaireScreen;
import com.badlogic.gdx.graphics.g2d.Batch;

public class CardFaceOption extends ThemeOption {

    private SolitaireScreen context;
    private int index;


    public CardFaceOption(SolitaireScreen screen, int cardFaceIndex) {
        super(screen);
        context = screen;
        index = cardFaceIndex;
    }

    @Override
    protected void drawContent(Batch t) {
        // The same fixed card is encoded on every draw, so each face style previews one identical
        // card.
        int previewCard = CardCodec.encode(13, 2);
        context.getGameScreen().getDeckState()
                .drawCardInStyle(t, previewCard, index, getX(), getY(), 64, 96);
    }

    @Override
    public boolean isSelected() {
        return context.getGameOptions().getCardFace() == index;
    }

    /**
     * Only a different index stores the face and notifies stats; tapping the current one does
     * nothing. Always returns true.
     */
    @Override
    public boolean isBlocking() {
        GameOptions g = context.getGameOptions();
        if (g.getCardFace() != index) {
           g.setCardFace(index);
           context.getEventLogger().logCardFaceSet();
        }
        return true;
    }
}
