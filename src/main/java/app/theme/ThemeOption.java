package app.theme;

import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.UiRenderer;
import ui.TappableActor;

public abstract class ThemeOption extends TappableActor {

    private j0.f_2.b_2 pressedTexture;
    private j0.f_2.b_2 selectedTexture;


    public ThemeOption(SolitaireScreen screen) {
        // The overlay textures are looked up here, so every subclass gets them whichever content
        // it draws.
        loadStateTextures(screen.getAdLoader());
        A0(64, 96);
    }

    private void loadStateTextures(GameAssets g) {
        final j0.f_2 atlas = g.getUiAtlas();
        pressedTexture = atlas.c("themes_pressed");
        selectedTexture = atlas.c("themes_selected");
    }

    @Override
    public void L(j0.e_2 t, float a) {
        // Content goes first so the overlays land on top of it; the selected frame is drawn last,
        // above the pressed one when both apply.
        drawContent(t);

        if (isTapped()) {
            UiRenderer.draw(t, pressedTexture, b0() - 2.5F, c0() - 2.5F);
        }
        if (isSelected()) {
            UiRenderer.draw(t, selectedTexture,
                    b0() - 6.5F, c0() - 6.5F);
        }
    }

    protected abstract void drawContent(j0.e_2 t);


    public abstract boolean isSelected();
}
