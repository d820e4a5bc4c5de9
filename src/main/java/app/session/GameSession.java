package app.session;

import java.io.File;

/**
 * Where sessions keep their files: one folder per session key under a root folder.
 */
public class GameSession {
    private final File root;

    public GameSession(File root) {
        this.root = root;
    }

    public File getSessionFile(String key, String name) {
        File folder = new File(root, key);
        folder.mkdirs();
        return new File(folder, name);
    }
}
