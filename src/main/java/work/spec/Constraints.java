/*
 * Immutable set of conditions a spec waits for: a required network type, and whether low battery
 * or low storage block it. All three are set once in the constructor and only read afterwards.
 */
package work.spec;

import work.util.NetworkType;

/**
 * What a work spec needs before it may run.
 */
public class Constraints {
    private final NetworkType requiredNetworkType;
    private final boolean requiresBatteryNotLow;
    private final boolean requiresStorageNotLow;

    public Constraints(NetworkType requiredNetworkType, boolean requiresBatteryNotLow,
            boolean requiresStorageNotLow) {
        this.requiredNetworkType = requiredNetworkType;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
    }

    public NetworkType getRequiredNetworkType() {
        return requiredNetworkType;
    }

    public boolean requiresBatteryNotLow() {
        return requiresBatteryNotLow;
    }

    public boolean requiresStorageNotLow() {
        return requiresStorageNotLow;
    }
}
