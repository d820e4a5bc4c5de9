// Stand-in for the maker's ad helper: its test-mode switch, and the ads the activity asks for
// (interstitials, rewarded video and the banner). No ad network can be reached here, so no ad is
// ever ready, none is shown and the banner takes no room.
package com.doodlemobile.helper;

import android.util.Log;

public class AdHelper {

    public static boolean testMode;

    public boolean isReady(String placement) {
        return false;
    }

    public void show(String placement) {
        if (!isReady(placement)) {
            Log.i("Ads", "no " + placement + " ad ready");
        }
    }

    public void loadBanner() {
    }

    public void showBanner(long delayMillis, long durationMillis) {
        Log.i("Ads", "no banner to show");
    }

    /** The banner's height in pixels: 0, as no banner shows. */
    public int getBannerHeight() {
        return 0;
    }
}
