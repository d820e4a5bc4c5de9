// Stand-in for Play services' sign-in client: it keeps what it was built with and connects to no
// sign-in service.
package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

public class a_2 implements d1.a_2.f_2 {

    public final Context context;
    public final Looper looper;
    public final boolean requireSignIn;
    public final f1.b_2 clientSettings;
    public final Bundle signInOptions;
    public final d1.e_2.a_2 connectionCallbacks;
    public final d1.e_2.b_2 connectionFailedListener;

    public a_2(Context context, Looper looper, boolean requireSignIn, f1.b_2 clientSettings, Bundle signInOptions,
            d1.e_2.a_2 connectionCallbacks, d1.e_2.b_2 connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.requireSignIn = requireSignIn;
        this.clientSettings = clientSettings;
        this.signInOptions = signInOptions;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    /** The sign-in options bundle for the given client settings (none carry any here). */
    public static Bundle L(f1.b_2 clientSettings) {
        return new Bundle();
    }
}
