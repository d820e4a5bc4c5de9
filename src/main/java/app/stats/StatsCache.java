package app.stats;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A bounded name/value map: at most maxEntries names, values cut to maxValueLength characters.
 */
public class StatsCache {
    private final Map<String, String> values = new HashMap<>();
    private final int maxEntries;
    private final int maxValueLength;

    public StatsCache(int maxEntries, int maxValueLength) {
        this.maxEntries = maxEntries;
        this.maxValueLength = maxValueLength;
    }

    public synchronized Map<String, String> entries() {
        return Collections.unmodifiableMap(new HashMap<>(values));
    }

    /**
     * @return false when nothing changed: the same value is already stored, or the map is full
     */
    public synchronized boolean put(String name, String value) {
        if (value != null && value.length() > maxValueLength) {
            value = value.substring(0, maxValueLength);
        }
        if (values.containsKey(name)) {
            String old = values.get(name);
            if (old == null ? value == null : old.equals(value)) {
                return false;
            }
        } else if (values.size() >= maxEntries) {
            return false;
        }
        values.put(name, value);
        return true;
    }

    public synchronized void load(Map<String, String> stored) {
        values.clear();
        for (Map.Entry<String, String> entry : stored.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }
}
