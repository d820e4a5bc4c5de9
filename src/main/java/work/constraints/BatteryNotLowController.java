/*
 * Tracks the battery-not-low flag for work specs that require it: a spec is constrained when
 * requiresBatteryNotLow holds, and blocked while the tracker reports false.
 */
package work.constraints;

import androidx.annotation.NonNull;

import app.constraints.ConstraintTrackers;

import work.core.TaskExecutor;

import work.spec.WorkSpec;

import android.content.Context;

public class BatteryNotLowController extends ConstraintController<Boolean> {
    public BatteryNotLowController(Context context, @NonNull TaskExecutor taskExecutor) {
        super(ConstraintTrackers.getInstance(context, taskExecutor).getBatteryNotLowTracker());
    }

    @Override
    boolean isConstrained(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    boolean isBlocked(@NonNull Boolean value) {
        // Blocked is the inverse of the tracker value, so true means not blocked.
        return invert(value);
    }

    @SuppressWarnings("WeakerAccess")
    boolean invert(@NonNull Boolean value) {
        return !value;
    }
}
