/*
 * Takes the destination, the event and a Callback for the outcome in one call.
 */
package transport.scheduling;

import transport.callback.Callback;

import transport.core.EventInternal;
import transport.core.TransportContext;

/**
 * Hands an event to its backend's upload path and reports the outcome to the callback.
 */
public interface Scheduler {
    void send(TransportContext transportContext, EventInternal eventInternal, Callback callback);
}
