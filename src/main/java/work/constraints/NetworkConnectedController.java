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
 * A {@link ConstraintController} that tracks connectivity. From API 26 on the
 * connection must also be validated.
 */
public class NetworkConnectedController
        extends ConstraintController<NetworkState> {

    public NetworkConnectedController(Context context, @NonNull TaskExecutor taskExecutor) {
        super(ConstraintTrackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean isConstrained(@NonNull WorkSpec workSpec) {
        // Matches only specs whose required type is exactly CONNECTED.
        return workSpec.constraints.getRequiredNetworkType()
                == NetworkType.CONNECTED;
    }

    @Override
    boolean isBlocked(@NonNull NetworkState value) {
        return isNetworkBlocked(value);
    }

    @SuppressWarnings("WeakerAccess")
    boolean isNetworkBlocked(NetworkState value) {
        // Require connected below API 26, and also a validated
        // connection for 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // True unless the network is both connected and validated, so a connected but
            // unvalidated network also gives true.
            return !(value.isConnected() && value.isValidated());
        } else {
            // Validation is not checked here; only a disconnected state gives true.
            return !value.isConnected();
        }
    }
}
