/*
 * A static factory with a private constructor, so it is never instantiated. Its one method builds
 * a JobInfoScheduler from the context and the config.
 */
package transport.scheduling;

import android.content.Context;

import transport.config.Config;

import transport.job.Clock;
import transport.job.JobInfoScheduler;
import transport.job.JobScheduler;

import transport.storage.EventStore;

/**
 * Provides the job scheduler that books upload attempts with Android's JobScheduler.
 */
public final class SchedulingConfigModule {

    private SchedulingConfigModule() {
    }

    public static JobScheduler provideJobScheduler(Context context, EventStore eventStore, Clock clock, Config config) {
        // Booking needs only the context and the delays; the store and the clock serve the upload.
        return new JobInfoScheduler(context, config);
    }
}
