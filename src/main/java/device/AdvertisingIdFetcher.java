/*
 * Looks up the device's advertising ID and Android ID once and caches both in static fields for
 * later calls. When either cached value is null or empty, fetch starts a new thread that queries
 * Google Play services and the secure settings, then invokes the callback from that thread.
 * Otherwise it invokes the callback at once on the caller's thread.
 */
package device;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public abstract class AdvertisingIdFetcher {
    private static String advertisingId = "";
    private static String androidId = "";

    public static void fetch(final Context context, final ResultCallback callback) {
        // Both IDs must be non-empty to skip the lookup, so while the advertising-ID query keeps
        // failing, every call starts a new thread.
        if (advertisingId == null || advertisingId.equals("") || androidId == null || androidId.equals("")) {
            final Runnable lookup = new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    // If the Play services query threw, adInfo is still null, and the caught
                    // NullPointerException leaves advertisingId at its previous value.
                    try {
                        advertisingId = adInfo.getId();
                    } catch (java.lang.NullPointerException e) {
                        e.printStackTrace();
                    }
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                    callback.onResult(advertisingId, androidId);
                }
            };
            Thread lookupThread = new Thread(lookup);
            lookupThread.start();
        } else {
            callback.onResult(advertisingId, androidId);
        }
    }

    public interface ResultCallback {
        void onResult(String advertisingId, String androidId);
    }
}
