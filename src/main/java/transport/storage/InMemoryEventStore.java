/*
 * Keeps events in a map from transport context to a list in arrival order. Both methods lock the
 * same instance, so a load never sees an event half added.
 */
package transport.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transport.core.EventInternal;
import transport.core.TransportContext;

/**
 * Keeps events in memory, per context, in the order they came.
 */
public class InMemoryEventStore implements EventStore {
    /**
     * Keyed by context through the HashMap's use of equals and hashCode, so events of different
     * contexts never mix.
     */
    private final Map<TransportContext, List<EventInternal>> events = new HashMap<>();

    @Override
    public synchronized void persist(TransportContext transportContext, EventInternal event) {
        events.computeIfAbsent(transportContext, c -> new ArrayList<>()).add(event);
    }

    /**
     * Returns the events kept for the context, for its upload.
     */
    public synchronized List<EventInternal> loadAll(TransportContext transportContext) {
        // Returns a new list on each call, so the caller can change it without touching the store;
        // an unknown context gives an empty list.
        return new ArrayList<>(events.getOrDefault(transportContext, new ArrayList<>()));
    }
}
