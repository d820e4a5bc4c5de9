package game.ui;

public class ColorUtils {

    public static i0.b_2 fromRgb(int r, int g, int b) {
        return fromRgba(r, g, b, 255);
    }
    
    public static i0.b_2 fromRgba(int r, int g, int b, int a) {
        // Channels run 0-255 and are scaled to 0-1; for example 128 gives about 0.502.
        return new i0.b_2(r / 255f, g / 255f, b / 255f, a / 255f);
    }
}
