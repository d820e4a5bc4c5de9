package app.theme;

import app.game.GameOptions;
import app.game.SolitaireScreen;
import com.badlogic.gdx.graphics.g2d.Batch;

public class CardBackOption extends ThemeOption {


    private SolitaireScreen context;
    private int index;


    public CardBackOption(SolitaireScreen screen, int cardBackIndex) {
        super(screen);
        context = screen;
        index = cardBackIndex;
    }

    @Override
    protected void drawContent(Batch t) {
        context.getGameScreen().getDeckState().drawStackBack(
                t, index, getX(), getY(), 64, 96);
    }

    @Override
    public boolean isSelected() {
        return context.getGameOptions().getCardBack() == index;
    }

    /**
     * Only a different index stores the card back and notifies stats; tapping the current one does
     * nothing. Always returns true.
     */
    @Override
    public boolean isBlocking() {
        GameOptions g = context.getGameOptions();
        if (g.getCardBack() != index) {
           g.setCardBack(index);
           context.getEventLogger().logCardBackSet();
        }
        return true;
    }
}
