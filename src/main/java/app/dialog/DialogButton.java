package app.dialog;

import assets.GameAssets;
import game.ui.SpriteFactory;
import game.ui.UiRenderer;
import ui.TappableTextLabel;

/**
 * Represents a pressable button, a label, and a background.
 */
public class DialogButton extends TappableTextLabel {

    /**
     * Indices 0 to 4 must match the five slots of buttonCache.
     */
    protected j0.f_2.b_2[] buttonTextures;

    private j0.c_2[] buttonCache;
    private int buttonIndex;
    private boolean buttonVisible = true;

    private boolean pressed;

    public DialogButton(GameAssets assets, CharSequence text, int index) {
        super(text, assets.getFont2());

        this.buttonIndex = index;
        loadButtonTextures(assets);

        A0(183, 65);

        setRelativeWidth(20);
    }

    private void updateButtonSize() {
        X0(Q0());

        float width = a0();
        float styleWidth = S0().a;

        // Keeps a 24 margin by scaling P0() by (width - 24) / styleWidth. For example, 183 and 170
        // give 159 / 170, about 0.94. The zero checks avoid division by zero.
        if (width != 0 && styleWidth != 0 && width - styleWidth < 24) {
            X0(P0() * (width - 24) / styleWidth);
        }
    }

    private j0.c_2 getButtonNinePatch(int index) {
        if (buttonCache == null) {
            // Created lazily and filled per index on first draw. Index must be 0 to 4.
            buttonCache = new j0.c_2[5];
        }

        if (buttonCache[index] == null) {
            buttonCache[index] = SpriteFactory.createSprite(buttonTextures[index], 30, 30, 15, 15);
        }

        return buttonCache[index];
    }

    private void loadButtonTextures(GameAssets assets) {
        j0.f_2 atlas = assets.getUiAtlas();

        buttonTextures = new j0.f_2.b_2[5];

        buttonTextures[0] = atlas.c("dialog_button");
        buttonTextures[1] = atlas.c("dialog_button_pressed");
        buttonTextures[2] = atlas.c("dialog_button_primary");
        buttonTextures[3] = atlas.c("dialog_button_primary_pressed");
        buttonTextures[4] = atlas.c("dialog_button_disabled");
    }

    @Override
    public void E0(float width) {
        // Every width, text or relative width change reruns updateButtonSize, starting from Q0().
        super.E0(width);

        updateButtonSize();
    }

    @Override
    public void L(j0.e_2 batch, float delta) {
        super.L(batch, delta);

        if(!isButtonVisible()) {
            drawButton(batch, 4);
        }
    }

    @Override
    public void a1(CharSequence text) {
        super.a1(text);

        updateButtonSize();
    }

    @Override
    public void setRelativeWidth(float width) {
        super.setRelativeWidth(width);

        updateButtonSize();
    }

    @Override
    protected void drawBackground(j0.e_2 batch, float delta) {
        if (isTapped() && isButtonVisible()) {
            // isPressed picks the primary textures (2 or 3). isTapped, only while visible, picks
            // their pressed variants (1 or 3).
            drawButton(batch, isPressed() ? 3 : 1);
        } else {
            drawButton(batch, isPressed() ? 2 : 0);
        }
    }

    protected void drawButton(j0.e_2 batch, int index) {
        // At exactly 183, the constructor's width, the texture is drawn unscaled. Any other width
        // uses the cached stretched version.
        if (a0() == 183) {
            UiRenderer.draw(batch, buttonTextures[index], b0(), c0() - 5);
        } else {
            getButtonNinePatch(index).b(batch, b0(), c0() - 5, a0(), P() + 5);
        }
    }

    public int getButtonIndex() {
        return buttonIndex;
    }

    public boolean isButtonVisible() {
        return buttonVisible;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setButtonVisible(boolean buttonVisible) {
        this.buttonVisible = buttonVisible;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
