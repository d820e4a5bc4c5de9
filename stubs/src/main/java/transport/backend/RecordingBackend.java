// Stand-in for a transport backend that uploads events to a server: it adds nothing to an event and
// records each one it is given, so that a test can read them.
package transport.backend;

import java.util.ArrayList;
import java.util.List;

import transport.core.EventInternal;

public class RecordingBackend implements TransportBackend {
    public final List<EventInternal> decorated = new ArrayList<>();

    @Override
    public synchronized EventInternal decorate(EventInternal event) {
        decorated.add(event);
        return event;
    }
}
