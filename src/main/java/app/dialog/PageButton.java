package app.dialog;

import assets.GameAssets;
import game.ui.UiRenderer;
import ui.TappableActor;

/**
 * A direction of -1 makes a previous button. Any other value makes a next button.
 */
public class PageButton extends TappableActor {
    private Pager pager;
    private int direction;

    public j0.f_2.b_2 normalTexture;
    public j0.f_2.b_2 pressedTexture;
    public j0.f_2.b_2 disabledTexture;

    public PageButton(Pager pager, GameAssets assets, int direction) {
        this.pager = pager;
        this.direction = direction;

        loadTextures(assets);

        float size = 48.0f;
        setSize(size, size);
    }

    private void loadTextures(GameAssets assets) {
        j0.f_2 atlas = assets.getUiAtlas();
        if (direction == -1) {
            normalTexture = atlas.c("previous");
            pressedTexture = atlas.c("previous_pressed");
            disabledTexture = atlas.c("previous_disabled");
        }
        else {
            normalTexture = atlas.c("next");
            pressedTexture = atlas.c("next_pressed");
            disabledTexture = atlas.c("next_disabled");
        }
    }

    @Override
    public void draw(j0.e_2 batch, float fade) {
        j0.f_2.b_2 region;

        // With no page in this direction nothing is drawn, but the actor keeps its 48x48 size.
        // When the move is disabled, the disabled texture is drawn.
        if (direction == -1) {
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

        // Example: with a0() of 48 and region.n of 32, x is offset by (48 - 32) / 2 = 8.
        float x = getX() + (a0() - region.n) / 2.0f;
        float y = getY() + (P() - region.o) / 2.0f;
        UiRenderer.draw(batch, region, x, y);
    }

    /**
     * A tap on a hidden or disabled button changes nothing but still returns true.
     */
    @Override
    public boolean isBlocking() {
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
        return true;
    }
}
