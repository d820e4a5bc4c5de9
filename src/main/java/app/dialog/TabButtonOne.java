package app.dialog;

import assets.GameAssets;
import game.ui.ColorUtils;
import game.ui.UiRenderer;
import ui.TappableTextLabel;

/**
 * Linked to a TabSelector by index. The selected tab uses textColor as its style background and
 * draws no tab texture. Other tabs draw the tab texture 5 units below getY().
 */
public class TabButtonOne extends TappableTextLabel {
    private static i0.b_2 textColor = ColorUtils.fromRgb(0x0d, 0x2c, 0x1b);

    private j0.f_2.b_2 tabTexture;
    private j0.f_2.b_2 tabPressedTexture;
    private TabSelector selector;
    private int tabIndex;

    public TabButtonOne(TabSelector selector, GameAssets assets, CharSequence text, int index) {
        super(text, assets.getFont2());

        this.selector = selector;
        this.tabIndex = index;

        loadTabTextures(assets);

        setSize(141.0f, 54.0f);
        setRelativeWidth(20);
    }

    private void loadTabTextures(GameAssets assets) {
        j0.f_2 atlas = assets.getUiAtlas();
        tabTexture = atlas.c("dialog_tab1");
        tabPressedTexture = atlas.c("dialog_tab1_pressed");
    }

    @Override
    public void draw(j0.e_2 batch, float fade) {
        // Set on every draw, so a tab change shows on the next frame without notifying the button.
        if (selector.getCurrentTab() != tabIndex) {
            getStyle().background = null;
        }
        else {
            getStyle().background = textColor;
        }
        super.draw(batch, fade);
    }

    @Override
    protected void drawBackground(j0.e_2 batch, float fade) {
        if (selector.getCurrentTab() != tabIndex) {
            j0.f_2.b_2 region;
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

    /**
     * Always returns true. setCurrentTab is called only when this tab is not already current.
     */
    @Override
    public boolean isBlocking() {
        if (selector.getCurrentTab() != tabIndex) {
            selector.setCurrentTab(tabIndex);
        }
        return true;
    }
}
