/*
 * A single-method callback that receives the state as a plain Object, so receivers must cast it.
 */
package listener;

/**
 * Told by a constraint tracker each time the tracked state changes.
 */
public interface Listener {
    void onStateChanged(Object state);
}
