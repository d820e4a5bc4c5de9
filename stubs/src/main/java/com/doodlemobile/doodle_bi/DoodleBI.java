// Stand-in for the maker's BI (analytics) SDK, which no registry serves: it records the events
// and user properties it is sent, in order, so that the program's calls can be read back.
package com.doodlemobile.doodle_bi;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DoodleBI {
    private static DoodleBI instance;

    private final List<String> eventNames = new ArrayList<>();
    private final List<Map<String, Object>> eventParams = new ArrayList<>();
    private final Map<String, String> userProperties = new LinkedHashMap<>();

    /** Null until init() runs: events sent before that are dropped by the caller. */
    public static synchronized DoodleBI getInstance() {
        return instance;
    }

    public static synchronized DoodleBI init() {
        if (instance == null) {
            instance = new DoodleBI();
        }
        return instance;
    }

    public synchronized void logEvent(String name, HashMap params) {
        eventNames.add(name);
        eventParams.add(params == null ? new HashMap<>() : new HashMap<String, Object>(params));
        Log.i("DoodleBI", name + " " + params);
    }

    public synchronized void setUserProperty(String key, String value) {
        userProperties.put(key, value);
        Log.i("DoodleBI", "property " + key + "=" + value);
    }

    public synchronized List<String> getEventNames() {
        return new ArrayList<>(eventNames);
    }

    public synchronized List<Map<String, Object>> getEventParams() {
        return new ArrayList<>(eventParams);
    }

    public synchronized String getUserProperty(String key) {
        return userProperties.get(key);
    }
}
