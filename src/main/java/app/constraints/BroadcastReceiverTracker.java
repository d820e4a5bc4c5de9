/*
 * Base for trackers driven by broadcasts. Subclasses supply the filter and react to each intent,
 * while this class registers one receiver on startTracking and removes it on stopTracking.
 */
package app.constraints;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import work.core.TaskExecutor;

/**
 * A tracker whose state follows system broadcasts: a receiver is registered while tracking.
 */
abstract class BroadcastReceiverTracker extends ConstraintTracker {
    /**
     * One instance lives as long as the tracker, so the receiver that is unregistered is the one
     * that was registered; null intents are dropped before subclasses see them.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                onBroadcastReceive(intent);
            }
        }
    };

    BroadcastReceiverTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    abstract IntentFilter getIntentFilter();

    abstract void onBroadcastReceive(Intent intent);

    @Override
    public void startTracking() {
        context.registerReceiver(receiver, getIntentFilter());
    }

    @Override
    public void stopTracking() {
        // Valid only after startTracking, because the framework rejects unregistering a receiver
        // that is not registered.
        context.unregisterReceiver(receiver);
    }
}
