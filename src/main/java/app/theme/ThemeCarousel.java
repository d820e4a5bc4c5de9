/*
 * A horizontal, paged strip of theme tiles. Options are appended to an inner group at 90-unit
 * steps, and that group scrolls inside a 360-wide scroll pane centred in the 436-wide carousel.
 * Two page buttons call next and previous through Pager. Paging assumes four tiles fill the view,
 * so the last stop is at (count - 4) * 90. showOption jumps straight to a stop, while next and
 * previous only set the scroll target, which the pane then moves toward.
 */
package app.theme;

import app.dialog.PageButton;
import app.dialog.Pager;
import app.game.SolitaireScreen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class ThemeCarousel extends Group implements Pager {


    private Group content;
    private PageScroller scroller;


    public ThemeCarousel(SolitaireScreen screen) {
        setSize(448 - 12, 160);
        setTransform(false);

        content = new Group();
        content.setHeight(160);
        content.setTransform(false);

        scroller = new PageScroller(content);
        // (436 - 360) / 2 = 38 centres the view and leaves room for the arrows at x 0 and 388.
        scroller.setBounds((getWidth() - 360) / 2.0F, 0, 360, 160);
        addActor(scroller);

        final float arrowY = 56;
        addActor(createArrow(screen, -1, 0, arrowY));
        addActor(createArrow(screen, 1, 388, arrowY));
    }

    private PageButton createArrow(
            SolitaireScreen screen, int direction, float x, float y) {
        final PageButton button = new PageButton(this, screen.getAssets(), direction);
        button.setPosition(x, y);
        return button;
    }

    public void addOption(ThemeOption option) {
        final int step = 90;
        final int margin = 13;
        // getChildren().size is read before adding, so the offset is size * 90 + 13; at size 2 that is x = 193.
        option.setPosition(content.getChildren().size * step + margin, 32);
        content.addActor(option);
        // The width is count * 90 without the 13 margin, so 12 options give 1080.
        content.setWidth(content.getChildren().size * step);
    }

    @Override
    public boolean isNextEnabled() {
        return true;
    }

    @Override
    public boolean hasNext() {
        // This check compares the visual, animated position rather than the target: with 12
        // options a next page exists while that position is below 8 * 90 = 720.
        return scroller.getVisualScrollX() < (content.getChildren().size - 4) * 90;
    }

    @Override
    public boolean hasPrevious() {
        return scroller.getVisualScrollX() > 0;
    }

    @Override
    public void next() {
        // The current target is truncated to a whole page, so 150 gives page 1 and a move to 180,
        // unless the page has already reached count - 4.
        int page = (int) (scroller.getScrollX() / 90.0F);
        if (page < content.getChildren().size - 4) {
            scroller.scrollTo((page + 1) * 90);
        }
    }

    @Override
    public void previous() {
        float scrollX = scroller.getScrollX();
        int page = (int) (scrollX / 90.0F);
        float rounded = page * 90;
        // Between stops, for example at scrollX 150 (page 1, rounded to 90), previous first falls
        // back to 90. Only from an exact stop does it go a full page back, and it never goes below
        // 0.
        if (scrollX - rounded > 0) {
            if (page >= 0) {
                scroller.scrollTo(rounded);
            }
        } else if (page >= 1) {
            scroller.scrollTo((page - 1) * 90);
        }
    }

    public void showOption(int page) {
         // Takes a 0-based option index and puts the tile before it at the left edge, so the
         // chosen tile shows second. The stop is clamped to 0..count-4: index 5 of 12 gives stop
         // 360.
         page -= 1;
         if (page > content.getChildren().size - 4) {
             page = content.getChildren().size - 4;
         }
         if (page < 0) {
             page = 0;
         }
         scroller.snapTo(page * 90);
    }

    @Override
    public boolean isPreviousEnabled() {
        return true;
    }


    public static class PageScroller extends ScrollPane {

        public PageScroller(Actor content) {
            super(content);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // keep the batch colour as it was before drawing the scrolled content
            float color = batch.getColor().toFloatBits();
            super.draw(batch, parentAlpha);
            batch.setPackedColor(color);
        }

        public void snapTo(float scrollX) {
            // Setting the visual position along with the target skips the scroll animation.
            visualScrollX(scrollX);
            setScrollX(scrollX);
        }

        public void scrollTo(float scrollX) {
            setScrollX(scrollX);
        }
    }
}
