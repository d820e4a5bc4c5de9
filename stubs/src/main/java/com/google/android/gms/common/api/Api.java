// Stand-in for Play services' Api type: its abstract client builder and the client it builds.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class Api {

    private Api() {
    }

    /** A client that an Api's builder makes. */
    public interface Client {
    }

    /** Builds an Api's client from the caller's settings, options and connection listeners. */
    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }
}
