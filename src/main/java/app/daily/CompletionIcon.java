/*
 * A 72-by-72 actor that draws one of two UI-atlas images, picked on every draw by a completed
 * flag. The flag starts false, so the not-completed image shows until setCompleted(true) is
 * called.
 */
package app.daily;

import app.game.SolitaireScreen;

import assets.GameAssets;

import game.ui.UiRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class CompletionIcon extends Actor {
    private AtlasRegion completedIcon;
    private AtlasRegion notCompletedIcon;

    private boolean completed;

    public CompletionIcon(SolitaireScreen app) {
        loadImages(app.getAssets());
        setSize(72f, 72f);
    }

    private void loadImages(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        completedIcon = atlas.findRegion("daily_completed");
        notCompletedIcon = atlas.findRegion("daily_not_completed");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        AtlasRegion icon = completed ? completedIcon : notCompletedIcon;
        // The image is shifted 2 units left of the actor's x, and its y is used unchanged.
        UiRenderer.draw(batch, icon, getX() - 2f, getY());
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
