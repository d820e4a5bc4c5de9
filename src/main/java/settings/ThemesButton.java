/*
 * A tappable 170 by 90 button that draws a stretchable frame, swapped for a pressed frame while
 * tapped, with the themes icon centred on top. All textures are read from the UI atlas once, in
 * the constructor. SettingsScreen positions the button and opens the themes dialog when it
 * receives the button's events.
 */
package settings;

import game.ui.UiRenderer;
import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import game.ui.SpriteFactory;
import ui.TappableActor;

public class ThemesButton extends TappableActor {

    /**
     * Built with 4-pixel borders on every side, so the corners keep their size while the frame
     * stretches to the actor's bounds.
     */
    private NinePatch frameTexture;
    /**
     * Its original size, not the atlas-trimmed size, is used to centre it.
     */
    private AtlasRegion themesIcon;
    private NinePatch framePressedTexture;

    public ThemesButton(SolitaireScreen gameScreen) {
        loadTextures(gameScreen.getAssets());
        // The size is set after the textures load; draw stretches both frames to these bounds.
        setSize(170, 90);
    }

    private void loadTextures(GameAssets gameAssets) {
        TextureAtlas uiAtlas = gameAssets.getUiAtlas();

        this.frameTexture = SpriteFactory.createNinePatch(
                uiAtlas.findRegion("frame"), 4, 4, 4, 4);
        this.framePressedTexture = SpriteFactory.createNinePatch(
                uiAtlas.findRegion("frame_pressed"), 4, 4, 4, 4);

        this.themesIcon = uiAtlas.findRegion("settings_themes");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float dx=getX();
        float dy=getY();
        float width=getWidth();
        float height=getHeight();

        // isTapped, from TappableActor, picks the pressed frame when it returns true; both frames
        // fill the same bounds.
        if (isTapped()) {
            framePressedTexture.draw(batch,
                    dx,
                    dy,
                    width, height);
        } else {
            frameTexture.draw(batch,
                    dx,
                    dy,
                    width, height);
        }

        // For width 170 and an icon 60 wide, the x offset is (170 - 60) / 2 = 55. For y, 2 is
        // subtracted after halving.
        // icon centered in the frame, nudged slightly down
        UiRenderer.draw(batch,
                themesIcon,
                dx + (width - themesIcon.originalWidth) / 2,
                dy + (height - themesIcon.originalHeight) / 2 - 2);
    }
}
