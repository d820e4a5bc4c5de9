/*
 * Declares how SDK code logs a named event with a Bundle of parameters under its origin, and how
 * it subscribes a listener that receives message ids with extras.
 */
package app.analytics;

import android.os.Bundle;

/**
 * The connector's contract: SDK origins log events through it and register one listener each.
 */
public interface AnalyticsConnector {

    /**
     * Returns a Registration handle for the listener just added.
     */
    Registration registerListener(String origin, AnalyticsConnectorListener listener);

    void logEvent(String origin, String name, Bundle bundle);

    /** Handed back for a listener that was registered. */
    interface Registration {
    }

    /** Told of messages the measurement SDK triggers for the origin it was registered for. */
    interface AnalyticsConnectorListener {
        void onMessageTriggered(int id, Bundle extras);
    }
}
