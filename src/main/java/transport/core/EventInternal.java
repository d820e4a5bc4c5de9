package transport.core;

/**
 * An event on its way to a backend, as the scheduler, the backends and the store pass it on.
 */
public final class EventInternal {
}
