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

/**
 * A {@link ConstraintController} that tracks both if we're connected, and if our
 * connection is "not roaming".
 * Before API 24 only the connected state is checked.
 */
public class NetworkNotRoamingController
        extends ConstraintController<NetworkState> {
    private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, @NonNull TaskExecutor taskExecutor) {
        super(ConstraintTrackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean isConstrained(@NonNull WorkSpec workSpec) {
        // Matches only specs whose required type is exactly NOT_ROAMING.
        return workSpec.constraints.getRequiredNetworkType()
                == NetworkType.NOT_ROAMING;
    }

    @Override
    boolean isBlocked(@NonNull NetworkState networkState) {
        return isNetworkBlocked(networkState);
    }

    @SuppressWarnings("WeakerAccess")
    boolean isNetworkBlocked(NetworkState networkState) {
        // Build.VERSION_CODES.N is API 24; below it the roaming flag is never read, so any
        // connected network gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, "
                    + "only checking for connected state.");
            // before API 24, use connected as a proxy.
            return !networkState.isConnected();
        }
        // True unless connected and not roaming: a disconnected network or a roaming one each
        // gives true.
        return !(networkState.isConnected() && networkState.isNotRoaming());
    }
}
