// Stand-in for the Google measurement SDK client that the analytics connector logs to: it records
// every event it is sent while measurement is enabled, so that callers and tests can read them.
package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeasurementSdk {

    /** One logged event. */
    public static final class Event {
        public final String origin;
        public final String name;
        public final Bundle params;

        Event(String origin, String name, Bundle params) {
            this.origin = origin;
            this.name = name;
            this.params = params;
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private volatile boolean measurementEnabled;

    public MeasurementSdk(boolean measurementEnabled) {
        this.measurementEnabled = measurementEnabled;
    }

    public void logEvent(String origin, String name, Bundle params) {
        if (measurementEnabled) {
            events.add(new Event(origin, name, new Bundle(params)));
        }
    }

    public void setMeasurementEnabled(boolean enabled) {
        measurementEnabled = enabled;
    }

    /** A copy of the events recorded so far, oldest first. */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<Event>(events);
        }
    }
}
