/*
 * Lazily built singleton that creates the three constraint trackers together and hands the same
 * tracker objects to every caller.
 */
package app.constraints;

import android.content.Context;

import work.core.TaskExecutor;

/**
 * Process-wide holder of the battery, storage and network trackers, created once with the
 * application context and the first executor handed in.
 */
public class ConstraintTrackers {
    private static ConstraintTrackers instance;

    private final ConstraintTracker batteryNotLowTracker;
    private final ConstraintTracker storageNotLowTracker;
    private final ConstraintTracker networkStateTracker;

    private ConstraintTrackers(Context context, TaskExecutor taskExecutor) {
        batteryNotLowTracker = new BatteryNotLowTracker(context, taskExecutor);
        storageNotLowTracker = new StorageNotLowTracker(context, taskExecutor);
        networkStateTracker = new NetworkStateTracker(context, taskExecutor);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. Once it is built, later
     * context and executor arguments are ignored, and the trackers keep the context passed on the
     * first call.
     */
    public static synchronized ConstraintTrackers getInstance(Context context, TaskExecutor taskExecutor) {
        if (instance == null) {
            instance = new ConstraintTrackers(context, taskExecutor);
        }
        return instance;
    }

    public ConstraintTracker getBatteryNotLowTracker() {
        return batteryNotLowTracker;
    }

    public ConstraintTracker getStorageNotLowTracker() {
        return storageNotLowTracker;
    }

    public ConstraintTracker getNetworkStateTracker() {
        return networkStateTracker;
    }
}
