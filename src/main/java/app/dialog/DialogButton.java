package app.dialog;

import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import game.ui.SpriteFactory;
import game.ui.UiRenderer;
import ui.TappableTextLabel;

/**
 * Represents a pressable button, a label, and a background.
 */
public class DialogButton extends TappableTextLabel {

    /**
     * Indices 0 to 4 must match the five slots of ninePatches.
     */
    protected AtlasRegion[] buttonTextures;

    private NinePatch[] ninePatches;
    private int buttonIndex;
    private boolean buttonEnabled = true;

    private boolean primary;

    public DialogButton(GameAssets assets, CharSequence text, int index) {
        super(text, assets.getFont2());

        this.buttonIndex = index;
        loadButtonTextures(assets);

        setSize(183, 65);

        setTextHeight(20);
    }

    private void fitLabelToWidth() {
        setFontScaleX(getFontScaleY());

        float width = getWidth();
        float styleWidth = getPrefWidth();

        // Keeps a 24 margin by scaling getFontScaleX() by (width - 24) / styleWidth. For example, 183 and 170
        // give 159 / 170, about 0.94. The zero checks avoid division by zero.
        if (width != 0 && styleWidth != 0 && width - styleWidth < 24) {
            setFontScaleX(getFontScaleX() * (width - 24) / styleWidth);
        }
    }

    private NinePatch getNinePatch(int index) {
        if (ninePatches == null) {
            // Created lazily and filled per index on first draw. Index must be 0 to 4.
            ninePatches = new NinePatch[5];
        }

        if (ninePatches[index] == null) {
            ninePatches[index] = SpriteFactory.createNinePatch(buttonTextures[index], 30, 30, 15, 15);
        }

        return ninePatches[index];
    }

    private void loadButtonTextures(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();

        buttonTextures = new AtlasRegion[5];

        buttonTextures[0] = atlas.findRegion("dialog_button");
        buttonTextures[1] = atlas.findRegion("dialog_button_pressed");
        buttonTextures[2] = atlas.findRegion("dialog_button_primary");
        buttonTextures[3] = atlas.findRegion("dialog_button_primary_pressed");
        buttonTextures[4] = atlas.findRegion("dialog_button_disabled");
    }

    @Override
    protected void sizeChanged() {
        // Every size, text or text height change reruns fitLabelToWidth, starting from getFontScaleY().
        super.sizeChanged();

        fitLabelToWidth();
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);

        fitLabelToWidth();
    }

    @Override
    public void setTextHeight(float height) {
        super.setTextHeight(height);

        fitLabelToWidth();
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha) {
        // A button set not enabled shows the disabled texture under its label; taps still reach it.
        if (!isButtonEnabled()) {
            drawButton(batch, 4);
        } else if (isTapped()) {
            // isPrimary picks the primary textures (2 or 3). isTapped, only while enabled, picks
            // their pressed variants (1 or 3).
            drawButton(batch, isPrimary() ? 3 : 1);
        } else {
            drawButton(batch, isPrimary() ? 2 : 0);
        }
    }

    protected void drawButton(Batch batch, int index) {
        // At exactly 183, the constructor's width, the texture is drawn unscaled. Any other width
        // uses the cached stretched version.
        if (getWidth() == 183) {
            UiRenderer.draw(batch, buttonTextures[index], getX(), getY() - 5);
        } else {
            getNinePatch(index).draw(batch, getX(), getY() - 5, getWidth(), getHeight() + 5);
        }
    }

    public int getButtonIndex() {
        return buttonIndex;
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
