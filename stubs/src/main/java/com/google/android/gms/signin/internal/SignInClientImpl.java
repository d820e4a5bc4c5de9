// Stand-in for Play services' sign-in client: it keeps what it was built with and connects to no
// sign-in service.
package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class SignInClientImpl implements Api.Client {

    public final Context context;
    public final Looper looper;
    public final boolean requireSignIn;
    public final ClientSettings clientSettings;
    public final Bundle signInOptions;
    public final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    public final GoogleApiClient.OnConnectionFailedListener connectionFailedListener;

    public SignInClientImpl(Context context, Looper looper, boolean requireSignIn, ClientSettings clientSettings,
            Bundle signInOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.requireSignIn = requireSignIn;
        this.clientSettings = clientSettings;
        this.signInOptions = signInOptions;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    /** The sign-in options bundle for the given client settings (none carry any here). */
    public static Bundle createBundleFromClientSettings(ClientSettings clientSettings) {
        return new Bundle();
    }
}
