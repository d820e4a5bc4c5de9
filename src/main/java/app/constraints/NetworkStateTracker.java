/*
 * Constraint tracker whose state is a NetworkState snapshot. Every value, first or later, comes
 * from getActiveNetworkState, which asks the ConnectivityManager afresh. Only the trigger differs
 * by API level: a default-network callback from N, and a connectivity broadcast before it.
 * startTracking and stopTracking make the same version check, so what is unregistered is what was
 * registered.
 */
package app.constraints;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import work.core.TaskExecutor;
import work.network.NetworkState;

/**
 * Tracks the active network as a {@link NetworkState}: through the default-network callback from
 * API 24, through the connectivity broadcast before.
 */
class NetworkStateTracker extends ConstraintTracker {
    private final ConnectivityManager connectivityManager;
    /**
     * Both callbacks ignore the network and capabilities they are passed and recompute the whole
     * state from the manager, so the state always describes the current active network.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            setState(getActiveNetworkState());
        }

        @Override
        public void onLost(Network network) {
            setState(getActiveNetworkState());
        }
    };
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents carrying any other action are ignored.
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                setState(getActiveNetworkState());
            }
        }
    };

    NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        // this.context is already set because the superclass constructor runs first.
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public Object computeInitialState() {
        return getActiveNetworkState();
    }

    @Override
    public void startTracking() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void stopTracking() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Builds the four flags. With no active network info, connected and notRoaming are both false.
     * For example, a connected, validated, unmetered network that is not roaming, on API 23 or
     * later, gives true, true, false, true.
     */
    NetworkState getActiveNetworkState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        boolean validated = false;
        // The active network and its validation are known only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // A null capabilities object counts as not validated.
            validated = capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        boolean metered = connectivityManager.isActiveNetworkMetered();
        boolean notRoaming = info != null && !info.isRoaming();
        return new NetworkState(connected, validated, metered, notRoaming);
    }
}
