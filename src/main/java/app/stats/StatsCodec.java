package app.stats;

import app.session.GameSession;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Saves and reads a store's values as JSON in the session's files, one file for the standard
 * values and one for the extended values of each key.
 */
public class StatsCodec {
    private static final String STANDARD_FILE = "keys";
    private static final String EXTENDED_FILE = "extended-keys";

    private final GameSession session;
    private final Gson gson = new Gson();

    public StatsCodec(GameSession session) {
        this.session = session;
    }

    private File fileOf(String key, boolean extended) {
        return session.getSessionFile(key, extended ? EXTENDED_FILE : STANDARD_FILE);
    }

    /**
     * @return the values saved under the key; empty when none are saved or the file is unreadable
     */
    public Map<String, String> readValues(String key, boolean extended) {
        try {
            File file = fileOf(key, extended);
            if (file.exists()) {
                Map<String, String> values = gson.fromJson(new String(Files.readAllBytes(file.toPath()),
                        StandardCharsets.UTF_8), new TypeToken<HashMap<String, String>>() {}.getType());
                if (values != null) {
                    return values;
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("StatsCodec: cannot read " + key + ": " + e);
        }
        return Collections.emptyMap();
    }

    /**
     * @return a CRC32 (hex) over both saved files of the key, or null when neither is saved
     */
    public String checksumOf(String key) {
        CRC32 crc = new CRC32();
        boolean found = false;
        for (boolean extended : new boolean[] {false, true}) {
            File file = fileOf(key, extended);
            try {
                if (file.exists()) {
                    crc.update(Files.readAllBytes(file.toPath()));
                    found = true;
                }
            } catch (IOException e) {
                System.err.println("StatsCodec: cannot read " + file + ": " + e);
            }
        }
        return found ? Long.toHexString(crc.getValue()) : null;
    }

    public void save(String key, Map entries, boolean extended) {
        try {
            Files.write(fileOf(key, extended).toPath(), gson.toJson(entries).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("StatsCodec: cannot save " + key + ": " + e);
        }
    }
}
