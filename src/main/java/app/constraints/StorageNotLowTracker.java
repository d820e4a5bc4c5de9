/*
 * Boolean constraint tracker for storage. The first value comes from the sticky storage broadcast
 * and later values from the storage ok and storage low broadcasts, all read through the one filter
 * that getIntentFilter builds.
 */
package app.constraints;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import work.core.TaskExecutor;

/**
 * Tracks whether the device storage is not low (a Boolean state), from the sticky storage
 * broadcasts.
 */
class StorageNotLowTracker extends BroadcastReceiverTracker {

    StorageNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Object computeInitialState() {
        // A null receiver registers nothing and returns the current sticky intent matching either
        // action.
        Intent intent = context.registerReceiver(null, getIntentFilter());
        // Without a sticky low-storage broadcast the storage counts as not low.
        return intent == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction());
    }

    @Override
    IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        return filter;
    }

    @Override
    void onBroadcastReceive(Intent intent) {
        // Any other action leaves the state unchanged.
        if (Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction())) {
            setState(true);
        } else if (Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction())) {
            setState(false);
        }
    }
}
