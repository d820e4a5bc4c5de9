/*
 * Supplies a Clock despite its name: get reads the current Config from its provider and passes it
 * to SchedulingModule.provideClock. checkNotNull turns a null result into an exception carrying
 * the given message.
 */
package transport.scheduling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import transport.config.Config;

import transport.job.Clock;

import javax.inject.Provider;

public final class EventStoreFactory implements Factory<Clock> {

    private final Provider<Config> configProvider;

    public EventStoreFactory(Provider<Config> configProvider) {
        this.configProvider = configProvider;
    }

    public static Clock provideClock(Config config) {
        return Preconditions.checkNotNull(SchedulingModule.provideClock(config), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static EventStoreFactory create(Provider<Config> configProvider) {
        return new EventStoreFactory(configProvider);
    }

    @Override
    public Clock get() {
        return provideClock(configProvider.get());
    }
}
