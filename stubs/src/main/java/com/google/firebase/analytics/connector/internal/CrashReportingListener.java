// Stand-in for the Firebase analytics connector's listener for crash reporting ("crash", "clx"): holds the
// measurement SDK and the listener that the connector registered for that origin.
package com.google.firebase.analytics.connector.internal;

import app.analytics.AnalyticsConnector;

import measurement.MeasurementSdk;

public final class CrashReportingListener {

    final MeasurementSdk sdk;
    final AnalyticsConnector.AnalyticsConnectorListener listener;

    public CrashReportingListener(MeasurementSdk sdk, AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }
}
