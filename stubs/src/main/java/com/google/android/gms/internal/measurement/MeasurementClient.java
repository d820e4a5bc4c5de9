// Stand-in for the measurement SDK's client factory (Play services measurement): builds one
// measurement.MeasurementSdk per process, enabled as the bundle's "dataCollectionDefaultEnabled"
// says (enabled when the key is absent).
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import measurement.MeasurementSdk;

public final class MeasurementClient {

    private static MeasurementClient instance;

    private final MeasurementSdk sdk;

    private MeasurementClient(MeasurementSdk sdk) {
        this.sdk = sdk;
    }

    public static synchronized MeasurementClient getInstance(Context context, String origin, String appId, String appInstanceId, Bundle bundle) {
        if (instance == null) {
            boolean enabled = bundle == null || bundle.getBoolean("dataCollectionDefaultEnabled", true);
            instance = new MeasurementClient(new MeasurementSdk(enabled));
        }
        return instance;
    }

    public MeasurementSdk getSdk() {
        return sdk;
    }
}
