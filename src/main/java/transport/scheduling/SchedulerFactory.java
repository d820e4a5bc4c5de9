/*
 * Builds a DefaultScheduler from five providers for dependency injection. get calls each provider
 * anew and passes the results, in the constructor's order, to newInstance, so every call creates a
 * new scheduler. Whether the parts themselves are shared depends on the providers.
 */
package transport.scheduling;

import dagger.internal.Factory;

import transport.backend.BackendRegistry;

import transport.job.JobScheduler;

import transport.queue.WorkQueue;

import transport.storage.EventStore;

import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements Factory<DefaultScheduler> {

    private final Provider<Executor> executorProvider;
    private final Provider<BackendRegistry> backendRegistryProvider;
    private final Provider<JobScheduler> jobSchedulerProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<WorkQueue> workQueueProvider;

    public SchedulerFactory(
            Provider<Executor> executorProvider,
            Provider<BackendRegistry> backendRegistryProvider,
            Provider<JobScheduler> jobSchedulerProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<WorkQueue> workQueueProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.jobSchedulerProvider = jobSchedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.workQueueProvider = workQueueProvider;
    }

    /**
     * create keeps the providers for later get calls, while newInstance builds a scheduler
     * directly from parts already at hand.
     */
    public static SchedulerFactory create(
            Provider<Executor> executorProvider,
            Provider<BackendRegistry> backendRegistryProvider,
            Provider<JobScheduler> jobSchedulerProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<WorkQueue> workQueueProvider) {
        return new SchedulerFactory(executorProvider, backendRegistryProvider, jobSchedulerProvider, eventStoreProvider, workQueueProvider);
    }

    public static DefaultScheduler newInstance(
            Executor executor,
            BackendRegistry backendRegistry,
            JobScheduler jobScheduler,
            EventStore eventStore,
            WorkQueue workQueue) {
        return new DefaultScheduler(executor, backendRegistry, jobScheduler, eventStore, workQueue);
    }

    @Override
    public DefaultScheduler get() {
        // Provider values are fetched on every call, and this factory caches nothing between
        // calls.
        return newInstance(
                executorProvider.get(),
                backendRegistryProvider.get(),
                jobSchedulerProvider.get(),
                eventStoreProvider.get(),
                workQueueProvider.get());
    }
}
