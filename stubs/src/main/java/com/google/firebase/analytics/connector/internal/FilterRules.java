// Stand-in for the Firebase analytics connector's filter rules, written as small documented lists:
// which origins may log, which event and parameter names are allowed, which event is reserved to
// which origins, and the origin tag added to the parameters before an event is logged.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class FilterRules {

    /** Origins that may log events through the connector. */
    static final List<String> ORIGINS = Arrays.asList("fcm", "fiam", "crash", "clx");
    /** Name prefixes kept for the SDK itself. */
    static final List<String> RESERVED_PREFIXES = Arrays.asList("firebase_", "google_", "ga_");
    /** The crash event, taken only from the crash reporting origins. */
    static final String CRASH_EVENT = "app_exception";
    static final List<String> CRASH_ORIGINS = Arrays.asList("crash", "clx");
    /** Parameter that names the origin of a logged event. */
    static final String ORIGIN_PARAM = "_o";
    static final int MAX_NAME_LENGTH = 40;
    static final int MAX_PARAMS = 25;

    private FilterRules() {
    }

    /** An allowed origin. */
    public static boolean isAllowedOrigin(String origin) {
        return origin != null && ORIGINS.contains(origin);
    }

    /** An allowed event name with at most MAX_PARAMS parameters, each with an allowed name. */
    public static boolean isAllowedEvent(String name, Bundle params) {
        if (!isAllowedName(name) || params == null || params.size() > MAX_PARAMS) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isAllowedName(key)) {
                return false;
            }
        }
        return true;
    }

    /** The crash event comes only from a crash reporting origin. */
    public static boolean isAllowedFromOrigin(String origin, String name, Bundle params) {
        return !CRASH_EVENT.equals(name) || CRASH_ORIGINS.contains(origin);
    }

    /** Tags the parameters with the event's origin. */
    public static void tagOrigin(String origin, String name, Bundle params) {
        params.putString(ORIGIN_PARAM, origin);
    }

    /** 1 to MAX_NAME_LENGTH letters, digits or '_', a letter first, no reserved prefix. */
    private static boolean isAllowedName(String name) {
        if (name == null || name.isEmpty() || name.length() > MAX_NAME_LENGTH || !Character.isLetter(name.charAt(0))) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!(Character.isLetterOrDigit(ch) || ch == '_')) {
                return false;
            }
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
