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
     * Scales the style's font so that its capital letters stand the given height.
     */
    public void setTextHeight(float height) {
        // Float division: height 20 with getCapHeight() of 10 gives 2. If getCapHeight() is 0, the result is infinite or
        // NaN.
        setFontScale(height / getStyle().font.getCapHeight());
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
