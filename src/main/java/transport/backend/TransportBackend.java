package transport.backend;

import transport.core.EventInternal;

/**
 * A destination that uploads events.
 */
public interface TransportBackend {
    /**
     * Returns the event with what this backend adds to it before it is stored.
     */
    EventInternal decorate(EventInternal event);
}
