package app.constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import work.core.TaskExecutor;
import listener.Listener;
import work.util.Logger;

public abstract class ConstraintTracker {
    private static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

    @SuppressWarnings({"WeakerAccess", "DiscouragedApi"})
    protected final Context context;
    @SuppressWarnings({"WeakerAccess", "DiscouragedApi"})
    protected final TaskExecutor taskExecutor;

    private final Object lock;

    @SuppressWarnings({"WeakerAccess", "DiscouragedApi"})
    Object state;

    private final Set<Listener> listeners;

    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        lock = new Object();
        // The set ignores duplicate listeners. Its linked order makes delivery follow registration
        // order.
        listeners = new LinkedHashSet<>();
        // Only the application context is kept, so a tracker does not hold on to an Activity or
        // Service.
        this.context = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    /**
     * Adds a constraint listener.
     *
     * @param listener The {@link Listener} to register.
     */
    public void addListener(Listener listener) {
        synchronized (lock) {
            if (listeners.add(listener)) {
                // Tracking starts only with the first listener, and only after the initial state
                // is set, so startTracking already sees a state.
                if (listeners.size() == 1) {
                    state = computeInitialState();
                    Logger.get().debug(
                            TAG,
                            String.format("%s: initial state = %s", getClass().getSimpleName(), state)
                    );
                    startTracking();
                }
                // This runs synchronously while the lock is held, so a new listener gets the
                // current state at once.
                listener.onStateChanged(state);
            }
        }
    }

    /**
     * Removes a constraint listener, and stops tracking once no listener is left.
     *
     * @param listener The {@link Listener} to deregister.
     */
    public void removeListener(Listener listener) {
        synchronized (lock) {
            // Removing an unknown listener does nothing. Tracking stops only when the last
            // listener leaves.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    /**
     * Sets the new state and sends it to all the registered listeners.
     *
     * @param newState The new state of the constraint.
     */
    public void setState(final Object newState) {
        synchronized (lock) {
            // A state equal or identical to the current one is dropped without notifying anyone.
            // This includes null replacing null.
            if (state == newState || (state != null && state.equals(newState))) {
                return;
            }
            state = newState;
            // The copy fixes who is notified. Listeners added or removed after this point do not
            // change this delivery.
            final List<Listener> listenersCopy = new ArrayList<>(listeners);
            // Listeners are notified on the executor, not on the caller's thread.
            taskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : listenersCopy) {
                        listener.onStateChanged(newState);
                    }
                }
            });
        }
    }

    /**
     * @return The initial state of the tracker.
     */
    @SuppressWarnings({"WeakerAccess", "DiscouragedApi"})
    public abstract Object computeInitialState();

    /**
     * Start tracking.
     */
    @SuppressWarnings({"WeakerAccess", "DiscouragedApi"})
    public abstract void startTracking();

    /**
     * Stop tracking.
     */
    @SuppressWarnings({"WeakerAccess", "DiscouragedApi"})
    public abstract void stopTracking();
}
