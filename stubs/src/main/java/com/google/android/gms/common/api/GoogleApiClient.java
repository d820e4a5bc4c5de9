// Stand-in for Play services' API client listener types (no member of them is called here).
package com.google.android.gms.common.api;

/**
 * Both listener interfaces here declare no methods. Play services' versions declare onConnected,
 * onConnectionSuspended and onConnectionFailed.
 */
public final class GoogleApiClient {

    private GoogleApiClient() {
    }

    /** Connection callbacks. */
    public interface ConnectionCallbacks {
    }

    /** Connection-failed listener. */
    public interface OnConnectionFailedListener {
    }
}
