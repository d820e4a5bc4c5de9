/*
 * Hands events to a transport backend off the caller's thread. send queues scheduleEvent on the
 * executor, which looks up the backend named by the context and lets it decorate the event. It
 * then queues persistence plus job scheduling on the work queue. The callback therefore reports
 * the outcome of lookup and decoration, not of storing.
 */
package transport.scheduling;

import transport.backend.BackendRegistry;

import transport.backend.TransportBackend;

import transport.callback.Callback;

import transport.core.EventInternal;
import transport.core.TransportContext;
import transport.core.TransportRuntime;

import transport.job.JobScheduler;

import transport.queue.WorkQueue;

import transport.storage.EventStore;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class DefaultScheduler implements Scheduler {

    private static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());

    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final JobScheduler jobScheduler;
    private final EventStore eventStore;
    private final WorkQueue workQueue;

    public DefaultScheduler(
            Executor executor,
            BackendRegistry backendRegistry,
            JobScheduler jobScheduler,
            EventStore eventStore,
            WorkQueue workQueue) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.jobScheduler = jobScheduler;
        this.eventStore = eventStore;
        this.workQueue = workQueue;
    }

    /**
     * Stores the event before asking for a job.
     */
    private void persistAndSchedule(TransportContext transportContext, EventInternal eventInternal) {
        eventStore.persist(transportContext, eventInternal);
        jobScheduler.schedule(transportContext, 1);
    }

    private void scheduleEvent(TransportContext transportContext, Callback callback, EventInternal eventInternal) {
        try {
            // A missing backend is reported through the callback as an IllegalArgumentException
            // rather than thrown, and nothing is stored.
            TransportBackend transportBackend = backendRegistry.get(transportContext.getBackendName());

            if (transportBackend == null) {
                String exceptionMessage = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                LOGGER.warning(exceptionMessage);
                callback.onResult(new IllegalArgumentException(exceptionMessage));
                return;
            }

            EventInternal decorated = transportBackend.decorate(eventInternal);
            // The event is only enqueued here; the callback below runs with null at once, possibly
            // before the event is persisted.
            workQueue.execute(() -> persistAndSchedule(transportContext, decorated));
            callback.onResult(null);
        } catch (Exception e) {
            LOGGER.warning("Error scheduling event " + e.getMessage());
            callback.onResult(e);
        }
    }

    @Override
    public void send(final TransportContext transportContext, final EventInternal eventInternal, Callback callback) {
        executor.execute(() -> scheduleEvent(transportContext, callback, eventInternal));
    }

}
