/*
 * One method covers both outcomes, so implementations must branch on error.
 */
package transport.callback;

/**
 * Told how sending an event ended: null on success, else the failure.
 */
public interface Callback {
    void onResult(Exception error);
}
