package ui;

/**
 * Label with convenience constructors taking a font and an optional color.
 */
public class TextLabel extends s0.b_2 {

    public TextLabel(j0.a_2 style) {
        this(null, style, null);
    }

    /**
     * Sets a scale derived from the given value and a metric of the style's font.
     */
    public void setRelativeWidth(float width) {
        // Float division: width 20 with h() of 10 gives 2. If h() is 0, the result is infinite or
        // NaN.
        V0(width / R0().a.h());
    }

    public TextLabel(j0.a_2 style, i0.b_2 color) {
        this(null, style, color);
    }

    public TextLabel(CharSequence text, j0.a_2 style) {
        this(text, style, null);
    }

    /**
     * A null color is passed straight into the style built here.
     */
    public TextLabel(CharSequence text, j0.a_2 style, i0.b_2 color) {
        super(text, new s0.b_2.a_2(style, color));

    }
}
