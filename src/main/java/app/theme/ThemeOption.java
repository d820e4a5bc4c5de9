/*
 * Base for each theme tile: a 64x96 tappable actor that lets the subclass draw its preview first.
 * It then overlays a pressed frame while the tile is being tapped, and a selected frame when the
 * subclass reports itself as the current choice. Tap responses come from each subclass's
 * handleTap.
 */
package app.theme;

import game.ui.UiRenderer;
import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import ui.TappableActor;

public abstract class ThemeOption extends TappableActor {

    private AtlasRegion pressedTexture;
    private AtlasRegion selectedTexture;


    public ThemeOption(SolitaireScreen screen) {
        loadStateTextures(screen.getAssets());
        setSize(64, 96);
    }

    private void loadStateTextures(GameAssets assets) {
        final TextureAtlas atlas = assets.getUiAtlas();
        pressedTexture = atlas.findRegion("themes_pressed");
        selectedTexture = atlas.findRegion("themes_selected");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawContent(batch);

        if (isTapped()) {
            // The offsets of 2.5 and 6.5 make the frames extend past the tile edges. The selected
            // frame is drawn last, so it covers the pressed one when both apply.
            UiRenderer.draw(batch, pressedTexture, getX() - 2.5F, getY() - 2.5F);
        }
        if (isSelected()) {
            UiRenderer.draw(batch, selectedTexture,
                    getX() - 6.5F, getY() - 6.5F);
        }
    }

    protected abstract void drawContent(Batch batch);


    public abstract boolean isSelected();
}
