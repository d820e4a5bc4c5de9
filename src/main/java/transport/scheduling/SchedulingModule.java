/*
 * Supplies the clock that scheduling reads: a method reference to System.currentTimeMillis, so
 * each reading is the current wall time in milliseconds.
 */
package transport.scheduling;

import transport.config.Config;

import transport.job.Clock;

/**
 * Provides the clock that scheduling reads: the wall clock.
 */
public final class SchedulingModule {

    private SchedulingModule() {
    }

    public static Clock provideClock(Config config) {
        return System::currentTimeMillis;
    }
}
