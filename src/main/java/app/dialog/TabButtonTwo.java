/*
 * A 208-by-54 tab button, the wider counterpart of TabButtonOne, using the dialog_tab2 textures.
 * Each draw compares tabIndex with selector.getCurrentTab(). The current tab shows its text in
 * textColor with no background. The others reset fontColor to null and draw the normal or pressed
 * tab texture 5 units below getY(). A tap on a tab that is not current makes it current.
 */
package app.dialog;

import game.ui.UiRenderer;
import assets.GameAssets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import game.ui.ColorUtils;
import ui.TappableTextLabel;

public class TabButtonTwo extends TappableTextLabel {
    private static Color textColor = ColorUtils.fromRgb(0x0d, 0x2c, 0x1b);

    private AtlasRegion tabTexture;
    private AtlasRegion tabPressedTexture;
    private TabSelector selector;
    private int tabIndex;

    public TabButtonTwo(TabSelector selector, GameAssets assets, CharSequence text, int index) {
        super(text, assets.getFont2());

        this.selector = selector;
        this.tabIndex = index;

        loadTabTextures(assets);

        setSize(208.0f, 54.0f);
        setTextHeight(20);
    }

    private void loadTabTextures(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        tabTexture = atlas.findRegion("dialog_tab2");
        tabPressedTexture = atlas.findRegion("dialog_tab2_pressed");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // fontColor is rewritten on every draw so that it tracks selection changes made by any
        // tab.
        if (selector.getCurrentTab() != tabIndex) {
            getStyle().fontColor = null;
        }
        else {
            getStyle().fontColor = textColor;
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha) {
        if (selector.getCurrentTab() != tabIndex) {
            AtlasRegion region;
            if (isTapped()) {
                region = tabPressedTexture;
            }
            else {
                region = tabTexture;
            }
            float x = getX();
            float y = getY() - 5.0f;
            UiRenderer.draw(batch, region, x, y);
        }
    }

    @Override
    public boolean handleTap() {
        // setCurrentTab is skipped when this tab is already current, and the tap still returns
        // true.
        if (selector.getCurrentTab() != tabIndex) {
            selector.setCurrentTab(tabIndex);
        }
        return true;
    }
}
