package app.analytics;

import events.Subscriber;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.b1_2;

import com.google.firebase.analytics.connector.internal.b_2;
import com.google.firebase.analytics.connector.internal.d_2;
import com.google.firebase.analytics.connector.internal.f_2;

import common.Preconditions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementSdk;
import core.DeviceInfo;
import core.SubscriberService;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    private static volatile AnalyticsConnector instance;

    final MeasurementSdk sdk;
    final Map listeners;

    AnalyticsConnectorImpl(MeasurementSdk sdk) {
        Preconditions.checkNotNull(sdk);
        this.sdk = sdk;
        this.listeners = new ConcurrentHashMap();
    }


    /**
     * Only the first successful call builds the instance; later calls check their arguments but
     * otherwise ignore them.
     */
    public static AnalyticsConnector getInstance(DeviceInfo tracker, Context context, Subscriber publisher) {
        Preconditions.checkNotNull(tracker);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(publisher);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking; this relies on instance being volatile so other threads never
        // see a half-built connector.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    // Sized for the one optional key below; the bundle stays empty when the
                    // tracker is not the default one.
                    Bundle bundle = new Bundle(1);
                    if (tracker.isDefault()) {
                        publisher.a(SubscriberService.class, Runnable::run, event -> {
                            ((AnalyticsConnectorImpl) instance).sdk.setMeasurementEnabled(event.enabled);
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", tracker.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(b1_2.t(context, null, null, null, bundle).q());
                }
            }
        }

        return instance;
    }

    /**
     * An empty origin never counts as registered, even if a map entry exists for it.
     */
    private final boolean hasListener(String origin) {
        return !origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null;
    }

    @Override
    public AnalyticsConnector.Registration registerListener(String origin, AnalyticsConnector.AnalyticsConnectorListener listener) {
        Preconditions.checkNotNull(listener);
        if (!b_2.f(origin)) {
            return null;
        } else if (this.hasListener(origin)) {
            return null;
        } else {
            MeasurementSdk measurementSdk = this.sdk;
            Object originListener = null;
            // Only "fiam", "crash" and "clx" get a listener; any other origin returns null and
            // stores nothing.
            if ("fiam".equals(origin)) {
                originListener = new d_2(measurementSdk, listener);
            } else if ("crash".equals(origin) || "clx".equals(origin)) {
                originListener = new f_2(measurementSdk, listener);
            }

            if (originListener == null) {
                return null;
            } else {
                this.listeners.put(origin, originListener);
                return new AnalyticsConnector.Registration() {
                };
            }
        }
    }


    @Override
    public void logEvent(String origin, String name, Bundle bundle) {
        Bundle bundle1;
        bundle1 = bundle;
        // A null bundle is replaced by an empty one, so the checks below never receive null.
        if (bundle == null) {
            bundle1 = new Bundle();
        }

        // Any failed check drops the event silently; b_2.b and the SDK call run only after all
        // three pass.
        if (!b_2.f(origin)) {
            return;
        }
        if (!b_2.d(name, bundle1)) {
            return;
        }
        if (!b_2.c(origin, name, bundle1)) {
            return;
        }
        b_2.b(origin, name, bundle1);
        this.sdk.logEvent(origin, name, bundle1);
    }
}
