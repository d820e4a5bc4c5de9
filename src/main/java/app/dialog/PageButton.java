/*
 * A 48x48 arrow button that turns a Pager one page back or forward. A direction of -1 selects the
 * previous-page textures and calls, and any other value selects the next-page ones. On each draw
 * it asks the pager whether that page exists and is enabled, then picks the normal, pressed or
 * disabled texture and centers it in the button. Taps run the same checks before moving the pager.
 */
package app.dialog;

import game.ui.UiRenderer;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import ui.TappableActor;

public class PageButton extends TappableActor {
    private Pager pager;
    private int direction;

    public AtlasRegion normalTexture;
    public AtlasRegion pressedTexture;
    public AtlasRegion disabledTexture;

    public PageButton(Pager pager, GameAssets assets, int direction) {
        this.pager = pager;
        this.direction = direction;

        loadTextures(assets);

        float size = 48.0f;
        setSize(size, size);
    }

    private void loadTextures(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        // Only -1 counts as previous, so 1, 0 or any other value loads the next textures.
        if (direction == -1) {
            normalTexture = atlas.findRegion("previous");
            pressedTexture = atlas.findRegion("previous_pressed");
            disabledTexture = atlas.findRegion("previous_disabled");
        }
        else {
            normalTexture = atlas.findRegion("next");
            pressedTexture = atlas.findRegion("next_pressed");
            disabledTexture = atlas.findRegion("next_disabled");
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        AtlasRegion region;

        if (direction == -1) {
            // With no previous page the method returns before drawing anything, and handleTap
            // makes its own check on the pager.
            if (!pager.hasPrevious()) {
                return;
            }
            if (pager.isPreviousEnabled()) {
                region = isTapped() ? pressedTexture : normalTexture;
            }
            else {
                region = disabledTexture;
            }
        }
        else {
            if (!pager.hasNext()) {
                return;
            }
            if (pager.isNextEnabled()) {
                region = isTapped() ? pressedTexture : normalTexture;
            }
            else {
                region = disabledTexture;
            }
        }

        // Example: with getWidth() of 48 and region.originalWidth of 32, x is offset by (48 - 32) / 2 = 8.
        float x = getX() + (getWidth() - region.originalWidth) / 2.0f;
        float y = getY() + (getHeight() - region.originalHeight) / 2.0f;
        UiRenderer.draw(batch, region, x, y);
    }

    @Override
    public boolean handleTap() {
        if (direction == -1) {
            if (pager.hasPrevious() && pager.isPreviousEnabled()) {
                pager.previous();
            }
        }
        else {
            if (pager.hasNext() && pager.isNextEnabled()) {
                pager.next();
            }
        }
        // Returns true even when the pager does not move, so a tap on a hidden or disabled arrow
        // is still reported as handled.
        return true;
    }
}
