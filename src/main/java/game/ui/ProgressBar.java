/*
 * Builds a ProgressBarStyle from the two regions and hands it to the scene2d ProgressBar, which
 * keeps handling the value, range and stepping.
 */
package game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * libGDX's progress bar drawn from two atlas regions: the background and the filled part. It is as wide
 * as its background region.
 */
public class ProgressBar extends com.badlogic.gdx.scenes.scene2d.ui.ProgressBar {

    public ProgressBar(float min, float max, float stepSize, boolean vertical, TextureRegion background,
                       TextureRegion fill) {
        super(min, max, stepSize, vertical, style(background, fill));
        // Only the width is set here; the height is left to the superclass.
        setWidth(background.getRegionWidth());
    }

    /**
     * Changes only the alpha of the actor's colour, so its tint is kept.
     */
    public void setAlpha(float alpha) {
        getColor().a = alpha;
    }

    private static ProgressBarStyle style(TextureRegion background, TextureRegion fill) {
        ProgressBarStyle style = new ProgressBarStyle();
        style.background = new TextureRegionDrawable(background);
        // knobBefore fills the span from the minimum up to the value, so no separate knob image is
        // needed.
        style.knobBefore = new TextureRegionDrawable(fill);
        return style;
    }
}
