/*
 * Draws the empty-slot background for one pile index and places it from the pile's kind. Index 0
 * shows a deck image, which turns into a forbidden image when Vegas recycles run out; foundation
 * indexes show a foundation image; index 12 draws nothing. update sets the size and position,
 * reading the stage root height, so the actor must already be on a stage. Input is disabled so
 * touches reach the cards above.
 */
package app.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;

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
    private TextureAtlas.AtlasRegion stackImage;
    private TextureAtlas.AtlasRegion foundationImage;
    private TextureAtlas.AtlasRegion deckImage;
    private TextureAtlas.AtlasRegion forbiddenImage;

    public StackActor(SolitaireScreen game, int index) {
        this.game = game;
        this.index = index;
        loadStackImages(game.getAssets());
        // Disabled so the slot never takes touches meant for cards drawn over it.
        setTouchable(Touchable.disabled);
    }

    private void loadStackImages(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        stackImage = atlas.findRegion("stack");
        foundationImage = atlas.findRegion("stack_foundation");
        deckImage = atlas.findRegion("stack_deck");
        forbiddenImage = atlas.findRegion("stack_deck_forbidden");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float xPos = getX();
        float yPos = getY();
        // slot 12 has no background
        if (index != 12) {
            UiRenderer.draw(batch, stackImage, xPos - 0.5F, yPos - 0.5F);
            if (index == 0) {
                Game board = game.getBoard();
                // The forbidden image appears when recycles reach drawCount - 1: with draw three,
                // after 2 recycles; with draw one, from the start.
                if (board.isVegas() && board.getRecycles() >= board.getDrawCount() - 1) {
                    // Each image is centred in the 64 by 96 slot from its original size.
                    UiRenderer.draw(batch, forbiddenImage, xPos + (getWidth() - forbiddenImage.originalWidth) / 2.0F, yPos + (getHeight() - forbiddenImage.originalHeight) / 2.0F);
                } else {
                    UiRenderer.draw(batch, deckImage, xPos + (getWidth() - deckImage.originalWidth) / 2.0F, yPos + (getHeight() - deckImage.originalHeight) / 2.0F);
                }
            } else if (PileKind.fromIndex(index) == PileKind.FOUNDATION) {
                UiRenderer.draw(batch, foundationImage, xPos + (getWidth() - foundationImage.originalWidth) / 2.0F, yPos + (getHeight() - foundationImage.originalHeight) / 2.0F);
            }

        }
    }

    public int getIndex() {
        return index;
    }

    public Pile getPile() {
        return game.getBoard().getPile(index);
    }

    @Override
    public void update() {
        setSize(64.0F, 96.0F);
        float windowHeight = getStage().getRoot().getHeight();
        switch (PileKind.fromIndex(index)) {
            case TABLEAU:
                // Tableau slots are 67 apart from x 7: index 1 at 7, index 7 at 409.
                setPosition((index - 1) * 67 + 7, windowHeight - 270.0F);
                break;
            case FOUNDATION:
                // Foundations start at index 8: index 8 at x 7, index 11 at 208.
                setPosition((index - 8) * 67 + 7, windowHeight - 160.0F);
                break;
            case DECK:
                setPosition(409.0F, windowHeight - 160.0F);
                break;
            case WASTE:
                setPosition(279.0F, windowHeight - 160.0F);
        }

    }
}
