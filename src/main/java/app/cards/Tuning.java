package app.cards;

import com.badlogic.gdx.math.Interpolation;

public class Tuning {
    /**
     * Captured once, when this class is first initialized.
     */
    public static final long launchDayStart = TimeUtil.startOfToday();

    public static float autoMoveInterval = 0.1f;

    // Permutations of the four suit indices.
    public static final int[][] suitPermutations = {
            {0, 1, 2, 3}, {0, 3, 2, 1}, {2, 1, 0, 3}, {2, 3, 0, 1},
            {1, 0, 3, 2}, {3, 0, 1, 2}, {1, 2, 3, 0}, {3, 2, 1, 0},
    };

    public static int[] rateSteps = {11, 15, 21, 30, 47, 91};

    /**
     * Ease-in-out: slow start and slow end, speeds up in the middle.
     * f(t) = 2t² for t&lt;0.5, −2t²+4t−1 otherwise.
     */
    public static final Interpolation easeInOut = new Interpolation() {
        @Override
        public float apply(float t) {
            // Both branches give 0.5 at t = 0.5, with f(0) = 0 and f(1) = 1. (4 − 2t)·t − 1 is the
            // second formula rearranged.
            return t < 0.5f ? 2f * t * t : (4f - 2f * t) * t + -1f;
        }
    };

    public static final int[] weeklyWinSteps = {10, 20, 30, 40, 50, 60, 80, 100, 150};
    public static final int[] durationSteps = {1, 3, 5, 7, 10, 15, 20, 30, 40, 50, 70, 100, 120, 150};
    public static final int[] speedSteps = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100};
    public static final int[] countSteps = {1, 2, 3, 4, 5, 10, 20, 40, 60, 80, 100, 120};
    public static final int[] choiceCounts = {3, 5};
    public static final int[] fineSteps = {1, 2, 3, 4, 5, 10, 15, 20, 25, 30, 40, 60, 80, 100, 120, 150, 200};
    public static final int[] usWinSteps = {60, 80, 100, 120, 150};
    public static final int[] winSteps = {10, 20, 30, 40, 50};

    /** Short version string, e.g. "5.6_A". */
    public static String versionName(int family) {
        // Only families 0 and 1 get a suffix; any other value returns the bare "5.6".
        if (family < 0 || family > 1) return "5.6";
        return "5.6" + (family == 1 ? "_B" : "_A");
    }

    /** Label used on the version badge, e.g. "5.6-A". */
    public static String versionLabel(int family) {
        // Uses the same family rule as versionName, with a hyphen instead of an underscore.
        if (family < 0 || family > 1) return "5.6";
        return "5.6" + (family == 1 ? "-B" : "-A");
    }

    /** Linear interpolation: a + (b−a)·t. */
    public static float lerp(float a, float b, float t) {
        // t is not clamped, so values outside 0 to 1 extrapolate: a = 0, b = 10, t = 1.5 gives 15.
        return a + (b - a) * t;
    }
}
