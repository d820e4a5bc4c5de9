/*
 * Applies to work that requires a METERED network and uses the shared network-state tracker to
 * decide blocking. From API 26 on, the work is blocked unless the network is connected and
 * metered; below that, only connectivity counts.
 */
package work.constraints;

import androidx.annotation.NonNull;

import work.network.NetworkState;

import work.util.Logger;
import work.util.NetworkType;

import app.constraints.ConstraintTrackers;

import work.core.TaskExecutor;

import work.spec.WorkSpec;

import android.content.Context;
import android.os.Build;

public class NetworkMeteredController
        extends ConstraintController<NetworkState> {
    private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, @NonNull TaskExecutor taskExecutor) {
        super(ConstraintTrackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean isConstrained(@NonNull WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    boolean isBlocked(@NonNull NetworkState value) {
        return isNetworkBlocked(value);
    }

    @SuppressWarnings("WeakerAccess")
    boolean isNetworkBlocked(NetworkState value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // This debug line is written on every check made below API 26.
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, "
                    + "only checking for connected state.");
            // before API 26, use connected as a proxy.
            return !value.isConnected();
        }
        // For example, a connected but unmetered network returns true, so the work stays blocked.
        return !(value.isConnected() && value.isMetered());
    }
}
