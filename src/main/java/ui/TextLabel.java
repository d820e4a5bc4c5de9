package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Label with convenience constructors taking a font and an optional color.
 */
public class TextLabel extends Label {

    public TextLabel(BitmapFont font) {
        this(null, font, null);
    }

    /**
     * Sets a scale derived from the given value and a metric of the style's font.
     */
    public void setRelativeWidth(float width) {
        // Float division: width 20 with getCapHeight() of 10 gives 2. If getCapHeight() is 0, the result is infinite or
        // NaN.
        setFontScale(width / getStyle().font.getCapHeight());
    }

    public TextLabel(BitmapFont font, Color color) {
        this(null, font, color);
    }

    public TextLabel(CharSequence text, BitmapFont font) {
        this(text, font, null);
    }

    /**
     * A null color is passed straight into the style built here.
     */
    public TextLabel(CharSequence text, BitmapFont font, Color color) {
        super(text, new LabelStyle(font, color));

    }
}
