package transport.scheduling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import transport.config.Config;

import transport.job.Clock;

import javax.inject.Provider;

/**
 * Yields a Clock, built from the current Config on each get().
 */
public final class EventStoreFactory implements Factory<Clock> {

    private final Provider<Config> delegate;

    public EventStoreFactory(Provider<Config> delegate) {
        this.delegate = delegate;
    }

    public static Clock provideEventStore(Config config) {
        // A null Clock from SchedulingModule.provideClock throws here with the given message.
        return Preconditions.checkNotNull(SchedulingModule.provideClock(config), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static EventStoreFactory create(Provider<Config> delegate) {
        return new EventStoreFactory(delegate);
    }

    @Override
    public Clock get() {
        return provideEventStore(delegate.get());
    }
}
