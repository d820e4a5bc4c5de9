// Stand-in for the measurement SDK's client factory (Play services measurement): builds one
// measurement.MeasurementSdk per process, enabled as the bundle's "dataCollectionDefaultEnabled"
// says (enabled when the key is absent).
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import measurement.MeasurementSdk;

public final class b1_2 {

    private static b1_2 instance;

    private final MeasurementSdk sdk;

    private b1_2(MeasurementSdk sdk) {
        this.sdk = sdk;
    }

    public static synchronized b1_2 t(Context context, String origin, String appId, String appInstanceId, Bundle bundle) {
        if (instance == null) {
            boolean enabled = bundle == null || bundle.getBoolean("dataCollectionDefaultEnabled", true);
            instance = new b1_2(new MeasurementSdk(enabled));
        }
        return instance;
    }

    public MeasurementSdk q() {
        return sdk;
    }
}
