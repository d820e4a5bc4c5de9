/*
 * Passes each event to the base tracker and then, when a DoodleBI instance exists, to DoodleBI
 * with the same name and parameters.
 */
package app.game;

import com.doodlemobile.doodle_bi.DoodleBI;

import java.util.HashMap;

public class DoodleEventTracker extends EventTracker {
    @Override
    public void logEvent(String eventName, HashMap params) {
        super.logEvent(eventName, params);
        if (DoodleBI.getInstance() != null) {
            DoodleBI.getInstance().logEvent(eventName, params);
        }
    }
}
