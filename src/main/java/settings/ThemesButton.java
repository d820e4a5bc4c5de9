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

/**
 * The Themes entry on the settings screen, drawn as a framed button with a centered icon.
 */
public class ThemesButton extends TappableActor {

    private NinePatch frameTexture;
    private AtlasRegion themesIcon;
    private NinePatch framePressedTexture;

    public ThemesButton(SolitaireScreen gameScreen) {
        loadTextures(gameScreen.getAssets());
        setSize(170, 90);
    }

    private void loadTextures(GameAssets gameAssets) {
        TextureAtlas uiAtlas = gameAssets.getUiAtlas();

        // Normal and pressed frames use the same border arguments, so the outline stays the same
        // when the texture swaps.
        this.frameTexture = SpriteFactory.createSprite(
                uiAtlas.findRegion("frame"), 4, 4, 4, 4);
        this.framePressedTexture = SpriteFactory.createSprite(
                uiAtlas.findRegion("frame_pressed"), 4, 4, 4, 4);

        this.themesIcon = uiAtlas.findRegion("settings_themes");
    }

    @Override
    public void draw(Batch touchController, float deltaTime) {
        float dx=getX();
        float dy=getY();
        float relWidth=getWidth();
        float relHeight=getHeight();

        if (isTapped()) {
            framePressedTexture.draw(touchController,
                    dx,
                    dy,
                    relWidth, relHeight);
        } else {
            frameTexture.draw(touchController,
                    dx,
                    dy,
                    relWidth, relHeight);
        }

        // For relWidth 170 and an icon 60 wide, the x offset is (170 - 60) / 2 = 55. For y, 2 is
        // subtracted after halving.
        AtlasRegion atlasRegion = themesIcon;

        // icon centered in the frame, nudged slightly down
        UiRenderer.draw(touchController,
                themesIcon,
                dx + (relWidth - atlasRegion.originalWidth) / 2,
                dy + (relHeight - atlasRegion.originalHeight) / 2 - 2);
    }
}
