package app.game;

import java.util.HashMap;

/**
 * The base tracker drops every event. Subclasses override logEvent to forward it.
 */
public class EventTracker {
    public void logEvent(String eventName, HashMap args) {
    }
}
