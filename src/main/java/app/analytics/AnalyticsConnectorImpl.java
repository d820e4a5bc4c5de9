/*
 * Lazily builds one shared connector around a measurement SDK, then registers per-origin listeners
 * and filters events before forwarding them to that SDK. getInstance uses double-checked locking.
 * For the default app it subscribes to data-collection changes that switch measurement on the SDK,
 * and it passes the app's default flag to the measurement client. registerListener keeps at most
 * one wrapper per allowed origin. logEvent forwards an event only after three FilterRules checks
 * pass and the origin is tagged.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementClient;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.CrashReportingListener;
import com.google.firebase.analytics.connector.internal.FilterRules;
import com.google.firebase.analytics.connector.internal.InAppMessagingListener;
import com.google.firebase.events.Subscriber;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementSdk;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    /**
     * Volatile so the unsynchronized null check in getInstance never sees a partly constructed
     * connector.
     */
    private static volatile AnalyticsConnector instance;

    final MeasurementSdk sdk;
    /**
     * Maps each origin string to the wrapper built for it in registerListener.
     */
    final Map listeners;

    AnalyticsConnectorImpl(MeasurementSdk sdk) {
        Preconditions.checkNotNull(sdk);
        this.sdk = sdk;
        this.listeners = new ConcurrentHashMap();
    }


    public static AnalyticsConnector getInstance(FirebaseApp app, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        // Fails fast when the context has no application context, before the lock is taken.
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                // Second check under the lock stops two racing threads from each building a
                // connector.
                if (instance == null) {
                    // Sized for the one optional key below; the bundle stays empty when the
                    // app is not the default one.
                    Bundle bundle = new Bundle(1);
                    if (app.isDefaultApp()) {
                        // Runnable::run handles the event on the thread that publishes it,
                        // forwarding the new enabled flag to the SDK.
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            ((AnalyticsConnectorImpl) instance).sdk.setMeasurementEnabled(event.enabled);
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    // Only the first call's app and bundle are used; later calls return this
                    // instance whatever app they pass.
                    instance = new AnalyticsConnectorImpl(MeasurementClient.getInstance(context, null, null, null, bundle).getSdk());
                }
            }
        }

        return instance;
    }

    private final boolean hasListener(String origin) {
        // An empty origin never counts as registered, even if a map entry exists for it.
        return !origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null;
    }

    @Override
    public AnalyticsConnector.Registration registerListener(String origin, AnalyticsConnector.AnalyticsConnectorListener listener) {
        Preconditions.checkNotNull(listener);
        if (!FilterRules.isAllowedOrigin(origin)) {
            return null;
        } else if (this.hasListener(origin)) {
            return null;
        } else {
            Object originListener = null;
            // "fiam" gets an in-app messaging wrapper, while "crash" and "clx" get a
            // crash-reporting one; any other origin that passes FilterRules still returns null and
            // stores nothing.
            if ("fiam".equals(origin)) {
                originListener = new InAppMessagingListener(this.sdk, listener);
            } else if ("crash".equals(origin) || "clx".equals(origin)) {
                originListener = new CrashReportingListener(this.sdk, listener);
            }

            if (originListener == null) {
                return null;
            } else {
                this.listeners.put(origin, originListener);
                // This empty Registration has no members, so a non-null return is the only sign of
                // success.
                return new AnalyticsConnector.Registration() {
                };
            }
        }
    }


    @Override
    public void logEvent(String origin, String name, Bundle bundle) {
        Bundle bundle1;
        bundle1 = bundle;
        // A null bundle is replaced with an empty one, so the filters and the SDK always receive a
        // Bundle.
        if (bundle == null) {
            bundle1 = new Bundle();
        }

        // Any failed check drops the event silently; FilterRules.tagOrigin and the SDK call run only after all
        // three pass.
        if (!FilterRules.isAllowedOrigin(origin)) {
            return;
        }
        if (!FilterRules.isAllowedEvent(name, bundle1)) {
            return;
        }
        if (!FilterRules.isAllowedFromOrigin(origin, name, bundle1)) {
            return;
        }
        FilterRules.tagOrigin(origin, name, bundle1);
        this.sdk.logEvent(origin, name, bundle1);
    }
}
