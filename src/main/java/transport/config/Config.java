/*
 * An immutable holder of one delay in milliseconds, which JobInfoScheduler uses as its base
 * backoff.
 */
package transport.config;

/**
 * Scheduling parameters: the delay before a first upload attempt.
 */
public final class Config {
    private final long delayMillis;

    public Config(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public long getDelayMillis() {
        return delayMillis;
    }
}
