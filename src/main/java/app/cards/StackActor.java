package app.cards;

import app.game.Game;
import app.game.Pile;
import app.game.PileKind;
import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.UiRenderer;
import ui.UpdatableActor;

public class StackActor extends UpdatableActor {
    private SolitaireScreen game;
    private int index;
    private j0.f_2.b_2 stackImage;
    private j0.f_2.b_2 foundationImage;
    private j0.f_2.b_2 deckImage;
    private j0.f_2.b_2 forbiddenImage;

    public StackActor(SolitaireScreen game, int index) {
        this.game = game;
        this.index = index;
        loadStackImages(game.getAdLoader());
        C0(q0.i_2.disabled);
    }

    private void loadStackImages(GameAssets assets) {
        j0.f_2 atlas = assets.getUiAtlas();
        stackImage = atlas.c("stack");
        foundationImage = atlas.c("stack_foundation");
        deckImage = atlas.c("stack_deck");
        forbiddenImage = atlas.c("stack_deck_forbidden");
    }

    @Override
    public void L(j0.e_2 viewport, float parentAlpha) {
        float xPos = b0();
        float yPos = c0();
        // slot 12 has no background
        if (index != 12) {
            UiRenderer.draw(viewport, stackImage, xPos - 0.5F, yPos - 0.5F);
            if (index == 0) {
                Game gameLogic = game.getBoard();
                // The forbidden icon shows once redeals reach drawCount minus one: with draw 3
                // after two redeals, with draw 1 from the start.
                if (gameLogic.isVegas() && gameLogic.getRedealCount() >= gameLogic.getDrawCount() - 1) {
                    UiRenderer.draw(viewport, forbiddenImage, xPos + (a0() - forbiddenImage.n) / 2.0F, yPos + (P() - forbiddenImage.o) / 2.0F);
                } else {
                    UiRenderer.draw(viewport, deckImage, xPos + (a0() - deckImage.n) / 2.0F, yPos + (P() - deckImage.o) / 2.0F);
                }
            } else if (PileKind.fromPileIndex(index) == PileKind.FOUNDATION) {
                UiRenderer.draw(viewport, foundationImage, xPos + (a0() - foundationImage.n) / 2.0F, yPos + (P() - foundationImage.o) / 2.0F);
            }

        }
    }

    public int getIndex() {
        return index;
    }

    public Pile getStackCards() {
        return game.getBoard().getPile(index);
    }

    @Override
    public void update() {
        A0(64.0F, 96.0F);
        float windowHeight = Y().H().P();
        // Tableau x steps by 67 from 7: index 1 sits at 7 and index 7 at 409. Rows sit 270 or 160
        // below windowHeight. A kind outside these four cases leaves the position unchanged.
        switch (PileKind.fromPileIndex(index)) {
            case TABLEAU:
                u0((index - 1) * 67 + 7, windowHeight - 270.0F);
                break;
            case FOUNDATION:
                // Foundations count again from index 8, so index 8 sits at 7 and each next one 67
                // further.
                u0((index - 8) * 67 + 7, windowHeight - 160.0F);
                break;
            case DECK:
                u0(409.0F, windowHeight - 160.0F);
                break;
            case WASTE:
                u0(279.0F, windowHeight - 160.0F);
        }

    }
}
