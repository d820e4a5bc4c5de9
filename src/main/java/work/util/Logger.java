/*
 * A single process-wide instance that passes debug lines to android.util.Log.
 */
package work.util;

import android.util.Log;

/**
 * Debug logging for the constraint code, forwarded to android.util.Log.
 */
public class Logger {
    private static final Logger instance = new Logger();

    public static String tagWithPrefix(String tag) {
        // Prepends WM- to the tag, so the tag Foo becomes WM-Foo.
        return "WM-" + tag;
    }

    public static Logger get() {
        return instance;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
