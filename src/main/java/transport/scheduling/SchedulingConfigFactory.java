/*
 * Supplies a JobScheduler: get fetches the Android Context, EventStore, Clock and Config from
 * their providers on each call and hands them to SchedulingConfigModule.provideJobScheduler.
 */
package transport.scheduling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import transport.config.Config;

import transport.job.Clock;
import transport.job.JobScheduler;

import transport.storage.EventStore;

import javax.inject.Provider;

import android.content.Context;

public final class SchedulingConfigFactory implements Factory<JobScheduler> {

    private final Provider<Context> contextProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<Clock> clockProvider;
    private final Provider<Config> configProvider;

    public SchedulingConfigFactory(
            Provider<Context> contextProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<Clock> clockProvider,
            Provider<Config> configProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
    }

    public static SchedulingConfigFactory create(
            Provider<Context> contextProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<Clock> clockProvider,
            Provider<Config> configProvider) {
        return new SchedulingConfigFactory(contextProvider, eventStoreProvider, clockProvider, configProvider);
    }

    /**
     * checkNotNull throws with the given message if the module returns null, so this method never
     * returns null.
     */
    public static JobScheduler provideJobScheduler(Context context, EventStore eventStore, Clock clock, Config config) {
        return Preconditions.checkNotNull(SchedulingConfigModule.provideJobScheduler(context, eventStore, clock, config), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public JobScheduler get() {
        // All four providers are read again on each call and nothing is cached here, so repeated
        // calls may yield distinct schedulers if the module creates new ones.
        return provideJobScheduler(contextProvider.get(), eventStoreProvider.get(), clockProvider.get(), configProvider.get());
    }
}
