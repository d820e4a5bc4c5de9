package app.util;

import com.badlogic.gdx.math.MathUtils;

public class MathUtil {
    /**
     * A random number from 0 to range, both included.
     */
    public static int randomInt(int range) {
        return MathUtils.random(range);
    }
}
