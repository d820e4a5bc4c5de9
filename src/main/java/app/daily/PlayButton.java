/*
 * A 116-square tappable label reading START in the second font, whose background image switches
 * between normal and pressed atlas regions according to isTapped.
 */
package app.daily;

import app.game.SolitaireScreen;

import assets.GameAssets;

import game.ui.UiRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import ui.TappableTextLabel;

public class PlayButton extends TappableTextLabel {

    private AtlasRegion normalIcon;
    private AtlasRegion pressedIcon;

    public PlayButton(SolitaireScreen app) {
        super("START", app.getAssets().getFont2());

        loadImages(app.getAssets());

        setSize(116f, 116f);
        setTextHeight(22f);
    }

    private void loadImages(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        normalIcon = atlas.findRegion("daily_play");
        pressedIcon = atlas.findRegion("daily_play_pressed");
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha) {
        AtlasRegion icon = isTapped() ? pressedIcon : normalIcon;
        // The image is drawn at the actor's own position.
        UiRenderer.draw(batch, icon, getX(), getY());
    }
}
