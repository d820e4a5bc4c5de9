/*
 * Converts 0–255 integer channels to a Color by dividing each by 255; fromRgb makes alpha fully
 * opaque.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;

public class ColorUtils {

    public static Color fromRgb(int r, int g, int b) {
        return fromRgba(r, g, b, 255);
    }
    
    public static Color fromRgba(int r, int g, int b, int a) {
        return new Color(r / 255f, g / 255f, b / 255f, a / 255f);
    }
}
