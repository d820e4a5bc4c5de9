/*
 * Checks each constraint controller on two questions. isConstrained asks whether a WorkSpec's
 * constraints call for that controller; isBlocked asks whether a given battery, storage or network
 * state holds work back. Rules that depend on the API level are tried by overwriting
 * Build.VERSION.SDK_INT for the length of one check. The TaskExecutor returns Runnable::run, so
 * any work a controller posts runs at once on the test thread.
 */
package work.constraints;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import work.core.TaskExecutor;
import work.network.NetworkState;
import work.spec.Constraints;
import work.spec.WorkSpec;
import work.util.NetworkType;

@RunWith(RobolectricTestRunner.class)
public class ConstraintControllersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The lambda is the TaskExecutor's single method, and it returns a direct executor.
     */
    private final TaskExecutor direct = () -> Runnable::run;

    private static WorkSpec spec(NetworkType type, boolean batteryNotLow, boolean storageNotLow) {
        return new WorkSpec(new Constraints(type, batteryNotLow, storageNotLow));
    }

    private static WorkSpec network(NetworkType type) {
        return spec(type, false, false);
    }

    /**
     * The arguments are in order connected, validated, metered, notRoaming, so a false last flag
     * means the network is roaming.
     */
    private static NetworkState state(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        return new NetworkState(connected, validated, metered, notRoaming);
    }

    /** Runs the check as on a device of the given API level (only SDK 35 runs on every machine). */
    private static void onSdk(int sdk, Runnable check) {
        // The real level is restored in finally, so a failed check cannot leave the lowered
        // SDK_INT behind for later tests in the same process.
        int real = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            check.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", real);
        }
    }

    @Test
    public void batteryNotLowHoldsBackOnlyOnALowBattery() {
        BatteryNotLowController c = new BatteryNotLowController(context, direct);
        assertTrue(c.isConstrained(spec(NetworkType.NOT_REQUIRED, true, false)));
        assertFalse(c.isConstrained(spec(NetworkType.NOT_REQUIRED, false, true)));
        // Here the argument is the battery-not-low state: false, meaning a low battery, blocks,
        // and true lets work through.
        assertTrue(c.isBlocked(false));
        assertFalse(c.isBlocked(true));
    }

    @Test
    public void storageNotLowHoldsBackOnlyOnLowStorage() {
        StorageNotLowController c = new StorageNotLowController(context, direct);
        assertTrue(c.isConstrained(spec(NetworkType.NOT_REQUIRED, false, true)));
        assertFalse(c.isConstrained(spec(NetworkType.NOT_REQUIRED, true, false)));
        assertTrue(c.isBlocked(false));
        assertFalse(c.isBlocked(true));
    }

    @Test
    public void connectedNeedsAValidatedNetworkFromApi26() {
        NetworkConnectedController c = new NetworkConnectedController(context, direct);
        assertTrue(c.isConstrained(network(NetworkType.CONNECTED)));
        assertFalse(c.isConstrained(network(NetworkType.UNMETERED)));
        // A connected, validated network passes whatever its metering. A connected network that is
        // not validated is blocked at the default level but passes at 25, so validation counts
        // only from 26.
        assertFalse(c.isBlocked(state(true, true, true, false)));
        assertTrue(c.isBlocked(state(true, false, false, true)));
        assertTrue(c.isBlocked(state(false, false, false, true)));
        onSdk(25, () -> assertFalse(c.isBlocked(state(true, false, false, true))));
    }

    @Test
    public void meteredNeedsAMeteredNetworkFromApi26() {
        NetworkMeteredController c = new NetworkMeteredController(context, direct);
        assertTrue(c.isConstrained(network(NetworkType.METERED)));
        assertFalse(c.isConstrained(network(NetworkType.CONNECTED)));
        assertFalse(c.isBlocked(state(true, true, true, true)));
        // A connected but unmetered network is blocked at the default level yet passes at 25, so
        // metering counts only from 26. A disconnected network blocks at any metering.
        assertTrue(c.isBlocked(state(true, true, false, true)));
        assertTrue(c.isBlocked(state(false, false, true, true)));
        onSdk(25, () -> assertFalse(c.isBlocked(state(true, true, false, true))));
    }

    @Test
    public void notRoamingNeedsANetworkAtHomeFromApi24() {
        NetworkNotRoamingController c = new NetworkNotRoamingController(context, direct);
        assertTrue(c.isConstrained(network(NetworkType.NOT_ROAMING)));
        assertFalse(c.isConstrained(network(NetworkType.METERED)));
        assertFalse(c.isBlocked(state(true, true, true, true)));
        // A roaming network is blocked at the default level but passes at 23, so roaming counts
        // only from 24. A disconnected network always blocks.
        assertTrue(c.isBlocked(state(true, true, true, false)));
        assertTrue(c.isBlocked(state(false, false, false, true)));
        onSdk(23, () -> assertFalse(c.isBlocked(state(true, true, true, false))));
    }

    @Test
    public void unmeteredTakesTemporarilyUnmeteredSpecsFromApi30() {
        NetworkUnmeteredController c = new NetworkUnmeteredController(context, direct);
        assertTrue(c.isConstrained(network(NetworkType.UNMETERED)));
        assertTrue(c.isConstrained(network(NetworkType.TEMPORARILY_UNMETERED)));
        assertFalse(c.isConstrained(network(NetworkType.CONNECTED)));
        // At 29 a TEMPORARILY_UNMETERED spec is ignored, so such specs are taken only from 30.
        onSdk(29, () -> assertFalse(c.isConstrained(network(NetworkType.TEMPORARILY_UNMETERED))));
        // Validation is not asked for here: a connected, unvalidated, unmetered network passes,
        // while a metered or disconnected network blocks.
        assertFalse(c.isBlocked(state(true, false, false, true)));
        assertTrue(c.isBlocked(state(true, true, true, true)));
        assertTrue(c.isBlocked(state(false, false, false, true)));
    }
}
