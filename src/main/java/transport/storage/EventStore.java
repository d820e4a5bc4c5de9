/*
 * Contract for keeping each event under the transport context it belongs to until upload.
 */
package transport.storage;

import transport.core.EventInternal;
import transport.core.TransportContext;

/**
 * Keeps events until they are uploaded.
 */
public interface EventStore {
    void persist(TransportContext transportContext, EventInternal event);
}
