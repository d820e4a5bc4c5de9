/*
 * Boolean constraint tracker for the battery. The first value comes from the sticky
 * battery-changed broadcast, and later values come from the battery okay and battery low
 * broadcasts.
 */
package app.constraints;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import work.core.TaskExecutor;

/**
 * Tracks whether the battery is not low (a Boolean state): it is not low while charging or above
 * 15 percent.
 */
class BatteryNotLowTracker extends BroadcastReceiverTracker {
    private static final float LOW_BATTERY_FRACTION = 0.15f;

    BatteryNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Object computeInitialState() {
        // With a null receiver, registerReceiver registers nothing and just returns the last
        // sticky battery-changed intent.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            // No battery is reported, so there is no low battery either.
            return true;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The float cast avoids integer division. Level 10 of scale 100 gives 0.10, which is not
        // above 0.15, so the battery counts as low unless it is charging or full; exactly 15
        // percent also counts as low.
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL
                || level / (float) scale > LOW_BATTERY_FRACTION;
    }

    @Override
    IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        return filter;
    }

    @Override
    void onBroadcastReceive(Intent intent) {
        // Any other action leaves the state unchanged.
        if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
            setState(true);
        } else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            setState(false);
        }
    }
}
