/*
 * Draws the background from GameAssets stretched over its own bounds, which update sets to the
 * stage's full width and height.
 */
package app.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.game.SolitaireScreen;

import assets.GameAssets;

import ui.UpdatableActor;

public class SlotSprite extends UpdatableActor {
    private GameAssets assets;
    private SolitaireScreen game;

    public SlotSprite(SolitaireScreen solitaireScreen) {
        this.assets = solitaireScreen.getAssets();
        this.game = solitaireScreen;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        batch.draw(this.assets.getBackground(), getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public void update() {
        Stage stage = getStage();
        // Placed at minus the root's x and y, so that inside a moved root it still starts at the
        // stage's (0, 0).
        setBounds(-stage.getRoot().getX(), -stage.getRoot().getY(), stage.getWidth(), stage.getHeight());
    }
}
