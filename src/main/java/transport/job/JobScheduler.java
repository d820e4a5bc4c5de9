/*
 * attemptNumber sets the backoff; 1 marks a first attempt.
 */
package transport.job;

import transport.core.TransportContext;

/**
 * Books an upload attempt for a context.
 */
public interface JobScheduler {
    void schedule(TransportContext transportContext, int attemptNumber);
}
