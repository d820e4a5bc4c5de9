package settings;

import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.UiRenderer;
import game.ui.SpriteFactory;
import ui.TappableActor;

/**
 * The Themes entry on the settings screen, drawn as a framed button with a centered icon.
 */
public class ThemesButton extends TappableActor {

    private j0.c_2 frameTexture;
    private j0.f_2.b_2 themesIcon;
    private j0.c_2 framePressedTexture;

    public ThemesButton(SolitaireScreen gameScreen) {
        loadTextures(gameScreen.getAdLoader());
        A0(170, 90);
    }

    private void loadTextures(GameAssets gameAssets) {
        j0.f_2 uiAtlas = gameAssets.getUiAtlas();

        // Normal and pressed frames use the same border arguments, so the outline stays the same
        // when the texture swaps.
        this.frameTexture = SpriteFactory.createSprite(
                uiAtlas.c("frame"), 4, 4, 4, 4);
        this.framePressedTexture = SpriteFactory.createSprite(
                uiAtlas.c("frame_pressed"), 4, 4, 4, 4);

        this.themesIcon = uiAtlas.c("settings_themes");
    }

    @Override
    public void L(j0.e_2 touchController, float deltaTime) {
        float dx=b0();
        float dy=c0();
        float relWidth=a0();
        float relHeight=P();

        if (isTapped()) {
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
        j0.f_2.b_2 atlasRegion = themesIcon;

        // icon centered in the frame, nudged slightly down
        UiRenderer.draw(touchController,
                themesIcon,
                dx + (relWidth - atlasRegion.n) / 2,
                dy + (relHeight - atlasRegion.o) / 2 - 2);
    }
}
