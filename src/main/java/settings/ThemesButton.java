package settings;

import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.ScoringRules;
import game.ui.SpriteFactory;
import ui.Button;

/**
 * The Themes entry on the settings screen, drawn as a framed button with a centered icon.
 */
public class ThemesButton extends Button {

    private NinePatch frameTexture;
    private AtlasRegion themesIcon;
    private NinePatch framePressedTexture;

    public ThemesButton(SolitaireScreen gameScreen) {
        loadTextures(gameScreen.getAdLoader());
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

        if (O0()) {
            framePressedTexture.b(touchController,
                    dx,
                    dy,
                    relWidth, relHeight);
        } else {
            frameTexture.b(touchController,
                    dx,
                    dy,
                    relWidth, relHeight);
        }

        // For relWidth 170 and an icon 60 wide, the x offset is (170 - 60) / 2 = 55. For y, 2 is
        // subtracted after halving.
        AtlasRegion atlasRegion = themesIcon;

        // icon centered in the frame, nudged slightly down
        ScoringRules.drawRegion(touchController,
                themesIcon,
                dx + (relWidth - atlasRegion.n) / 2,
                dy + (relHeight - atlasRegion.o) / 2 - 2);
    }
}
