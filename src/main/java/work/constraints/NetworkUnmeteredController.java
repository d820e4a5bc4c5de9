/*
 * Applies to work needing an unmetered network, or from API 30 on a temporarily unmetered one, and
 * uses the shared network-state tracker to decide blocking.
 */
package work.constraints;

import androidx.annotation.NonNull;

import work.network.NetworkState;

import work.util.NetworkType;

import app.constraints.ConstraintTrackers;

import work.core.TaskExecutor;

import work.spec.WorkSpec;

import android.content.Context;
import android.os.Build;

/**
 * A {@link ConstraintController} that tracks both if we're connected, and if our
 * connection is unmetered.
 */
public class NetworkUnmeteredController
        extends ConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context context, @NonNull TaskExecutor taskExecutor) {
        super(ConstraintTrackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean isConstrained(@NonNull WorkSpec workSpec) {
        boolean constraintIsUnmetered =
                workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // TEMPORARILY_UNMETERED is only taken into account from API 30 on.
            boolean constraintIsTempUnmetered =
                    workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED;
            // Both types share the blocking rule below, so temporarily unmetered work is checked
            // only for being connected and not metered.
            return constraintIsUnmetered || constraintIsTempUnmetered;
        }
        return constraintIsUnmetered;
    }

    @Override
    boolean isBlocked(@NonNull NetworkState value) {
        return isNetworkBlocked(value);
    }

    @SuppressWarnings("WeakerAccess")
    boolean isNetworkBlocked(NetworkState value) {
        // For example, a connected metered network returns true and blocks; a disconnected network
        // blocks regardless of metering.
        return !value.isConnected() || value.isMetered();
    }
}
