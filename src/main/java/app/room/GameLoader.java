package app.room;

import com.badlogic.gdx.Gdx;

public class GameLoader {
    public static final Log log = new Log();

    /**
     * Writes to the libGDX log once the application runs, to standard output before that.
     */
    public static class Log {
        public void info(String tag, String message) {
            if (Gdx.app != null) {
                Gdx.app.log(tag, message);
            } else {
                System.out.println(tag + ": " + message);
            }
        }

        public void warn(String tag, String message) {
            if (Gdx.app != null) {
                Gdx.app.error(tag, message);
            } else {
                System.err.println(tag + ": " + message);
            }
        }
    }
}
