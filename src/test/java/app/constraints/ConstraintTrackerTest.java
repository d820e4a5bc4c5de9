/*
 * Exercises the constraint tracker base and two concrete trackers under Robolectric. Tracking
 * starts with the first listener and stops with the last, and each listener gets the current state
 * when it registers. A state equal to the current one is not sent again. Battery broadcasts and a
 * lost network must both reach listeners.
 */
package app.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import listener.Listener;
import work.core.TaskExecutor;
import work.network.NetworkState;

@RunWith(RobolectricTestRunner.class)
public class ConstraintTrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Runs each notification on the calling thread, so recorded states are current as soon as a
     * tracker call returns.
     */
    private final TaskExecutor direct = () -> Runnable::run;

    static class RecordingListener implements Listener {
        final List<Object> states = new ArrayList<>();

        @Override
        public void onStateChanged(Object state) {
            states.add(state);
        }
    }

    /**
     * A tracker with a fixed initial state that only counts how often tracking starts and stops.
     */
    static class CountingTracker extends ConstraintTracker {
        int starts;
        int stops;

        CountingTracker(Context context, TaskExecutor taskExecutor) {
            super(context, taskExecutor);
        }

        @Override
        public Object computeInitialState() {
            return "initial";
        }

        @Override
        public void startTracking() {
            starts++;
        }

        @Override
        public void stopTracking() {
            stops++;
        }
    }

    @Test
    public void tracksFromTheFirstListenerToTheLast() {
        CountingTracker tracker = new CountingTracker(context, direct);
        RecordingListener first = new RecordingListener();
        RecordingListener second = new RecordingListener();
        tracker.addListener(first);
        tracker.addListener(second);
        // Both listeners get the initial state on registering, and tracking starts once even
        // though there are two listeners.
        assertEquals(Arrays.asList("initial"), first.states);
        assertEquals(Arrays.asList("initial"), second.states);
        assertEquals(1, tracker.starts);
        tracker.removeListener(first);
        assertEquals(0, tracker.stops);
        tracker.removeListener(second);
        assertEquals(1, tracker.stops);
    }

    @Test
    public void notifiesOnlyWhenTheStateChanges() {
        CountingTracker tracker = new CountingTracker(context, direct);
        RecordingListener listener = new RecordingListener();
        tracker.addListener(listener);
        // Setting the state already held is ignored, and so is the repeated next; only real
        // changes are sent.
        tracker.setState("initial");
        tracker.setState("next");
        tracker.setState("next");
        assertEquals(Arrays.asList("initial", "next"), listener.states);
    }

    @Test
    public void batteryBroadcastsReachTheListener() {
        Intent changed = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
        // A sticky discharging broadcast at 10 of 100 is what the tracker reads first, so its
        // initial state is false.
        context.sendStickyBroadcast(changed);
        BatteryNotLowTracker tracker = new BatteryNotLowTracker(context, direct);
        RecordingListener listener = new RecordingListener();
        tracker.addListener(listener);
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        // Receivers run on the main looper, so it must idle before the okay broadcast reaches the
        // listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, true), listener.states);
    }

    @Test
    public void aLostNetworkReachesTheListener() {
        ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
        // Robolectric starts with a connected active network, so the first recorded state is
        // connected.
        NetworkStateTracker tracker = new NetworkStateTracker(context, direct);
        RecordingListener listener = new RecordingListener();
        tracker.addListener(listener);
        assertTrue(((NetworkState) listener.states.get(0)).isConnected());
        // Clearing the active network and firing onLost on every registered callback simulates
        // losing it; the state sent next reports disconnected.
        connectivity.setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onLost(null);
        }
        assertEquals(2, listener.states.size());
        assertFalse(((NetworkState) listener.states.get(1)).isConnected());
    }
}
