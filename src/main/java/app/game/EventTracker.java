package app.game;

import java.util.HashMap;

/**
 * The base tracker drops every event. Subclasses override logEvent2 to forward it.
 */
public class EventTracker {
    public void logEvent2(String eventName, HashMap args) {
    }
}
